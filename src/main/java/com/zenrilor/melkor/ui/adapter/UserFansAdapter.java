/*
 * Binds each fan record into a reusable row showing name, signature, avatar, VIP marks and a
 * follow button, and lets the user open a profile or toggle following from that row. Click
 * listeners are attached once per row in createNewView, while applyData stores the row's data in
 * view tags so the shared onClick can recover the user id or the record. A follow toggle sends a
 * request through the SpiceManager, flips the record's is_follow on success and redraws the list.
 * beforeRequest and afterRequest bracket that request as empty hooks a subclass can fill.
 */
package com.zenrilor.melkor.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.USER_FOLLOW_follow;
import com.zenrilor.melkor.model.UserFans;
import com.zenrilor.melkor.network.USER_FOLLOW_follow_Request;
import com.zenrilor.melkor.ui.Nav;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.zenrilor.orc.retrofitspice.UiTaskListener;
import com.zenrilor.orc.ui.adapter.EasyAdapter;
import com.zenrilor.orc.util.Cxt;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.ImageUtil;
import com.octo.android.robospice.SpiceManager;

import java.util.List;

public class UserFansAdapter extends EasyAdapter<UserFans> implements View.OnClickListener {

    /**
     * Both text colors are read from resources once per adapter, at construction, and reused by
     * setFollowState for every row.
     */
    private int color_normal=Cxt.getRes().getColor(R.color.text_color_middle);
    private int color_highlight=Cxt.getRes().getColor(R.color.text_color_accent);

    private SpiceManager melkorSpiceManager;

    private final Activity activity;

    public UserFansAdapter(List<UserFans> itemList, SpiceManager melkorSpiceManager, Activity activity) {
        super(itemList);
        this.melkorSpiceManager = melkorSpiceManager;
        this.activity = activity;
    }

    @Override
    public View createNewView(int position, ViewGroup parent, GenericViewHolder holder) {
        View view = createViewFromXml(R.layout.item_user_base);
        holder.setRootView(view);
        // This adapter is the single listener for both clickable parts of every row; onClick tells
        // them apart by view id.
        holder.getChildView(R.id.follow_btn).setOnClickListener(this);
        holder.getChildView(R.id.avatar_layout).setOnClickListener(this);
        return view;
    }

    @Override
    public void applyData(UserFans item, int position, GenericViewHolder holder) {
        holder.getChildTextView(R.id.name_txt).setText(item.getUser_name());
        holder.getChildTextView(R.id.sign_txt).setText(item.getUser_sign());
        if(EmptyChecker.isNotEmpty(item.getAvatar())){
            ImageView avatarView=holder.getChildImageView(R.id.avatar_img);
            ImageUtil.displayImageAsync(avatarView, item.getAvatar(), UniversalImageloaderHelper.getCircleTouxiangOption());
        }else{
            // A recycled row drops the previous user's avatar, loaded or still loading.
            ImageView avatarView=holder.getChildImageView(R.id.avatar_img);
            ImageUtil.getImageLoader().cancelDisplayTask(avatarView);
            avatarView.setImageResource(R.drawable.me_avatar_default);
        }

        // The boxed user id stored here is what onClickAvatar casts back to Integer.
        holder.getChildView(R.id.avatar_layout).setTag(item.getUser_id());

        View followBtn=holder.getChildView(R.id.follow_btn);
        followBtn.setVisibility(item._is_official() ? View.INVISIBLE : View.VISIBLE);
        // The button is hidden only for an official account that is already followed; an official
        // account not yet followed still gets a visible follow button.
        if(item._is_official() && item.getIs_follow()==1){  //mvp官方不让取消关注
            followBtn.setVisibility(View.INVISIBLE);
        }else{
            followBtn.setVisibility(View.VISIBLE);
            setFollowState(item, holder, followBtn);
        }


        boolean showVip=item._is_Vip();
        holder.getChildView(R.id.vip_frame_img).setVisibility(showVip?View.VISIBLE:View.INVISIBLE);
        holder.getChildView(R.id.vip_sign_img).setVisibility(showVip?View.VISIBLE:View.INVISIBLE);
    }


    /**
     * The button's tag is reset to the current record on every bind, so after recycling a click
     * acts on the user now shown. Any is_follow above zero draws the grey "followed" state without
     * the icon, while zero or below draws the accent "follow" state with the icon.
     */
    private void setFollowState(final UserFans user, GenericViewHolder holder, View followBtn) {
        followBtn.setTag(user);
        boolean is_follow= user.getIs_follow() > 0;
        if (is_follow) {
            followBtn.setBackgroundResource(R.drawable.frame_btn_bg_2_normal);
            holder.getChildView(R.id.follow_img).setVisibility(View.GONE);
            holder.getChildTextView(R.id.follow_txt).setTextColor(color_normal);
            holder.getChildTextView(R.id.follow_txt).setText(R.string.followed);
        } else {
            followBtn.setBackgroundResource(R.drawable.frame_btn_bg_1_selected);
            holder.getChildView(R.id.follow_img).setVisibility(View.VISIBLE);
            holder.getChildTextView(R.id.follow_txt).setTextColor(color_highlight);
            holder.getChildTextView(R.id.follow_txt).setText(R.string.follow);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_layout:
                onClickAvatar(v);
                break;
            case R.id.follow_btn:
                onClickFollow(v);
                break;
        }
    }

    private void onClickAvatar(View avatarView) {
        int userId= (Integer) avatarView.getTag();
        Nav.toUserActivity(activity, userId);
    }


    private void onClickFollow(final View followBtn) {
        final UserFans user = (UserFans) followBtn.getTag();
        int userId=user.getUser_id();
        // Exactly 1 means the user is followed now, so the request asks for removal; any other
        // value asks to follow.
        final int isRemove = (user.getIs_follow()==1)?1:0;

        // Runs before the request is queued; afterRequest is its counterpart in onRequestFinished.
        beforeRequest();
        melkorSpiceManager.execute(new USER_FOLLOW_follow_Request(userId, isRemove), new UiTaskListener<USER_FOLLOW_follow.Response>(activity) {
            @Override
            protected void onResponseCorrect(USER_FOLLOW_follow.Response response) {
                // The new state is the opposite of what was sent: a removal (1) leaves 0 and a
                // follow (0) leaves 1. The record changes only after a correct response, and
                // notifyDataSetChanged rebinds the rows so setFollowState redraws the button.
                int new_follow_state = isRemove == 1 ? 0 : 1;
                user.setIs_follow(new_follow_state);
                notifyDataSetChanged();
            }

            @Override
            protected void onRequestFinished() {
                afterRequest();
            }
        });
    }

    /**
     * Empty here; it is public so a subclass can react around each follow request, together with
     * afterRequest.
     */
    public void beforeRequest() {

    }

    public void afterRequest() {

    }
}
