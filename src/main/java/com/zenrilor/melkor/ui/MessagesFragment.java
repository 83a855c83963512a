/*
 * Shows the chat conversation list, a banner with recent like and follower counts, and the chat
 * connection state in the title. onCreateView binds the views, fills mConversations from HXHelper,
 * builds a MessageTalkAdapter over that list and the profile map, and starts the recent-stat
 * request. refresh runs on resume and when the fragment is shown again; it reloads conversations
 * and requests profiles only for user ids not yet in mUserInfoSimples, and the replies fill that
 * map and redraw the list. onHXConnectChanged sets the title and error row from an error code,
 * while onClickReconnect starts a timer that cycles the title until the next connection change
 * cancels it.
 */
package com.zenrilor.melkor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.easemob.chat.EMConversation;
import com.easemob.util.NetUtils;
import com.zenrilor.hxchat.HXHelper;
import com.zenrilor.hxchat.ui.ChatActivity;
import com.zenrilor.melkor.Application;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.USER_PROFILE_info_simples;
import com.zenrilor.melkor.model.USER_PROFILE_recent_stat;
import com.zenrilor.melkor.model.UserInfoBase;
import com.zenrilor.melkor.network.USER_PROFILE_info_simples_Request;
import com.zenrilor.melkor.network.USER_PROFILE_recent_stat_Request;
import com.zenrilor.melkor.ui.adapter.MessageTalkAdapter;
import com.zenrilor.melkor.ui.view.SwipeListView;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.orc.john.model.JohnUser;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MessagesFragment extends MelkorSpiceFragment {

	@InjectView(R.id.messages_title)TextView mMessagesTitle_TextView;
	
	@InjectView(R.id.fav_like_layout)LinearLayout mFavLick_layout;
	@InjectView(R.id.fav_like_tv)TextView mFavLickAccount_TextView;
	
	@InjectView(R.id.contact_layout)LinearLayout mContact_layout;
	@InjectView(R.id.message_contact_person_list)SwipeListView mContact_ListView;

	@InjectView(R.id.tv_connect_errormsg) TextView mNetError_TextView;
    @InjectView(R.id.net_error_item) RelativeLayout mNetErrorItem_Layout;
	
	@InjectView(R.id.recent_title)TextView mRecentTitleTextView;
	@InjectView(R.id.tip_background_layout)LinearLayout mTipBackgroundLayout;
	@InjectView(R.id.tip_background_title)TextView mTipBackgroundTitleTextView;
	
	private Context currActivity;

	/**
	 * This list is cleared and refilled in place by onCreateView and refresh. The same list object
	 * is handed to the adapter, and right-swipe positions index into it.
	 */
	private ArrayList<EMConversation> mConversations = new ArrayList<EMConversation>();
	/**
	 * Maps a numeric user id, parsed from a single-chat user name, to that user's profile.
	 * Profiles with user id 0 are never stored, and no shown code removes entries, so refresh
	 * requests each id only until its profile has arrived.
	 */
	private HashMap<Integer, UserInfoBase> mUserInfoSimples = new HashMap<Integer, UserInfoBase>();

	private MessageTalkAdapter mMessageAdapter;

	/**
	 * This stays null until a recent-stat request succeeds, and is set back to null when the user
	 * is not logged in. initlikeFavData shows zero counts while it is null, and onClick then does
	 * not open the statistics page.
	 */
	private USER_PROFILE_recent_stat.Response RecentStatResponse;//赞与粉丝的统计数据 请求个人中心数据的返回Respose数据

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mMessagesLayout = null;
		// With no container, no view is inflated or bound, so every injected field stays null.
		if (container == null) {
			return null;
		}
		currActivity = getActivity();
		mMessagesLayout = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_messages, container, false);
		ButterKnife.inject(this, mMessagesLayout);
		
        mConversations.clear();
        mConversations.addAll(HXHelper.getAllConversations());
        if(mConversations.size() > 0){
        	mContact_layout.setVisibility(View.VISIBLE);
        }else{
        	mContact_layout.setVisibility(View.INVISIBLE);
        }
        mMessageAdapter = new MessageTalkAdapter(currActivity, mConversations, mUserInfoSimples, mContact_ListView.getRightViewWidth());
        mMessageAdapter.setOnRightItemClickListener(new MessageTalkAdapter.onRightItemClickListener() {		
			@Override
			public void onRightItemClick(View v, int position) {
				mContact_ListView.getStateAndHidden();
				//删除该会话
				EMConversation conversation = mConversations.get(position);
				HXHelper.removeConversation(conversation.getUserName());
				mMessageAdapter.remove(conversation);
				mMessageAdapter.notifyDataSetChanged();	//通知listview改变

				//更新listview
				onListViewUpdated();

				//更新首页kick
				HXHelper.sendBroadcastUnreadMessageCountChanged();

			}
		});
        mContact_ListView.setAdapter(mMessageAdapter);
        mContact_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For a single chat, the user name is parsed as an Integer to look up the cached
				// profile. That profile is null until requestUserProfileInfoSimples has filled it.
				EMConversation conversation = mMessageAdapter.getItem(position);
				// A group id is not a user id, so a group has no profile to pass.
				if(conversation.isGroup())
					Nav.toChatActivity(getActivity(), conversation.getUserName(), null, true,null,false);
				else
					startActivity(ChatActivity.intentFrom(getActivity(), conversation.getUserName(), mUserInfoSimples.get(Integer.valueOf(conversation
							.getUserName())),true,null,false));
				
			}
		});

        // The banner is filled first from whatever RecentStatResponse holds (null on a first
        // create), so it shows zero counts until the request answers.
        initlikeFavData();
        //是否请求recent_stat接口数据
        RequestRecentStat();

		return mMessagesLayout;
	}

	/**
	 * Switches the empty state: with no rows the recent title is hidden and the tip background is
	 * shown, and otherwise the reverse. The tip text is looked up again from config on every call.
	 */
	private void onListViewUpdated(){
		if(mMessageAdapter.getCount() > 0){
			mRecentTitleTextView.setVisibility(View.VISIBLE);
			mTipBackgroundLayout.setVisibility(View.GONE);
		}else{
			mRecentTitleTextView.setVisibility(View.GONE);
			mTipBackgroundLayout.setVisibility(View.VISIBLE);
		}
		mTipBackgroundTitleTextView.setText(JohnUser.getSharedUser().safeFindConfigBase("empty_chatview"));		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Applies the last error stored by the host, so the title and error row match the
		// connection state as soon as the view exists. The host is cast to MainActivity.
		onHXConnectChanged(((MainActivity)this.getActivity()).mLastEMError);
	}

	public void requestUserProfileInfoSimples(Integer[] ids) {
		// An empty id array sends no request. Failures are ignored, so ids that fail are requested
		// again on the next refresh.
		if (ids.length > 0) {
			USER_PROFILE_info_simples_Request request = new USER_PROFILE_info_simples_Request(ids);		
			getSpiceManager().execute(request,  request.getCacheKey(), -1L,
					new RequestListener<USER_PROFILE_info_simples.Response>() {

				@Override
				public void onRequestFailure(SpiceException spiceException) {
					
				}

				@Override
				public void onRequestSuccess(final USER_PROFILE_info_simples.Response result) {
					if(!result.isSuccess()){
						return;
					}
					
					for(UserInfoBase user : result.getData().getList()){
						// Users with id 0 are skipped. The Integer key matches the Integer.valueOf
						// lookups by value.
						if(user.getUser_id() != 0){
							mUserInfoSimples.put(new Integer(user.getUser_id()), user);        		
						}
					}
					// The adapter can still be null when no view has been created yet, so the
					// redraw is guarded.
					if(mMessageAdapter != null)
						mMessageAdapter.notifyDataSetChanged();			
				}
			});
		}
	}
	
	//请求赞与粉丝 统计数据
	public void RequestRecentStat(){

		// A logged-out user gets no request; the stats are cleared and the banner is redrawn with
		// zeros.
		if(!JohnUser.getSharedUser().hasLogin()){
			RecentStatResponse = null;
			initlikeFavData();
		}
		else{
			//个人中心数据 请求返回值
			USER_PROFILE_recent_stat_Request request = new USER_PROFILE_recent_stat_Request("");		
			try {
				// When offline, an error dialog is shown and no request is made, so the banner
				// keeps its previous data. Any exception from the check or the execute call is
				// printed and swallowed.
				if (!CheckHelper.isOpenNetwork(currActivity)) {
					CheckHelper.ShowErrDialog(currActivity);
				} else {
					getSpiceManager().execute(request, request.getCacheKey(),
							-1L,
							new RecentStatRequestRequestListener());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	

	public final class RecentStatRequestRequestListener implements
	RequestListener<USER_PROFILE_recent_stat.Response> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			// A failure only shows a toast; RecentStatResponse keeps its earlier value.
			MelkorToast.toast(currActivity,
					getSpiceManager().failedDescription(
							spiceException));
		}

		@Override
		public void onRequestSuccess(
				final USER_PROFILE_recent_stat.Response result) {
			// On success the response is stored and the banner redrawn. A non-success result shows
			// the prompt found for its status and leaves the old data in place.
			if (result.isSuccess()) {
				RecentStatResponse = result;
				
				initlikeFavData();
			}
			else{
				MelkorToast.toast(currActivity,
						JohnUser.getSharedUser().safeFindPrompt(result.getStatus()));					
			}
		}
	}



	/**
	 * Builds the banner text from a string resource holding the stat day, the like count and the
	 * follower count, then colours the two numbers. Each number is searched for after the text
	 * that comes before it, so equal values get separate spans. For example, if the text reads "x
	 * 3 y 3", the like search finds the first 3, and the follower search starts after that 3 and
	 * finds the second one.
	 */
	private void initlikeFavData(){
		boolean isVipData = false;		
		// When there is no MelkorUser, the user is treated as non-VIP.
		if(MelkorUser.getSharedUser() == null){
		}
		else{
			isVipData = MelkorUser.getSharedUser().isVip();
		}
		// Without a response the counts stay 0 and the day stays "", and a null stat day also
		// becomes "".
		int likeaccount = 0, follwerccount = 0;
		String likeDay = "";
		if(RecentStatResponse != null){//获取到数据
			likeaccount = RecentStatResponse.getData().getLike_count();
			follwerccount = RecentStatResponse.getData().getFollower_count();
			if(RecentStatResponse.getData().getStat_day() == null){
				likeDay= "";
			}
			else{
				likeDay = RecentStatResponse.getData().getStat_day();
			}

		}
		//得到指定字符所在位置

		int followerCount_len = String.valueOf(follwerccount).length();//粉丝数字长度
		String likeTxt = getString(R.string.message_fav_like_account, likeDay, likeaccount, follwerccount);
		int fav_number_index = likeTxt.indexOf(likeDay);
		// The search starts after the stat day so that digits inside the date are not taken as the
		// like count. An empty day gives index 0, so the search then runs from the start of the
		// text.
		int like_number_index = likeTxt.indexOf(String.valueOf(likeaccount), fav_number_index + likeDay.length());
		int like_len= String.valueOf(likeaccount).length();
		int follow_number_index = likeTxt.indexOf(String.valueOf(follwerccount), like_number_index + like_len);
		SpannableString sp = new SpannableString(likeTxt);
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8420")),like_number_index, like_number_index + like_len,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 	
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8420")), follow_number_index, follow_number_index + followerCount_len,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		mFavLickAccount_TextView.setText(sp);    

		// The banner is hidden only for a non-VIP user whose like and follower counts are both 0;
		// a VIP user always sees it.
		if(!isVipData && likeaccount == 0 && follwerccount == 0){
			mFavLick_layout.setVisibility(View.GONE);
		}else{
			mFavLick_layout.setVisibility(View.VISIBLE);
		}
		
	}
	@OnClick({R.id.net_error_item,R.id.fav_like_layout})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.net_error_item:
			onClickReconnect();
			break;
		case R.id.fav_like_layout:
			// The statistics page opens only when stats have loaded and at least one count is
			// nonzero. So a VIP user with zero counts sees the banner, but clicking it does
			// nothing.
			if(RecentStatResponse != null && (RecentStatResponse.getData().getFollower_count() != 0 || RecentStatResponse.getData().getLike_count() != 0)){

				Intent statisticsPage = new Intent(currActivity, StatisticsActivity.class);				
				currActivity.startActivity(statisticsPage);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the "connecting" title animation, whose timer thread would otherwise keep running.
		if(mRetryTimer != null){
			mRetryTimer.cancel();
		}
		// After reset every injected field is null, which is why refresh and the timer task check
		// the views for null.
		ButterKnife.reset(this);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			try {
				// When the app user has logged out but the chat session is still logged in, the
				// chat session is logged out before the title is updated. Any exception from this
				// is printed and swallowed.
				if(!JohnUser.getSharedUser().hasLogin() && HXHelper.isLoginedHX())
					((MainActivity)this.getActivity()).HX_logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// On being shown, the connection title, the stats and the conversation list are each
			// brought up to date again.
			onHXConnectChanged(((MainActivity)this.getActivity()).mLastEMError);
			//是否请求recent_stat接口数据
            RequestRecentStat();
			this.refresh();					
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		this.refresh();
	}
	
	public void refresh(){
        mConversations.clear();
        // Conversations are loaded only while logged in to chat, so a logged-out user sees an
        // empty list.
        if(HXHelper.isLoginedHX())
        	mConversations.addAll(HXHelper.getAllConversations());
        
        // refresh can run before the views are bound or after reset, hence the null check.
        // INVISIBLE keeps the layout's space, whereas GONE would not.
        if(mContact_layout != null){
	        if(mConversations.size() > 0){
	        	mContact_layout.setVisibility(View.VISIBLE);
	        }else{
	        	mContact_layout.setVisibility(View.INVISIBLE);
	        }
        }

        ArrayList<Integer> ids = new ArrayList<Integer>();
        for(EMConversation conversation : mConversations){
        	if(!conversation.isGroup()){
	        	// Group conversations are skipped because their ids are not user ids. Single-chat
	        	// user names are parsed into the Integer keys used by mUserInfoSimples.
	        	Integer id = Integer.valueOf(conversation.getUserName());
	        	if(!mUserInfoSimples.containsKey(id)){
	        		ids.add(id);
	        	}
        	}
        }
        
        // Only ids missing from the map are requested, and the request runs asynchronously.
        if(ids.size() > 0){
        	requestUserProfileInfoSimples(ids.toArray(new Integer[ids.size()]));
        }
        // The adapter is null before onCreateView, so the list and empty state are only updated
        // once it exists.
        if(mMessageAdapter != null){
            mMessageAdapter.notifyDataSetChanged();
            onListViewUpdated();
        }
	}
	
	//网络状态发生改变;
	
	Timer mRetryTimer;
	
	/**
	 * Runs only while attached to an activity. A chat login is attempted only when there is a
	 * network, but the title animation starts either way.
	 */
	public void onClickReconnect(){
		if(this.getActivity() != null){
			if (NetUtils.hasNetwork(this.getActivity())){
				((MainActivity)this.getActivity()).HX_login();				
			}
			if(mRetryTimer != null){
				mRetryTimer.cancel();
			}
			mRetryTimer = new Timer();
			// The title changes once a second, starting at once, and the change runs on the UI
			// thread through post. The timer keeps running until onHXConnectChanged, the next
			// reconnect or onDestroy cancels it.
			mRetryTimer.schedule(new TimerTask(){
				@Override
				public void run(){
					try {
						// This code runs on the timer thread, so the view is checked here and
						// again on the UI thread after post, because reset may null it in between.
						if(mMessagesTitle_TextView != null){
							mMessagesTitle_TextView.post(new Runnable() {
							    @Override
							    public void run() {
							        // we are on the UI thread.
							    	try{
								    	if(MessagesFragment.this.getActivity()!=null) {
								    		Resources resource=MessagesFragment.this.getActivity().getResources();
								    		String msg1=resource.getString(R.string.messages_connecting1_title);
								    		String msg2=resource.getString(R.string.messages_connecting2_title);
								    		String msg3=resource.getString(R.string.messages_connecting3_title);
								    		// The title cycles msg1, msg2, msg3, msg1, and any
								    		// other text restarts at msg1. For example, a
								    		// "disconnected" title becomes msg1 at the first tick,
								    		// msg2 after one second, msg3 after two seconds and
								    		// msg1 again after three.
								    		String s=mMessagesTitle_TextView.getText().toString();
								    		if(s == null) s = "";
								    		if(s.equals(msg1)) s=msg2;
								    		else if(s.equals(msg2)) s=msg3;
								    		else s=msg1;
								    		mMessagesTitle_TextView.setText(s);
								    	}
							    	}
							    	catch(Resources.NotFoundException e){
							    		e.printStackTrace();
							    	}
							    	catch(Exception e) {
							    		e.printStackTrace();
							    	}
							    }
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 0, 1000);
		}
	}
	
	public void onHXConnectChanged(final int error)
	{
		// The views and the activity are touched only while the fragment is added.
		if(!isAdded())
			return;
		Resources resource = Application.getContext().getResources();
		// Any new connection state ends the connecting animation before the title is set.
		if(mRetryTimer != null)
		{
			mRetryTimer.cancel();
		}	
		// A logged-out user never sees the error row, whatever the error value.
		if(!JohnUser.getSharedUser().hasLogin()){	
			mNetErrorItem_Layout.setVisibility(View.GONE);
			mMessagesTitle_TextView.setText(resource.getString(R.string.messages_title));
		}
		else{
			// An error of 0 is treated as connected. Every other value shows the error row and the
			// disconnected title, with -1023 and -1014 getting their own messages.
			if (error == 0) {
				mNetErrorItem_Layout.setVisibility(View.GONE);
				mMessagesTitle_TextView.setText(resource.getString(R.string.messages_title));
			}
			else{
				mNetErrorItem_Layout.setVisibility(View.VISIBLE);
				mMessagesTitle_TextView.setText(resource.getString(R.string.messages_disconnected_title));
				if (error == -1023) {
					// account removed
					mNetError_TextView.setText(resource.getString(R.string.chat_net_error_account_removed));
				} else if (error == -1014) {
					// logged in on another device
					mNetError_TextView.setText(resource.getString(R.string.chat_net_error_kickoff));
				} else if (NetUtils.hasNetwork(Application.getContext())){
					// The config text takes priority, and an empty value falls back to the string
					// resource; the no-network branch below works the same way.
					String str = JohnUser.getSharedUser().safeFindConfigBase("easemob_tips1");
					if(TextUtils.isEmpty(str)){
						str = resource.getString(R.string.chat_net_error_cannot_connect_server);
					}
					mNetError_TextView.setText(str);
				}
				else{
					String str = JohnUser.getSharedUser().safeFindConfigBase("easemob_tips2");
					if(TextUtils.isEmpty(str)){
						str = resource.getString(R.string.chat_net_error_no_network);
					}
					mNetError_TextView.setText(str);			
				}
			}
		}
	}

}
