/*
 * Shows a recent-statistics screen with a row of follower avatars and a list of feeds ranked by
 * like count, both filled from one network request. onCreate binds the views, records the screen
 * width and installs a RankAdapter over an empty list. onResume first redraws from whatever data
 * is held, then requests fresh data. The success callback stores the follower and feed lists and
 * calls setData again. setData hides each section while its list is null or empty, so both
 * sections start hidden until a response arrives.
 */
package com.zenrilor.melkor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.model.USER_PROFILE_recent_stat_detail;
import com.zenrilor.melkor.model.UserInfoBase;
import com.zenrilor.melkor.network.USER_PROFILE_recent_stat_detail_Request;
import com.zenrilor.melkor.ui.adapter.RankAdapter;
import com.zenrilor.melkor.ui.me.MeUsersActivity;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.melkor.util.ScreenUtils;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.zenrilor.orc.john.model.JohnUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;

/**
 *统计
 *
 */
public class StatisticsActivity extends MelkorSpiceActivity{
    @InjectView(R.id.static_rank_list)
    ListView mRankList_ListView;

    @InjectView(R.id.static_fav_rank_layout)
    LinearLayout mFollowerRank_layout;

    @InjectView(R.id.static_fans_layout)
    LinearLayout mFans_layout;

    @InjectView(R.id.static_title)
    TextView mTitleTextView;

    @InjectView(R.id.fans_label)
    LinearLayout mFansLabal_layout;

    @InjectView(R.id.fans_more)
    RelativeLayout mFansMore_layout;

    @InjectView(R.id.static_back)
    TextView mStatic_back;

    /**
     * Null until the first successful response. setData treats null and empty alike and hides the
     * fans section.
     */
    private ArrayList<UserInfoBase> mFollowerUsers;
    /**
     * Starts as the empty list handed to the adapter in initData. A successful response replaces
     * the reference with the server's list, which setData then passes to NotifyDataChange.
     */
    private ArrayList<Feed> mRankDatas;
    private RankAdapter mRankAdapter;
    /**
     * Display width in pixels. It is read once in onCreate and used only by getUserShowAccount to
     * size the avatar row.
     */
    private int mSreenWidth;

    private DisplayImageOptions mOptions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_layout);
        // Binding must follow setContentView, because every lookup is required. The fields used by
        // initData and setData are null before this call.
        ButterKnife.inject(this);
        // Stored before onResume runs, because setData reads it through getUserShowAccount.
        mSreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mOptions = UniversalImageloaderHelper.getCircleTouxiangOption();
        // Creates mRankDatas and mRankAdapter, which setData relies on when onResume calls it.
        initData();
    }

    /**
     * Shared handler for back and more-fans, chosen by the view id. Any other id does nothing.
     */
    @OnClick({R.id.static_back,R.id.fans_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.static_back:
                finish();
                break;
            case R.id.fans_more://更多粉丝
                Intent intent = new Intent(this, MeUsersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("userType", MeUsersActivity.USER_TYPE_FOLLOWER);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Installs the rank adapter over the initially empty list. Tapping a row opens that feed's
     * detail screen, with its id passed as "feedID".
     */
    private void initData() {
        mRankDatas=new ArrayList<Feed>();
        mRankAdapter=new RankAdapter(this,mRankDatas);
        mRankList_ListView.setAdapter(mRankAdapter);
        mRankList_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The feed is looked up through the adapter rather than through mRankDatas, so a
                // tap follows whatever data the adapter currently shows.
                Feed feedInfo=mRankAdapter.getItem(position);
                Intent intent=new Intent(StatisticsActivity.this, DynamicActivity.class);
                intent.putExtra("feedID",feedInfo.getFeed_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the data already held before the new request returns, so coming back to
        // this screen shows the previous results at once.
        setData();
        USER_PROFILE_recent_stat_detail_Request recentDetailRequest=new USER_PROFILE_recent_stat_detail_Request("");
        // A new request is made on every resume, including the first one after onCreate.
        RequetStatDetail(recentDetailRequest);
    }

    /**
     * 获取统计详情
     * */
    private void RequetStatDetail(USER_PROFILE_recent_stat_detail_Request recentDetailRequest) {
        // The try covers both the network check and the submission. Any exception is only printed,
        // and the screen keeps its current data.
        try{
            // With no network, an error dialog is shown and no request is made.
            if(!CheckHelper.isOpenNetwork(this)){
                CheckHelper.ShowErrDialog(this);
            }else {
                // Runs with the request's own cache key and an expiry argument of -1L. The result
                // arrives at FeedInfoRequestListener.
                getSpiceManager().execute(recentDetailRequest,recentDetailRequest.getCacheKey(), -1L, new FeedInfoRequestListener());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the avatar row and refreshes the rank list. It is called from onResume and after
     * each successful response.
     */
    private void setData(){
        //粉丝
        if(mFollowerUsers != null && mFollowerUsers.size() >0){
            // Removes the avatars from any earlier call, so repeated calls do not stack
            // duplicates.
            mFansLabal_layout.removeAllViews();
            mFans_layout.setVisibility(View.VISIBLE);
            // Caps the avatar count at what fits across the screen. For example, with 3 followers
            // and room for 5, 3 are shown; with 10 followers, 5 are shown. If the fit is 0 or
            // less, the loop adds nothing.
            int index = Math.min(mFollowerUsers.size(), getUserShowAccount());
            for(int i =0;i < index;i++){
                // Each avatar gets its own params with a 20dp start margin, the same 20 that
                // getUserShowAccount counts in its 40+20 step per avatar.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
                MarginLayoutParamsCompat.setMarginStart(layoutParams, ScreenUtils.dpToPxInt(this, 20));
                // Inflated with no parent, so the layout params are supplied when the view is
                // added below.
                View layout = LayoutInflater.from(this).inflate(R.layout.static_user_touxiang_layout, null);
                ImageView iconImg =(ImageView)layout.findViewById(R.id.circle_touxiang_img);
                ImageView vipImg=(ImageView)layout.findViewById(R.id.circle_vip_img);
                ImageView circleImg=(ImageView)layout.findViewById(R.id.circle_picture_img);
                TextView nickName=(TextView)layout.findViewById(R.id.static_nickname_tv);
                // The VIP badge and the circle frame are shown or hidden together.
                if(mFollowerUsers.get(i).isVip()){
                    vipImg.setVisibility(View.VISIBLE);
                    circleImg.setVisibility(View.VISIBLE);
                }else{
                    vipImg.setVisibility(View.GONE);
                    circleImg.setVisibility(View.GONE);
                }
                nickName.setText(mFollowerUsers.get(i).getUser_name());
                ImageLoader.getInstance().displayImage(mFollowerUsers.get(i).getAvatar(), iconImg, mOptions);
                // A final copy is needed for capture by the anonymous listener. The listener
                // indexes mFollowerUsers when clicked, so it reads whichever list the field holds
                // at that moment.
                final int finalI = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转到相应user
                        UserInfoBase userInfo =
                                mFollowerUsers.get(finalI);

                        // then start it
                        Nav.toUserActivity(StatisticsActivity.this,
                                userInfo.getUser_id());
                    }
                });
                mFansLabal_layout.addView(layout,layoutParams);
            }
        }else{
            mFans_layout.setVisibility(View.GONE);
        }

        //排行榜
        if (mRankDatas != null && mRankDatas.size() > 0){
            mFollowerRank_layout.setVisibility(View.VISIBLE);
            // The list is handed to the adapter because a successful response replaces mRankDatas
            // with a different list from the one given at construction.
            mRankAdapter.NotifyDataChange(mRankDatas);
        }else {
            mFollowerRank_layout.setVisibility(View.GONE);
        }
    }

    /***
     * 动态计算显示用户头像个数
     * @return int
     */
    private int getUserShowAccount(){
        // Works in dp. For example, if the width converts to 360dp, then 360 - 40 - 20 leaves
        // 300dp usable, and 300 / 60 gives 5 avatars.
        int ScreenDP=ScreenUtils.pxToDpCeilInt(this, mSreenWidth);
        int CanuseDP=ScreenDP - 2*20 -20;
        // Integer division drops a partial slot. Less than 60dp of usable width gives 0 or a
        // negative number.
        return CanuseDP /(40+20);

    }


    /**
     * RoboSpice delivers these callbacks on the main thread, so views are updated directly. A
     * failure or an unsuccessful status only shows a toast and leaves the current data in place.
     */
    public final class FeedInfoRequestListener implements RequestListener<USER_PROFILE_recent_stat_detail.Response> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            MelkorToast.toast(StatisticsActivity.this,getSpiceManager().failedDescription(spiceException));
        }

        @Override
        public void onRequestSuccess(USER_PROFILE_recent_stat_detail.Response response) {
            if (response.isSuccess()) {
                // A null stat day shows only the localized suffix string instead of the text
                // "null".
                mTitleTextView.setText((response.getData().getStat_day()==null?"":response.getData().getStat_day()) + getResources().getString(R.string.stastics));
                // Both lists are replaced by the response's values, which may be null. setData
                // then hides the matching section.
                mFollowerUsers = response.getData().getFollower_list();
                mRankDatas=response.getData().getOrder_by_like_count_feed_list();
                setData();
            } else {
                MelkorToast.toast(StatisticsActivity.this,JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
            }
        }
    }

}
