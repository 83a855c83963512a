/*
 * Shows one user's profile as a list: a header with the avatar, name, signature, counts, follow
 * state and a pager of photos, followed by that user's feeds. Each time the fragment becomes
 * visible, onVisible reads the user id, clears everything if the id changed, takes the profile
 * from the shared cached user or requests it, and fetches newer feeds. Feeds are paged with two
 * keys that loadingNewFeeds (prepending) and loadingMoreFeeds (appending on scroll) share, and the
 * auto-load listener's loading flag keeps only one of them in flight. A broadcast receiver and
 * onActivityResult remove or replace feeds that were changed on other screens.
 */
package com.zenrilor.melkor.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.FEED_TIMELINE_fetch_old;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.USER_FOLLOW_follow;
import com.zenrilor.melkor.model.USER_PROFILE_info;
import com.zenrilor.melkor.model.UserInfo;
import com.zenrilor.melkor.network.FEED_TIMELINE_fetch_old_Request;
import com.zenrilor.melkor.network.MelkorService;
import com.zenrilor.melkor.network.USER_FOLLOW_follow_Request;
import com.zenrilor.melkor.network.USER_PROFILE_info_Request;
import com.zenrilor.melkor.ui.CustomFragment;
import com.zenrilor.melkor.ui.DataUpdate;
import com.zenrilor.melkor.ui.MainActivity;
import com.zenrilor.melkor.ui.Nav;
import com.zenrilor.melkor.ui.adapter.FeedsMainAdapter;
import com.zenrilor.melkor.util.AnimDialogHelper;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.network.JohnService;
import com.zenrilor.orc.retrofitspice.BaseSpiceManager;
import com.zenrilor.orc.retrofitspice.UiTaskListener;
import com.zenrilor.orc.ui.adapter.EasyAdapter;
import com.zenrilor.orc.ui.adapter.EasyPagerAdapter;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.ImageUtil;
import com.zenrilor.orc.util.PreferenceUtil;
import com.zenrilor.orc.util.UIUtil;
import com.zenrilor.orc.util.generic.Callback;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MeUserInfoFragment extends CustomFragment {

	private static final String TAG = MeUserInfoFragment.class
			.getSimpleName();

	public static final String KEY_USER_ID = "userId";
	/**
	 * Request code for MeMoreActivity, checked in onActivityResult.
	 */
	public static final int REQUEST_MODIFY_USER_INFO = 12;

	/**
	 * 3 * 60 * 1000 = 180000 ms, so a cached feed page is reused for three minutes before the
	 * request reaches the network again.
	 */
	private static final long USER_FEED_CACHE_EXPIRE_TIME = 3 * 60 * 1000;
	@InjectView(R.id.avatar_img)
	ImageView avatar_img;
	@InjectView(R.id.name_txt)
	TextView name_txt;
	@InjectView(R.id.sign_txt)
	TextView sign_txt;
	@InjectView(R.id.liked_count_txt)
	TextView liked_count_txt;
	@InjectView(R.id.follower_count_txt)
	TextView follower_count_txt;
	@InjectView(R.id.follow_txt)
	TextView follow_txt;
	@InjectView(R.id.follow_btn)
	View follow_btn;
	@InjectView(R.id.upload_bg_btn)
	View upload_bg_btn;
	@InjectView(R.id.vip_frame_img)
	View vip_frame_img;
	@InjectView(R.id.vip_sign_img)
	View vip_sign_img;
	@InjectView(R.id.bar)
	View bar;
	@InjectView(R.id.more_btn)
	View more_btn;
	/**
	 * Found by hand in onCreateView rather than injected.
	 */
	ListView listView;
	/** feeds的适配器 **/
	private MyFeedsMainAdapter feedsMainAdapter;
	/** 照片的适配器 **/
	private EasyPagerAdapter<String> photoPagerAdapter;
	/** 该用户的feeds数据 **/
	private LinkedList<Feed> feedList = new LinkedList<Feed>();
	/**
	 * Photo URLs shared with the pager's inner adapter; it is cleared and refilled in place so the
	 * adapter keeps reading the same list object.
	 */
	private List<String> photoList = new ArrayList<>();
	/**
	 * Last profile shown; null until one loads, which makes isFollowed false.
	 */
	private UserInfo userInfo;
	/**
	 * Starts at 0; onVisible compares a freshly read id against it to detect a switch of user.
	 */
	private int userId;
	/**
	 * The page indicator held as a plain View so its visibility can be toggled.
	 */
	private View indicator;
	/** 是否显示自己的信息 */
	private boolean isShowSelf;
	/**
	 * 更多feed
	 */
	private long previousStartKey = 0;
	/**
	 * Key for loadingMoreFeeds; 0 means not yet known, and only the first non-empty response of
	 * loadingNewFeeds sets it.
	 */
	private long nextStartKey = 0;

	/**
	 * Both feed requests check and set this listener's loading flag, and its no-more-content flag
	 * is switched by their responses.
	 */
	private AutoLoadMoreListener autoLoadMoreFeedsListener = new AutoLoadMoreListener() {

		@Override
		public void loadingMore() {
			// 加载更多的feeds
			loadingMoreFeeds();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the container adds the returned root itself.
		View root = inflater.inflate(
				R.layout.me_fragment_user_info, container,
				false);
		listView = (ListView) root.findViewById(R.id.list);
		// The header is inflated against the list so its layout params suit a list row, and it is
		// added before setAdapter, which older ListView versions require.
		View header = inflater.inflate(R.layout.me_header_user_info,
				listView, false);
		listView.addHeaderView(header);
		// The adapter is built on feedList, so changes to feedList show after a notify; the width
		// passed is index 0 of getScreenDimen.
		feedsMainAdapter = new MyFeedsMainAdapter(feedList,
				getActivity(), UIUtil.getScreenDimen(getActivity())[0],
				getMelkorSpiceMgr(), FeedsMainAdapter.ContextType.me_userinfo_feeds);
		feedsMainAdapter
				.setOnFeedClickedListener(new FeedsMainAdapter.OnFeedClickedListener() {

					@Override
					public void onFeedClicked(Feed feed) {
						Nav.FragmenttoDynamytic(
								MeUserInfoFragment.this, feed.getFeed_id());
					}
				});
		listView.setAdapter(feedsMainAdapter);

		// 图片
		ViewPager photoPager = (ViewPager) header.findViewById(R.id.pager);
		// The pager and its inner adapter both read photoList, which displayImages fills later.
		photoPagerAdapter = new EasyPagerAdapter<String>(
				new PhotoInnerAdapter(photoList));
		photoPager.setAdapter(photoPagerAdapter);
		PageIndicator photoindicator = (PageIndicator) header
				.findViewById(R.id.indicator);
		photoindicator.setViewPager(photoPager);
		indicator = (View) photoindicator;

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取Feed
				if (position > 0) {
					Feed mFeed = feedsMainAdapter.getItem(position - 1);
					if (mFeed != null) {
						Nav.FragmenttoDynamytic(
								MeUserInfoFragment.this,
								mFeed.getFeed_id());
					}
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				if (position > 0) {
					Feed item = feedsMainAdapter.getItem(position - 1);
					if (item != null) {
						AnimDialogHelper.showPopupCopy(getActivity(),
								item.getContent());
					}
				}
				// Returning true consumes every long press, including one on the header.
				return true;
			}
		});

		listView.setOnScrollListener(autoLoadMoreFeedsListener);

		// Paired with the unregister in onDestroy.
		getActivity().registerReceiver(deleteFeedReceiver,
				new IntentFilter("com.zenrilor.melkor.ACTION_DELETE_FEED"));

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first display takes the same load path as coming back from being hidden.
		onVisible();
	}

	private BroadcastReceiver deleteFeedReceiver = new BroadcastReceiver() {

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				// A missing extra yields 0, which matches only a feed whose id is 0.
				long feed_id = intent.getLongExtra("deletefeedID", 0);
				List<Feed> feed_list = feedsMainAdapter.getFeed_list();
				if (EmptyChecker.isNotEmpty(feed_list)) {
					// Scans from the end and stops at the first match, so at most one feed with
					// that id is removed.
					for (int i = feed_list.size() - 1; i >= 0; i--) {
						Feed feed = feed_list.get(i);
						if (feed.getFeed_id() == feed_id) {
							feed_list.remove(i);
							feedsMainAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Removes the first feed with the given id; the loop breaks right after remove, so the
	 * iterator is never advanced over the changed list.
	 */
	public void deleteFeedInfo(long feedID) {
		if (feedList != null) {
			for (Feed feed : feedList) {
				if (feed.getFeed_id() == feedID) {
					feedList.remove(feed);
					break;
				}
			}
			feedsMainAdapter.notifiDataChange(feedList);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			onVisible();
		}
	}

	private void onVisible() {
		int newUserId = readUserId();
		// With no valid id and a MainActivity host, the fragment only switches to the ME tab and
		// loads nothing; under any other host it carries on with that id.
		if (newUserId <= 0
				&& getActivity().getClass() == MainActivity.class) {
			((MainActivity) getActivity())
					.setTabSelection(MainActivity.TAB_ITEM.ME);
		} else {
			// A new id clears photos, feeds and both keys before anything loads, so the previous
			// user's data is not mixed in.
			if (newUserId != userId) {
				userId = newUserId;
				onUserChanged();
			}

			detectIsShowSelf();

			// The own profile comes from the shared MelkorUser once it is initialised; another
			// user's profile is requested only while the name field is still empty, so returning
			// to the same page does not fetch it again.
			if (isShowSelf) {
				if (MelkorUser.isInited()) {
					onLoadUserInfo(MelkorUser.getSharedUser());
				} else {
					requestUserInfo();
				}
			} else {
				if (EmptyChecker.isEmpty(name_txt.getText().toString()))
					requestUserInfo();
			}

			// Runs on every visit; if a feed request is already running, the call does nothing.
			loadingNewFeeds();
		}
	}

	@SuppressWarnings("deprecation")
	private int readUserId() {
		// Without arguments, or without the key in them, the logged-in user's id is used.
		return getArguments() == null ? JohnUser.getSharedUser()
				.getUserID() : getArguments().getInt(KEY_USER_ID,
				JohnUser.getSharedUser().getUserID());
	}

	private void onUserChanged() {
		photoList.clear();
		photoPagerAdapter.notifyDataSetChanged();
		feedList.clear();
		feedsMainAdapter.notifyDataSetChanged();
		previousStartKey = 0;
		nextStartKey = 0;
	}

	/** 拉取最新的feed，插入到列表前面 */
	private synchronized void loadingNewFeeds() {
		// The check-and-set on the loading flag stops a second request from starting while one
		// runs; onRequestFinished clears the flag again.
		if (!autoLoadMoreFeedsListener.isLoading()) {
			autoLoadMoreFeedsListener.setLoading(true);

			// Starts from previousStartKey, which is 0 for a user just switched to.
			FEED_TIMELINE_fetch_old_Request request = new FEED_TIMELINE_fetch_old_Request(
					FEED_TIMELINE_fetch_old_Request.TimelineType.user_outbox_new,
					0,
					previousStartKey, userId);
			getMelkorSpiceMgr().execute(request,request.getCacheKey(), USER_FEED_CACHE_EXPIRE_TIME,
					new UiTaskListener<FEED_TIMELINE_fetch_old.Response>(
							getActivity()) {

						@Override
						protected void onResponseCorrect(
								FEED_TIMELINE_fetch_old.Response response) {
							// Null data and an empty list both leave the feeds and both keys
							// unchanged.
							ArrayList<Feed> feeds = response.getData() == null ? null
									: response.getData().getList();

							if (EmptyChecker.isNotEmpty(feeds)) {
								// 设置起始key
								previousStartKey = response.getData()
										.getPrev_start_key();
								// Set only while it is still 0; after that, only loadingMoreFeeds
								// moves it further back.
								if (nextStartKey == 0) {
									nextStartKey = response.getData()
											.getNext_start_key();
								}

								Log.d(TAG, "before insert, "
										+ "feedList: "
										+ feedList
										+ ", "
										+ "feeds:"
										+ feeds);

								// 加入数据,向前面添加数据
								feedList.addAll(0, feeds);

								Log.d(TAG, "afater insert, "
										+ "feedList: "
										+ feedList);

								// 加载到页面
								feedsMainAdapter
										.notifiDataChange(feedList);

								// A non-empty page of newer feeds turns auto-load back on after an
								// earlier end of list.
								autoLoadMoreFeedsListener
										.setNoMoreContent(false);
							}
						}

						@Override
						protected void onRequestFinished() {
							super.onRequestFinished();
							autoLoadMoreFeedsListener
									.setLoading(false);
						}
					});
		}
	}

	/** 补齐更多下面的数据 */
	private synchronized void loadingMoreFeeds() {
		// Same guard as in loadingNewFeeds, so a scroll-triggered load and a refresh never
		// overlap.
		if (!autoLoadMoreFeedsListener.isLoading()) {
			autoLoadMoreFeedsListener.setLoading(true);

			FEED_TIMELINE_fetch_old_Request request = new FEED_TIMELINE_fetch_old_Request(
					FEED_TIMELINE_fetch_old_Request.TimelineType.user_outbox_new,
					0,
					userId, nextStartKey);
			getMelkorSpiceMgr().execute(request,request.getCacheKey(),
					USER_FEED_CACHE_EXPIRE_TIME,
					new UiTaskListener<FEED_TIMELINE_fetch_old.Response>(
							getActivity()) {

						@Override
						protected void onResponseCorrect(
								FEED_TIMELINE_fetch_old.Response response) {
							// A next key of 0 means there are no older pages; that stops auto-load
							// until a "new" response turns it back on. The feeds of that last page
							// are still added.
							if (response.getData()
									.getNext_start_key() != 0) {
								nextStartKey = response.getData()
										.getNext_start_key();
								ArrayList<Feed> feeds = response
										.getData().getList();

								Log.d(TAG, "before insert, "
										+ "feedList: "
										+ feedList
										+ ", "
										+ "feeds:"
										+ feeds);

								feedList.addAll(feeds);

								Log.d(TAG, "afater insert, "
										+ "feedList: "
										+ feedList);

								feedsMainAdapter
										.notifiDataChange(feedList);
							} else {
								feedList.addAll(response.getData().getList());
								feedsMainAdapter.notifiDataChange(feedList);
								autoLoadMoreFeedsListener
										.setNoMoreContent(true);
							}
						}

						@Override
						protected void onRequestFinished() {
							super.onRequestFinished();
							autoLoadMoreFeedsListener
									.setLoading(false);
						}
					});
		}
	}
		
	/**
	 * Counts taps on the follower count; because the test is > 3, the fourth tap opens the dialog
	 * and the count resets to 0.
	 */
	int debug_click_count = 0;
	@OnClick(R.id.follower_count_txt)
	void setDebugServer() {
		debug_click_count ++;
		if (debug_click_count > 3) {
			debug_click_count = 0;
			// The dialog shows the current base domains of both services for editing.
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.debug_layout, null);
			final EditText melkorText = (EditText) v.findViewById(R.id.melkor);
			melkorText.setText(MelkorService.BASE_DOMAIN);
			final EditText johnText = (EditText) v.findViewById(R.id.john);
			johnText.setText(JohnService.BASE_DOMAIN);
			new AlertDialog.Builder(getActivity())
			.setView(v)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String domain = melkorText.getText().toString();
					if (EmptyChecker.isNotEmpty(domain)) {
						// Any value other than the default domain gets the port appended once, e.g.
						// "host" becomes "host:30551".
						if (!MelkorService.DEFAULT_DOMAIN.equals(domain) && !domain.endsWith(":30551")) {
							domain = domain + ":30551";
						}
						MelkorService.BASE_DOMAIN = domain;
					}
					String john_domain = johnText.getText().toString();
					if (EmptyChecker.isNotEmpty(john_domain)) {
						// Same rule for the second service with port 30501; an empty field leaves
						// that domain as it was.
						if (!JohnService.DEFAULT_DOMAIN.equals(john_domain) && !john_domain.endsWith(":30501")) {
							john_domain = john_domain + ":30501";
						}
						JohnService.BASE_DOMAIN = john_domain;
					}
				}
			})
			.setOnCancelListener(null)
			.show();
		}
	}
	
	private void detectIsShowSelf() {
		// True only when the id is positive and equals the logged-in user's id; it decides which
		// buttons show, the empty-list text, and whether a loaded profile becomes the shared user.
		isShowSelf = (JohnUser.getSharedUser().getUserID() == userId) &&
						userId > 0;
	}

	private void requestUserInfo() {

		showLoading(true);

		USER_PROFILE_info_Request request = new USER_PROFILE_info_Request(
				userId, 0);
		getMelkorSpiceMgr().execute(request, new UiTaskListener<USER_PROFILE_info.Response>(
				getActivity(), this) {

			@Override
			protected void onResponseCorrect(
					USER_PROFILE_info.Response response) {

				UserInfo user = response.getData();
				// For one's own profile the response also becomes the shared MelkorUser, so later
				// visits skip the request.
				if (isShowSelf) {
					MelkorUser.initUser(user);
				}

				onLoadUserInfo(user);
			}
		});
	}

	private void onLoadUserInfo(final UserInfo u) {
		userInfo = u;
		// A null profile ends the whole host activity rather than showing an empty header.
		if (u == null) {
			getActivity().finish();
			return;
		}
		// The more button shows only on one's own profile, the bar only on others', and the follow
		// button is hidden for official accounts.
		more_btn
				.setVisibility(isShowSelf ? View.VISIBLE : View.GONE);
		updateFollowTxt();
		follow_btn.setVisibility(u.is_official() ? View.GONE
				: View.VISIBLE);
		bar.setVisibility(isShowSelf ? View.GONE : View.VISIBLE);
		final boolean isVip = u.isVip();
		vip_frame_img.setVisibility(isVip ? View.VISIBLE : View.GONE);
		vip_sign_img.setVisibility(isVip ? View.VISIBLE : View.GONE);
		// 图片
		displayImages();
		// 昵称
		name_txt.setText(u.getUser_name());
		// 签名
		sign_txt.setText(u.getUser_sign());
		// 被点赞数
		liked_count_txt.setText(u.getLike_count() + "");
		// Both counts are shown as plain numbers through string concatenation.
		follower_count_txt.setText(u.getFollower_count() + "");
	}

	private void displayImages() {
		// getPhoto_list may return null or an empty list; either way photoList ends up empty.
		final ArrayList<String> photo_list = userInfo.getPhoto_list();
		photoList.clear();
		if (EmptyChecker.isNotEmpty(photo_list)) {
			photoList.addAll(photo_list);
		}
		boolean hasBigImage = false;
		if (photoList.size() > 0) {
			hasBigImage = true;
		}
		// On one's own profile the upload button appears only when there are no photos; on other
		// profiles this code leaves its visibility untouched.
		if (isShowSelf) {
			upload_bg_btn
					.setVisibility(hasBigImage ? View.GONE : View.VISIBLE);
		}
		boolean canShowIndicator = false;
		// The indicator shows only for two or more photos: with 0 or 1 photo it is hidden.
		if (photoList.size() > 1) {
			canShowIndicator = true;
		}
		indicator
				.setVisibility(canShowIndicator ? View.VISIBLE : View.GONE);
		indicator.invalidate();
		photoPagerAdapter.notifyDataSetChanged();
		final String avatarUrl = userInfo.getAvatar();
		final String userName = userInfo.getUser_name();
		if (EmptyChecker.isNotEmpty(avatarUrl)) {
			if (isShowSelf) {
				// Once one's own avatar has loaded, its URL and the nickname are stored in
				// preferences.
				ImageUtil.displayImageAsync(avatar_img, avatarUrl,
						UniversalImageloaderHelper
								.getCircleTouxiangOption(),
						new Callback<Bitmap>() {

							@Override
							public void onCallback(Bitmap data) {
								PreferenceUtil				.putAll(
										"AVATAR", avatarUrl,
										"NICKNAME", userName);
							}
						});
			} else {
				ImageUtil.displayImageAsync(avatar_img, avatarUrl,
						UniversalImageloaderHelper
								.getCircleTouxiangOption());
			}
		} else {
			// A user without an avatar does not keep the previous user's one.
			ImageUtil.getImageLoader().cancelDisplayTask(avatar_img);
			avatar_img.setImageResource(R.drawable.me_avatar_default);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from MeMoreActivity with RESULT_OK redraws the header from the shared
		// MelkorUser.
		if (requestCode == REQUEST_MODIFY_USER_INFO
				&& resultCode == Activity.RESULT_OK) {
			onLoadUserInfo(MelkorUser.getSharedUser());
		} else if (requestCode == Constants.BACK_DYNAMIC_RESULT) {
			try {
				// feedList may be replaced by a different list object here, so the adapter is
				// handed the new one through notifiDataChange.
				feedList = DataUpdate.FeedsListUpdate(feedList, data);
				feedsMainAdapter.notifiDataChange(feedList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateFollowTxt() {
		// Both the selected state and the label follow isFollowed.
		follow_txt.setSelected(isFollowed());
		follow_txt
				.setText(isFollowed() ? R.string.followed : R.string.add_follow);
	}

	boolean isFollowed() {
		// Any is_follow value above 0 counts as followed.
		return userInfo != null && userInfo.getIs_follow() > 0;
	}

	class MyFeedsMainAdapter extends FeedsMainAdapter {
		private boolean isEmpty;

		public MyFeedsMainAdapter(LinkedList<Feed> mFeed_list,
				Context context, int mScreenWid,
				BaseSpiceManager spiceManager, ContextType mType) {
			super(mFeed_list, context, mScreenWid, spiceManager, mType);
		}

		@Override
		public int getCount() {
			int datasize = super.getCount();
			// isEmpty is recomputed on each getCount call, and getView reads it, so getView
			// depends on getCount having run before it.
			isEmpty = datasize <= 0;

			// With no feeds the list shows one placeholder row: 0 feeds gives a count of 1.
			return isEmpty ? 1 : datasize;// 1 as empty layout
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			View v;
			if (position == 0 && isEmpty) {
				TextView txt = (TextView) View.inflate(
						parent.getContext(), R.layout.empty_my_feeds,
						null);
				v = txt;
				// The placeholder text is a config entry, and its key depends on whether the
				// profile is one's own.
				String key = isShowSelf ? "empty_mylist" : "empty_receive";
				txt.setText(JohnUser.getSharedUser().safeFindConfigBase(key));
			} else {
				v = super.getView(position, convertView, parent);
			}

			return v;
		}
	}

	@OnClick(R.id.upload_bg_btn)
	public void onClickUpload() {
		startActivity(new Intent(getActivity(),
				MeModifyProfileActivity.class));
	}

	@OnClick(R.id.more_btn)
	public void onClickMore() {
		// The result comes back to onActivityResult under REQUEST_MODIFY_USER_INFO.
		startActivityForResult(new Intent(getActivity(),
				MeMoreActivity.class), REQUEST_MODIFY_USER_INFO);
	}

	@OnClick(R.id.chat_btn)
	public void onClickChat() {
		// Passes the id as a string together with the profile loaded so far.
		Nav.toChatActivity(getActivity(), String.valueOf(userId),
				userInfo, true);
	}

	@OnClick(R.id.follow_btn)
	public void onClickFollow() {
		// remove is 1 when the user is already followed (so the request unfollows) and 0
		// otherwise; the callback reuses the same value.
		final int remove = isFollowed() ? 1 : 0;
		showLoading(true);
		USER_FOLLOW_follow_Request request = new USER_FOLLOW_follow_Request(
				userId, remove);
		getMelkorSpiceMgr().execute(request,
				new UiTaskListener<USER_FOLLOW_follow.Response>(
						getActivity(), this) {

					@Override
					protected void onResponseCorrect(
							USER_FOLLOW_follow.Response response) {
						updateUserInfo(remove);
						updateFollowTxt();
					}
				});
	}

	private void updateUserInfo(int remove) {
		// 网络成功后,更新本地用户数据
		int isFollow = 1 - remove;// NOTE:remove取值为1或者0
		// remove 1 gives is_follow 0 and remove 0 gives 1; the cached profile is then updated so
		// later reads match the server.
		userInfo.setIs_follow(isFollow);
		userInfo.updateCache(getMelkorSpiceMgr());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws if the receiver is not registered; the catch keeps
			// onDestroy from failing in that case.
			getActivity().unregisterReceiver(deleteFeedReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class PhotoInnerAdapter extends EasyAdapter<String> {

		public PhotoInnerAdapter(List<String> itemList) {
			super(itemList);
		}

		@Override
		public View createNewView(int position, ViewGroup parent,
				GenericViewHolder viewHolder) {
			// Each page is a fresh view inflated from the item layout.
			return createViewFromXml(R.layout.item_user_info_image);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void applyData(String data, int position,
				GenericViewHolder viewHolder) {
			ImageView imageView = viewHolder
					.getChildImageView(R.id.photo_img);
			// Each page loads its URL into photo_img asynchronously.
			ImageUtil.displayImageAsync(imageView, data);
		}
	}
}
