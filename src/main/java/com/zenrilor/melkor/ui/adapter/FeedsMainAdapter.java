/*
 * Feeds a list view with rows built from a LinkedList of Feed objects, each row bound through a
 * ViewHolder kept in the row's tag. getView reuses or inflates a row, then setData fills it:
 * author, pictures, linked text, badges, counts, voice and, in the first row of a channel feed, a
 * plugin web view. setClickListener then wires the row's buttons. Like, favourite and delete taps
 * send requests through the BaseSpiceManager; on success the listener classes edit mFeed_list in
 * place and call notifiDataChange to redraw. One Player is shared by all rows, and each bind
 * compares its last URL with the row's voice URL to show a playing state.
 */
package com.zenrilor.melkor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.CHANNEL_info;
import com.zenrilor.melkor.model.FEED_delete;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.model.USER_MARK_mark;
import com.zenrilor.melkor.network.FEED_delete_Request;
import com.zenrilor.melkor.network.USER_MARK_mark_Request;
import com.zenrilor.melkor.ui.ChannelFeedsDetailActivity;
import com.zenrilor.melkor.ui.ChannelViewpagerDetailActivity;
import com.zenrilor.melkor.ui.Nav;
import com.zenrilor.melkor.ui.control.Player;
import com.zenrilor.melkor.ui.view.DTRefreshLogding;
import com.zenrilor.melkor.ui.view.IntentSpan;
import com.zenrilor.melkor.ui.view.VoiceLogding;
import com.zenrilor.melkor.ui.view.animdialog.Effectstype;
import com.zenrilor.melkor.ui.view.animdialog.NiftyDialogBuilder;
import com.zenrilor.melkor.ui.view.photoview.PhotoGridView;
import com.zenrilor.melkor.util.AnimDialogHelper;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.melkor.util.NumberOrStringUtil;
import com.zenrilor.melkor.util.ScreenUtils;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseSpiceManager;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.Helper;
import com.zenrilor.orc.widget.CustomLinkMovementMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps one mutable list reference, mFeed_list, which callers replace through notifiDataChange and
 * the request listeners modify in place.
 */
public class FeedsMainAdapter extends BaseAdapter {
	/**
	 * Receives taps on a row's text; when no listener is set, such a tap opens the feed's screen
	 * by feed id through Nav.
	 */
	public interface OnFeedClickedListener {
		void onFeedClicked(Feed feed);
	}

	private OnFeedClickedListener onFeedClickedListener;

	/**
	 * When set, tapping a row's picture hands the row's pictures and the tapped index to this
	 * listener; without it pictures take no taps.
	 */
	public interface OnPictureClickedListener {
		void onPictureClicked(ArrayList<String> pictures, int position);
	}

	private OnPictureClickedListener onPictureClickedListener;

	public void setOnPictureClickedListener(OnPictureClickedListener onPictureClickedListener) {
		this.onPictureClickedListener = onPictureClickedListener;
	}

	public OnFeedClickedListener getOnFeedClickedListener() {
		return onFeedClickedListener;
	}

	public void setOnFeedClickedListener(
			OnFeedClickedListener onFeedClickedListener) {
		this.onFeedClickedListener = onFeedClickedListener;
	}

	private int mPictureWid;

	/**
	 * Chooses how rows render. me_userinfo_feeds puts the channel image and name in the author
	 * views and hides VIP badges and the channel label. channel_feeds hides the channel label and
	 * may show the plugin web view in row 0. others shows the author and the channel label.
	 */
	public enum ContextType {
		channel_feeds, me_userinfo_feeds, others
	}

	/**
	 * Held by reference, not copied. getCount reads it without a null check, so a list must be
	 * supplied before the list view asks for rows.
	 */
	private LinkedList<Feed> mFeed_list;

	/**
	 * mOptions draws author avatars; mOptions2 draws channel images in me_userinfo_feeds.
	 */
	private DisplayImageOptions mOptions;
	private DisplayImageOptions mOptions2;

	private LayoutInflater mInFlater;

	private Context mcontext;

	private BaseSpiceManager spiceManager;

	/**
	 * The type is stored in a final field, so one adapter renders only one context for its whole
	 * life. Each adapter makes its own Player, which all of its rows share.
	 */
	public FeedsMainAdapter(LinkedList<Feed> list, Context context,
			int wid, BaseSpiceManager spiceManager, ContextType type) {
		mFeed_list = list;
		mcontext = context;
		mInFlater = LayoutInflater.from(context);
		mPictureWid = wid;
		mOptions = UniversalImageloaderHelper.getCircleTouxiangOption();// 头像加载
		mOptions2 = UniversalImageloaderHelper.getCircleOption();
		this.spiceManager = spiceManager;
		player = new Player();
		mType = type;
		dialogBuilder = null;
	}
	
	/**
	 * Channel info that enables the plugin web view in row 0 of a channel feed; null means no web
	 * view. Setting it redraws every row so that row 0 picks it up.
	 */
	private CHANNEL_info.Response mChannelResponse = null;
	public void setChannelInfoResponse(CHANNEL_info.Response response){
		this.mChannelResponse = response;
		notifyDataSetChanged();
	}

	/** 数据更新后实时更换数据适配器，防止数据出错。 */
	public void notifiDataChange(LinkedList<Feed> list) {
		// The caller's list becomes the live list, so later edits by the caller or by the request
		// listeners act on the same object.
		this.mFeed_list = list;
		this.notifyDataSetChanged(); // 整个adapter的数据一经改变，就会调用getView
	}

	@Override
	public int getCount() {
		return mFeed_list.size();
	}

	@Override
	public Feed getItem(int position) {
		// An empty or null list yields null, while an out-of-range index on a non-empty list still
		// throws from LinkedList.get.
		if (mFeed_list == null || mFeed_list.size() <= 0) {
			return null;
		}
		return mFeed_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;
		// A reused view with no tag is treated as new and inflated again, so every row this
		// returns carries its ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInFlater.inflate(R.layout.feeds_main_list_item, null);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		Feed mFeed = getItem(position);
		// Both calls take the same Feed, and the listeners capture it, so each bind replaces a
		// recycled row's old listeners with ones for the feed now shown.
		setData(mFeed, mViewHolder, position);
		setClickListener(mViewHolder, mFeed, position);

		return convertView;
	}

	private void setData(final Feed mFeed, final ViewHolder mViewHolder, int position) {
		// 用户头像 用户名
		if (mType == ContextType.me_userinfo_feeds) {
			ImageLoader.getInstance().displayImage(
					mFeed.getChannel().getChannel_image(),
					mViewHolder.mTouxiang_ImageView, mOptions2);
			mViewHolder.mXingming_TextView.setText(""
					+ mFeed.getChannel().getChannel_name());
			mViewHolder.mXingming_TextView.setTextColor(mcontext.getResources()
					.getColor(R.color.feeds_text_content));
		} else {
			ImageLoader.getInstance().displayImage(
					mFeed.getCreate_user().getAvatar(),
					mViewHolder.mTouxiang_ImageView, mOptions);
			mViewHolder.mXingming_TextView.setText(""
					+ mFeed.getCreate_user().getUser_name());
			if (mFeed.getCreate_user().isMale()) {
				mViewHolder.mXingming_TextView.setTextColor(mcontext.getResources()
						.getColor(R.color.feeds_user_name_blue));
			} else {
				mViewHolder.mXingming_TextView.setTextColor(mcontext.getResources()
						.getColor(R.color.feeds_user_name_red));
			}
		}
		
		// 图片的显示
		mViewHolder.mNewPictrue_show_layout.removeAllViews();
		// picList holds feed_image first, when non-empty, then every entry of feed_image_more. So
		// index 0 is feed_image whenever that is set.
		final ArrayList<String> picList = new ArrayList<String>();
		if (mFeed.getFeed_image() != null
				&& !mFeed.getFeed_image().equalsIgnoreCase("")) {
			picList.add(mFeed.getFeed_image());
		}
		if (EmptyChecker.isNotEmpty(mFeed.getFeed_image_more())) {
			picList.addAll(mFeed.getFeed_image_more());
		}
		mViewHolder.mNewPictrue_show_layout.setVisibility(View.VISIBLE);
		// A single picture is drawn as a loose ImageView only when it is feed_image. A lone entry
		// from feed_image_more with no feed_image reaches the last branch, and the container is
		// hidden.
		if (picList.size() == 1
				&& !EmptyChecker.isEmpty(mFeed.getFeed_image())) {
			final ImageView picImg = new ImageView(mcontext);

			/**
			 * 图片特别长或特别宽时需要裁剪，
			 * width/height 或 height/width 的值大于3需要裁剪
			 */
			String singlePic;
			// The ratio is not rounded, so a 600x1900 image (3.17) is cropped; 600x1800 (3) isn't.
			if ((mFeed.getImage_width() != 0 && ((double) mFeed.getImage_height()
					/ mFeed.getImage_width() > 3))) {
				// Width 0 is excluded above because dividing by a zero width as a double gives an
				// infinite ratio, which would always pick this suffix. The next test guards height
				// 0 the same way.
				singlePic = picList.get(0) + "-longimg200x640";
			} else if (mFeed.getImage_height() != 0
					&& ((double) mFeed.getImage_width() / mFeed.getImage_height() > 3)) {
				singlePic = picList.get(0) + "-longimg640x200";
			}
			else {

				// Reached when neither side ratio exceeds 3. A side over 640 gets the thumb
				// suffix: 800x500 does, while 640x640 keeps the plain URL.
				if (mFeed.getImage_height() > 640
						|| mFeed.getImage_width() > 640) // 当一边大于640才裁剪
				{
					singlePic = picList.get(0) + "-2thumb640";
				} else {
					singlePic = picList.get(0);
				}

			}

			// The bitmap loads asynchronously and is put into picImg only on completion, after
			// picImg has already been added to the row. A failed or cancelled load leaves picImg
			// empty.
			ImageLoader.getInstance().loadImage(singlePic,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Sizes the view so that 640 bitmap pixels span 320dp. On a 3x screen
							// FlagDP is 960 px, so a 640x400 bitmap gets 960x600 px.
							int FlagDP = ScreenUtils.dpToPxInt(mcontext, 320);
							int heith = loadedImage.getHeight();
							int width = loadedImage.getWidth();

							picImg.setScaleType(ImageView.ScaleType.FIT_START);
							
							picImg.setImageBitmap(loadedImage);
							
							picImg.setLayoutParams(new LinearLayout.LayoutParams(
									(int) (FlagDP * width / 640.0),
									(int) (FlagDP * heith / 640.0)));
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});

			// The tap handler is attached only if a picture listener exists at bind time; a
			// listener set later affects only rows bound after that.
			if (onPictureClickedListener != null) {
				picImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onPictureClickedListener.onPictureClicked(picList, 0);
					}
				});
			}
			mViewHolder.mNewPictrue_show_layout.addView(picImg);
		}
		else if (picList.size() > 1) {
			// Two or more pictures go into a PhotoGridView backed by a FeedGridAdapter over the
			// same picList.
			PhotoGridView picGrid = (PhotoGridView) mInFlater.inflate(
					R.layout.feeds_item_pictrue_grid, null);
			picGrid.getMeasuredWidth();
			final FeedGridAdapter mGridAdapter = new FeedGridAdapter(mcontext,
					picList);
			picGrid.setAdapter(mGridAdapter);
			if (onPictureClickedListener != null) {
				picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The blank cell of a four-picture grid shows no picture.
						if (picList.size() != 4 || position != 2) {
							// The reported index comes from looking the grid item up in picList,
							// so grid positions need not equal list indices. With duplicate URLs,
							// indexOf returns the first match.
							onPictureClickedListener.onPictureClicked(picList,
									picList.indexOf(mGridAdapter.getItem(position)));
						}
					}
				});
			}
			mViewHolder.mNewPictrue_show_layout.addView(picGrid);
		} 
		else {
			// Reached with no pictures, or with one picture but no feed_image.
			mViewHolder.mNewPictrue_show_layout.setVisibility(View.GONE);
		}

		// 广播的时间
		mViewHolder.mShijian_TextView.setText(""
				+ NumberOrStringUtil.formatData(NumberOrStringUtil
						.formatData(mFeed.getCreate_time())));

		// 频道名字
		mViewHolder.mChannel_TextView.setText(""
				+ mFeed.getChannel().getChannel_name());

		// 朋友圈中已读数量
		mViewHolder.mFrendsRead_TextView.setText(""
				+ mcontext.getString(R.string.feeds_read_count,
				mFeed.getView_count()));

		// 朋友圈中赞数量
		mViewHolder.mFrendsZan_TextView.setText(""
				+ mcontext.getString(R.string.feeds_zan_count,
				mFeed.getLike_count()));

		// 朋友圈中文本内容
		try {
			// Plain text is set first and is replaced below by a spanned version if links are
			// found. Null content shows as the text null here, but the view is hidden further
			// down.
			mViewHolder.mMessageContent_TextView.setText(""
					+ mFeed.getContent());
		} catch (Exception e) {
			mViewHolder.mMessageContent_TextView.setText("");
			e.printStackTrace();
		}

		// The maximum line count comes from server config content_line_num, default 5, and longer
		// text ends with an ellipsis.
		int maxLinex = JohnUser.getSharedUser().safeFindConfigBaseInt(
				"content_line_num", 5);
		mViewHolder.mMessageContent_TextView.setMaxLines(maxLinex);
		mViewHolder.mMessageContent_TextView.setEllipsize(TextUtils.TruncateAt.END);
		mViewHolder.mMessageMore_img.setVisibility(View.GONE);
		//设置查看更多提示
		mViewHolder.mMessageContent_TextView.post(new Runnable(){
			@Override
			public void run() {
				int lineCount = mViewHolder.mMessageContent_TextView.getLineCount() ;
				if(JohnUser.getSharedUser().safeFindConfigBaseInt("content_line_num", 5)<lineCount){
					mViewHolder.mMessageMore_img.setVisibility(View.VISIBLE);
				}
			}});

		/**** ----识别链接的功能 */
		if (mFeed.getContent() != null
				&& !mFeed.getContent().equalsIgnoreCase("")) {
			mViewHolder.mMessageContent_TextView.setVisibility(View.VISIBLE);
			List<String> list = NumberOrStringUtil
					.absPattern(
							mFeed.getContent(),
							"((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");

			if (list != null && list.size() > 0) {
				// A space is appended before the replacements. link_text comes from server config
				// link_text, or from the link_detail string when that config is empty.
				String result = mFeed.getContent() + " ";
				String emojiStr = "☞";
				String link_text = "";
				if (EmptyChecker.isEmpty(JohnUser.getSharedUser()
						.safeFindConfigBase("link_text"))) {
					link_text = mcontext.getString(R.string.link_detail);
				} else {
					link_text = JohnUser.getSharedUser().safeFindConfigBase(
							"link_text");
				}
				// replace swaps every occurrence of a URL for the ☞ sign plus link_text. A URL
				// listed twice is therefore already gone on its second pass, which the contains
				// check skips.
				for (String string : list) {
					if (result.contains(string)) {
						result = result.replace(string, emojiStr +  link_text) ;
					}
				}

				SpannableString sps = new SpannableString(result);

				// Spans are placed by searching for link_text from num onward, once per list
				// entry, so each URL's intent goes to the next link_text found after the previous
				// one. With a 4-character link_text, the first span covers the first match and the
				// next search starts 4 characters past its start.
				int num = 0;
				for (int i = 0; i < list.size(); i++) {
					final String url = list.get(i);
					// Each span carries an intent for ChannelViewpagerDetailActivity with its URL
					// under BannerUrl, handed to IntentSpan for that range of text.
					Intent Webintent = new Intent();
					Webintent.setClass(mcontext,
							ChannelViewpagerDetailActivity.class);
					Webintent.putExtra("BannerUrl", url);
					num = result.indexOf(link_text, num);
					sps.setSpan(new IntentSpan(Webintent), num, num
							+ link_text.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					num += link_text.length();
				}
				try {
					mViewHolder.mMessageContent_TextView.setText(sps);
				} catch (Exception e) {
					mViewHolder.mMessageContent_TextView.setText("");
					e.printStackTrace();
				}
			}

			/**
			 * 因为之前已经设置了MovementMethod了就不需要另外设置了，否则之前注册的点击事件会失效
			 */
			final CustomLinkMovementMethod link;
			if ((mViewHolder.mMessageContent_TextView.getMovementMethod() !=
					 null) && (mViewHolder.mMessageContent_TextView.getMovementMethod() instanceof CustomLinkMovementMethod) ) 
			 {
				link = (CustomLinkMovementMethod) mViewHolder.mMessageContent_TextView
										.getMovementMethod();
			 } 
			 else 
			 {
				//沒有就重新賦值
				link = new CustomLinkMovementMethod(); 
				mViewHolder.mMessageContent_TextView.setMovementMethod(link); 
			 }
			// The text-click listener is replaced on every bind, so a reused movement method
			// always reports the feed now bound to this row.
			link.setOnTextClickListener(new CustomLinkMovementMethod.TextClickedListener() {
				
				@Override
				public void onTextClicked() {
					if(onFeedClickedListener != null){
						onFeedClickedListener.onFeedClicked(mFeed);
					}else{
						Nav.toDynamyticActivity(mcontext, mFeed.getFeed_id());
					}
				}
			});
		}
		else
		{
			// Null or empty content hides the text, and no movement method or text-click listener
			// is set in this bind.
			mViewHolder.mMessageContent_TextView.setVisibility(View.GONE);
		}

		// 是否展示加进
		if (mFeed.getFeed_type() == 5) {
			mViewHolder.mJiajin_LinearLayout.setVisibility(View.VISIBLE);
			mViewHolder.mJiajin_ImageView
					.setImageResource(R.drawable.feeds_item_jajin_selector);
			mViewHolder.mJiajin_TextView.setText("" + mFeed.getTitle());
			mViewHolder.mMessageContent_TextView.setVisibility(View.GONE);
			mViewHolder.mNewPictrue_show_layout.setVisibility(View.GONE);
			mViewHolder.mPicture_ImageView.setVisibility(View.GONE);
		} else if (mFeed.getFeed_type() == 3) {
			mViewHolder.mJiajin_LinearLayout.setVisibility(View.VISIBLE);
			mViewHolder.mJiajin_ImageView
					.setImageResource(R.drawable.feeds_item_video_selector);
			mViewHolder.mJiajin_TextView.setText("" + mFeed.getTitle());
		} else {
			mViewHolder.mJiajin_LinearLayout.setVisibility(View.GONE);
		}

		// 是否是收藏
		if (mFeed.getIs_fav() == 0) {
			mViewHolder.mFrendsLike_ImageButton
					.setImageResource(R.drawable.dynamic_bar_collection_nor);
		} else {
			mViewHolder.mFrendsLike_ImageButton
					.setImageResource(R.drawable.dynamic_bar_collection_pre);
		}

		// 是否是点赞
		if (mFeed.getIs_like() == 0) {
			mViewHolder.mFrendsZan_ImageButton
					.setImageResource(R.drawable.dynamic_bar_praise_nor);
		} else {
			mViewHolder.mFrendsZan_ImageButton
					.setImageResource(R.drawable.dynamic_bar_praise_pre);
		}

		// 是否展示已读数量为0 否则有值
		if (mFeed.getView_count() == 0) {
			mViewHolder.mFrendsRead_TextView.setVisibility(View.GONE);
		} else {
			mViewHolder.mFrendsRead_TextView.setVisibility(View.VISIBLE);
		}

		// 是否展示赞数量为0 否则有值
		if (mFeed.getLike_count() == 0) {
			mViewHolder.mFrendsZan_TextView.setVisibility(View.GONE);
		} else {
			mViewHolder.mFrendsZan_TextView.setVisibility(View.VISIBLE);
		}

		// 是否展示VIP徽章
		if (!mFeed.getCreate_user().isVip() || mType == ContextType.me_userinfo_feeds) {
			mViewHolder.mCircle_picture_ImageView.setVisibility(View.GONE);
			mViewHolder.mVip_ImageView.setVisibility(View.GONE);
		} else {
			mViewHolder.mCircle_picture_ImageView.setVisibility(View.VISIBLE);
			mViewHolder.mVip_ImageView.setVisibility(View.VISIBLE);
		}

		// The web view is hidden on every bind because a recycled row may have shown it. Only row
		// 0 of a channel feed, with channel info set, can make it visible again through
		// initWebView.
		mViewHolder.mChannelPlugin_WebView.setVisibility(View.GONE);
		if (mType == ContextType.channel_feeds) {
			if (position == 0 && mChannelResponse != null) {
				initWebView(mViewHolder);
			}
			mViewHolder.mChannel_TextView.setVisibility(View.GONE);
		} else if (mType == ContextType.me_userinfo_feeds) {
			mViewHolder.mChannel_TextView.setVisibility(View.GONE);
		} else{
			mViewHolder.mChannel_TextView.setVisibility(View.VISIBLE);
		}


		// The voice layout shows only when a voice URL exists, with the icon reset to idle.
		// setClickListener then switches it to playing if the shared Player is on this URL.
		if (EmptyChecker.isEmpty(mFeed.getVoice_url())) {
			mViewHolder.mVoicePlay_layout.setVisibility(View.GONE);
		} else {
			mViewHolder.mVoicePlay_layout.setVisibility(View.VISIBLE);
			mViewHolder.mVoicePlay_TextView.setText("" + mFeed.getTotal_time());
			mViewHolder.mVoiceBroad_ImageView.setLoaded();
		}

		// The viewer's own feeds get a delete icon on this button; its click handler repeats the
		// same id test to choose between delete and chat.
		if (mFeed.getCreate_user().getUser_id() == JohnUser.getSharedUser().getUserID()) {
			mViewHolder.mFrendsTalk_ImageButton.setImageResource(R.drawable.feeds_detele_selector);
		} else {
			mViewHolder.mFrendsTalk_ImageButton.setImageResource(R.drawable.feeds_totalk_selector);
		}

	}

	/**
	 * init the plugin webview in channel
	 * @param mHolder
	 */
	private void initWebView(final ViewHolder mHolder) {
		// Acts only for the resident_webview plugin with plugin_param present. getData is read
		// without a check, so the response must carry data.
		if ("resident_webview".equals(mChannelResponse.getData().getPlugin())
				&& mChannelResponse.getData().getPlugin_param() != null) {
			mHolder.mChannelPlugin_WebView.setVisibility(View.VISIBLE);
			String url = mChannelResponse.getData().getPlugin_param().getUrl();
			// The height from plugin_param is taken as dp and applied with full width (-1 is
			// MATCH_PARENT), so 150 becomes 150dp converted to pixels.
			int heigth = NumberOrStringUtil.getInt(mChannelResponse.getData()
					.getPlugin_param().getHeight(), 0);
			mHolder.mChannelPlugin_WebView.setLayoutParams(new LinearLayout.LayoutParams(-1, 
					ScreenUtils.dpToPxInt(mcontext, heigth)));
			mHolder.mChannelPlugin_WebView.getSettings().setJavaScriptEnabled(true);
			mHolder.mChannelPlugin_WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			mHolder.mChannelPlugin_WebView.getSettings().setUseWideViewPort(true);
			mHolder.mChannelPlugin_WebView.getSettings().setLoadWithOverviewMode(true);
			mHolder.mChannelPlugin_WebView.getSettings().setDomStorageEnabled(true);
			String userAgent = mHolder.mChannelPlugin_WebView.getSettings().getUserAgentString();
			mHolder.mChannelPlugin_WebView.getSettings().setUserAgentString(userAgent + " hnh_" + Helper.getAppVersion(mcontext));
			mHolder.mChannelPlugin_WebView.loadUrl(url);
			
			WebViewClient client = new WebViewClient(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if(url.startsWith("aman://user_outbox_new/")){
						int userID = NumberOrStringUtil.getInt(url.substring("aman://user_outbox_new/".length()), 0);
						Nav.toUserActivity(mcontext, userID);
					}else if(url.startsWith("aman://addon/height")){
						int height = NumberOrStringUtil.getInt(url.substring("aman://addon/height/".length()), 0);
						mHolder.mChannelPlugin_WebView.setLayoutParams(new LinearLayout.LayoutParams(-1,
								ScreenUtils.dpToPxInt(mcontext, height)));
					}else{
						Intent intent = new Intent();
						intent.setClass(mcontext,ChannelViewpagerDetailActivity.class);
						intent.putExtra("BannerUrl", url);
						mcontext.startActivity(intent);
					}
					
					return true;
				}

				@Override
				public void onReceivedError( WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					MelkorToast.toast(mcontext, description); 
				}
				
				
				
			};
			mHolder.mChannelPlugin_WebView.setWebViewClient(client);
			// Reload period in seconds from server config, default 30. One reload loop runs on the
			// UI thread: each bind replaces it, and it ends once the web view has left the window.
			final int webRefreshTime = NumberOrStringUtil.getInt(JohnUser.getSharedUser().safeFindConfigBase("channel_plugin_webview_update_time"), 30);
			webReFreshHandler.removeCallbacksAndMessages(null);
			// With the default of 30, the first reload comes 30 s after binding and each later one
			// 30 s after the last.
			webReFreshHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mHolder.mChannelPlugin_WebView.getWindowToken() != null) {
						mHolder.mChannelPlugin_WebView.reload();
						webReFreshHandler.postDelayed(this, webRefreshTime * 1000);
					}
				}
			}, webRefreshTime * 1000);
		}
	}

	/**
	 * new Handler() attaches to the looper of the thread that builds the adapter, and the reload
	 * runnables run there.
	 */
	private final Handler webReFreshHandler = new Handler();

	/** 多点击播放 */
	public Player player;
	/**
	 * Set just before each like request and read when a like reply arrives, so the float animation
	 * plays on whichever row was tapped last.
	 */
	private TextView ZanAnim_TextView;
	private final ContextType mType;
	/**
	 * The latest delete-confirm dialog; its OK handler dismisses whatever this field holds at tap
	 * time.
	 */
	private  NiftyDialogBuilder dialogBuilder = null;

	private void setClickListener(final ViewHolder mViewHolder, final Feed mFeed,
			int postioni) {

		mViewHolder.mFrendsZan_ImageButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A like is sent only while is_like is 0; this button has no path to undo
						// a like.
						if (mFeed.getIs_like() == 0) {
							ZanAnim_TextView = mViewHolder.mZanADD_TextView; // 动画层
							USER_MARK_mark_Request markLikeRequest = new USER_MARK_mark_Request(
									"like", mFeed.getFeed_id(), 0);
							RequestMark(markLikeRequest);
						}
					}
				});

		mViewHolder.mFrendsLike_ImageButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						USER_MARK_mark_Request markFavRequest;
						// The third argument is 0 when is_fav is 0 and 1 otherwise. The local
						// is_fav changes only when MarkRequestListener gets a successful reply.
						if (mFeed.getIs_fav() == 0) {
							markFavRequest = new USER_MARK_mark_Request("fav",
									mFeed.getFeed_id(), 0);
						} else {
							markFavRequest = new USER_MARK_mark_Request("fav",
									mFeed.getFeed_id(), 1);
						}
						RequestMark(markFavRequest);
					}
				});

		// 聊天还是删除
		mViewHolder.mFrendsTalk_ImageButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mFeed.getCreate_user().getUser_id() == JohnUser
								.getSharedUser().getUserID()) {
							DeleteFeed(mFeed);
						} else {
							Nav.toChatActivity(mcontext, String.valueOf(mFeed
									.getCreate_user().getUser_id()), mFeed
									.getCreate_user(), mFeed, true);

						}

					}
				});

		// 频道详情
		mViewHolder.mChannel_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentToChannelDetail(mFeed);
			}
		});

		// 用户详情
		mViewHolder.mTouxiang_ImageView
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						IntentToME(mFeed);
					}
				});

		mViewHolder.mXingming_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentToME(mFeed);
			}
		});

		// 播放语音
		mViewHolder.mVoicePlay_TextView.setTag(mFeed.getVoice_url());
		String lastURL = player.getLastURL();
		String voiceURL = (String) mViewHolder.mVoicePlay_TextView.getTag();
		// A case-insensitive match with the Player's last URL while it plays marks this row as
		// playing, overriding the idle state set in setData.
		if (player.isPlaying() && !EmptyChecker.isEmpty(lastURL)
				&& lastURL.equalsIgnoreCase(voiceURL)) {
			mViewHolder.mVoiceBroad_ImageView.setLoading();
		}

		mViewHolder.mVoice_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the clip that is playing pauses it. Any other tap shows the spinner,
				// points the Player's listeners at this row's views and plays this feed's URL. The
				// listeners are replaced on each tap, so callbacks reach the latest tapped row.
				String voiceURL = mFeed.getVoice_url();
				if (voiceURL.equalsIgnoreCase(player.getLastURL())
						&& player.isPlaying()) {
					player.pause();
					mViewHolder.mVoiceBroad_ImageView.setLoaded();
				} else {
					mViewHolder.mDtRefresh.setVisibility(View.VISIBLE);
					mViewHolder.mDtRefresh.setLoading();
					player.setmDTlodingListener(new Player.DTlodingListener() {
						@Override
						public void onLodingOver() {
							mViewHolder.mDtRefresh.setLoaded();
							mViewHolder.mDtRefresh.setVisibility(View.GONE);
						}
					});
					player.setPlayOverListener(new Player.PlayOverListener() {
						@Override
						public void onOver() {
							mViewHolder.mVoiceBroad_ImageView.setLoaded();
						}

						@Override
						public void onLoading() {
							mViewHolder.mVoiceBroad_ImageView.setLoading();
						}
					});

					try {
						player.playUrl(mFeed.getVoice_url(),
								mViewHolder.mVoiceBroad_ImageView);
					} catch (Exception e) {
						// If playUrl throws, the spinner is cleared here the same way onLodingOver
						// clears it.
						mViewHolder.mDtRefresh.setLoaded();
						mViewHolder.mDtRefresh.setVisibility(View.GONE);
						e.printStackTrace();
					}
				}
			}
		});
	}

	/** 跳转到频道详情页 */
	private void IntentToChannelDetail(Feed mFeed) {
		Intent intent = new Intent();
		// Opens ChannelFeedsDetailActivity with the channel id under ChannelIDKey.
		intent.setClass(mcontext, ChannelFeedsDetailActivity.class);
		intent.putExtra("ChannelIDKey", mFeed.getChannel().getChannel_id());
		mcontext.startActivity(intent);
	}

	/** 跳转到用户详情页 */
	private void IntentToME(Feed mFeed) {
		// In me_userinfo_feeds the avatar and name views show the channel, so a tap there opens
		// the channel instead of a user.
		if (mType == ContextType.me_userinfo_feeds) {
			IntentToChannelDetail(mFeed);
		} else {
			Nav.toUserActivity(mcontext, mFeed.getCreate_user().getUser_id());
		}

	}

	/** 删除动态 */
	private void DeleteFeed(final Feed mFeed) {
		try {
			
			// Only the OK button sends the delete. Any exception while building or showing the
			// dialog is printed and dropped.
			View.OnClickListener OKListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FEED_delete_Request mFeedDeleteRequest = new FEED_delete_Request(
							mFeed.getFeed_id());
					RequestDetele(mFeedDeleteRequest);
					// The request is queued before the dismiss, and its result arrives later
					// through DeleteRequestListener.
					dialogBuilder.dismiss();
				}
			};
			
			dialogBuilder = AnimDialogHelper
					.getAnimDialog(
							mcontext,
							null,
							mcontext.getResources().getString(
									R.string.delete_feed), 0, 0,
							Effectstype.Fadein, mcontext.getResources()
									.getString(R.string.sum_ok), OKListener,
							mcontext.getResources()
									.getString(R.string.sum_cancel));
			dialogBuilder.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void RequestDetele(FEED_delete_Request mFeedDeleteRequest) {
		try {
			// -执行请求-----网络不通的时候就提醒网络不通--
			if (!CheckHelper.CheckNetAndHasLogin(mcontext)) {
				CheckHelper.ShowErrDialog(mcontext);
			} else {
				spiceManager.execute(mFeedDeleteRequest,
						mFeedDeleteRequest.getCacheKey(),
						-1L,
						new DeleteRequestListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 更新收藏、赞数量 */
	public void RequestMark(USER_MARK_mark_Request markRequest) {
		try {
			// -执行请求-----网络不通的时候就提醒网络不通--
			if (!CheckHelper.CheckNetAndHasLogin(mcontext)) {
				CheckHelper.ShowErrDialog(mcontext);
			} else {
				spiceManager.execute(markRequest, markRequest.getCacheKey(),
						-1L,
						new MarkRequestListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final class MarkRequestListener implements
			RequestListener<USER_MARK_mark.Response> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			MelkorToast
					.toast(mcontext,
							spiceManager.failedDescription(spiceException));
		}

		@Override
		public void onRequestSuccess(USER_MARK_mark.Response response) {
			// The feed is found by the reply's feed id rather than by the tapped row, so the right
			// feed is updated even if the list changed meanwhile. A reply whose id is no longer
			// listed only causes a redraw.
			if (response.isSuccess()) {
				long feedID = response.getData().getFeed_id();
				String markType = response.getData().getMark_type();
				for (int i = 0; i < mFeed_list.size(); i++) {
					Feed mfeed = mFeed_list.get(i);
					if (feedID == mfeed.getFeed_id()) {
						switch (markType) {
						case "like":
							// Sets is_like to 1 and adds one to like_count locally instead of
							// fetching again, so 9 likes become 10. The remove and add at i put
							// the same object back at the same index.
							mfeed.setIs_like(1);
							mfeed.setLike_count(mfeed.getLike_count() + 1);
							mFeed_list.remove(i);
							mFeed_list.add(i, mfeed);
							// Plays on the float view saved at tap time, which is shown for the
							// run and hidden again in onAnimationEnd.
							Animation animation = AnimationUtils.loadAnimation(
									mcontext, R.anim.zan_anim);
							ZanAnim_TextView.setVisibility(View.VISIBLE);
							ZanAnim_TextView.startAnimation(animation); // 执行动画
							animation
									.setAnimationListener(new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											ZanAnim_TextView
													.setVisibility(View.GONE); // 设置布局不可见
										}
									});

							notifiDataChange(mFeed_list);
							return;
						case "fav":
							// is_fav flips between 0 and 1 based on the local value, whatever the
							// request asked for. onFavStateChanged then puts the feed back at
							// index i.
							if (mfeed.getIs_fav() == 0) {
								mfeed.setIs_fav(1);
							} else {
								mfeed.setIs_fav(0);
							}
							onFavStateChanged(mFeed_list, i, mfeed);
							notifiDataChange(mFeed_list);
							return;
						// An unknown mark type leaves the switch and the loop keeps scanning; the
						// redraw after the loop still runs.
						default:
							break;
						}
					}

				}
				notifiDataChange(mFeed_list);
			} else {
				// A failed status shows the prompt text the shared user looks up for that status
				// code.
				MelkorToast.toast(mcontext, JohnUser.getSharedUser()
						.safeFindPrompt(response.getStatus()));
			}
		}
	}

	
	public final class DeleteRequestListener implements
	RequestListener<FEED_delete.Response> {

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		MelkorToast
				.toast(mcontext,
						spiceManager.failedDescription(spiceException));
	}

	@Override
	public void onRequestSuccess(FEED_delete.Response response) {
		if (response.isSuccess()) {
			for (Feed feed : mFeed_list) {
				if (feed.getFeed_id() == response.getData().getFeed_id()) {
					// The first feed with the deleted id is removed, and the break right after it
					// keeps the for-each iterator from stepping through the changed list.
					mFeed_list.remove(feed);
					break;
				}
			}

			// Any receiver registered for this action gets the deleted id under deletefeedID.
			Intent intent = new Intent("com.zenrilor.melkor.ACTION_DELETE_FEED");
			intent.putExtra("deletefeedID", response.getData().getFeed_id());
			mcontext.sendBroadcast(intent);
			notifiDataChange(mFeed_list);
		} else {
			MelkorToast.toast(mcontext, JohnUser.getSharedUser()
					.safeFindPrompt(response.getStatus()));
		}
	}
}

	

	/**
	 * Re-inserts mfeed at index i, so the list size is unchanged; i must be a valid index.
	 */
	public void onFavStateChanged(List<Feed> feed_list, int i,
			Feed mfeed) {
		feed_list.remove(i);
		feed_list.add(i, mfeed);
	}

	/**
	 * Returns the live list, not a copy; changes to it show on the next redraw.
	 */
	public List<Feed> getFeed_list() {
		return mFeed_list;
	}

	/**
	 * One holder per inflated feeds_main_list_item row, stored as the row's tag and reused
	 * whenever the row is recycled.
	 */
	static class ViewHolder {
		/** 头像相关 */
		@InjectView(R.id.circle_touxiang_img)
		ImageView mTouxiang_ImageView;
		@InjectView(R.id.circle_picture_img)
		ImageView mCircle_picture_ImageView;
		@InjectView(R.id.circle_vip_img)
		ImageView mVip_ImageView;
		@InjectView(R.id.feeds_frends_user_xingming_tv)
		TextView mXingming_TextView;
		/** 时间相关 */
		@InjectView(R.id.feeds_shijian_tv)
		TextView mShijian_TextView;

		/** 标签相关 */
		@InjectView(R.id.channel_acount_tv)
		TextView mChannel_TextView;
		/** 头部相关 */
		@InjectView(R.id.feeds_jiajin_available_layout)
		LinearLayout mJiajin_LinearLayout;
		@InjectView(R.id.feeds_jiajin_content_tv)
		TextView mJiajin_TextView;
		@InjectView(R.id.feeds_jiajin_imgbtn)
		ImageButton mJiajin_ImageView;

		@InjectView(R.id.feeds_message_content_tv)
		EmojiconTextView mMessageContent_TextView;
		@InjectView(R.id.feeds_message_more_img)
		ImageView mMessageMore_img;
		@InjectView(R.id.feeds_picture_img)
		ImageView mPicture_ImageView;

		/** 新的图片展示和显示 */
		@InjectView(R.id.feeds_newstyle_pictrue_layout)
		LinearLayout mNewPictrue_show_layout;

		/** 已读、点赞、聊天、收藏 相关 */
		@InjectView(R.id.feeds_frends_read_tv)
		TextView mFrendsRead_TextView;

		@InjectView(R.id.feeds_frends_zan_tv)
		TextView mFrendsZan_TextView;
		@InjectView(R.id.feeds_frends_talk_imgbt)
		ImageButton mFrendsTalk_ImageButton;
		@InjectView(R.id.feeds_frends_condition_imgbt)
		ImageButton mFrendsLike_ImageButton;
		@InjectView(R.id.feeds_frends_zan_imgbt)
		ImageButton mFrendsZan_ImageButton;

		/** 赞后上浮的“+” */
		@InjectView(R.id.feeds_frends_zan_add_tv)
		TextView mZanADD_TextView;

		/** 添加语音相关 */
		@InjectView(R.id.feed_voice_layout)
		LinearLayout mVoicePlay_layout;
		@InjectView(R.id.voice_layout)
		LinearLayout mVoice_layout;
		@InjectView(R.id.feed_voice_play_tv)
		TextView mVoicePlay_TextView;
		@InjectView(R.id.feed_void_img)
		VoiceLogding mVoiceBroad_ImageView;

		@InjectView(R.id.DTRefresh_voice)
		DTRefreshLogding mDtRefresh;
		
		//网页
		@InjectView(R.id.channel_plugin_webview)
		WebView mChannelPlugin_WebView;

		public ViewHolder(View view) {
			// inject throws if any annotated id is missing from view, so a holder can only be made
			// from a complete row layout.
			ButterKnife.inject(this, view);
		}
	}

}
