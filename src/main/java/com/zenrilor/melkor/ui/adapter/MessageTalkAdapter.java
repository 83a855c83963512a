/*
 * getView binds one EMConversation per row and resolves the peer's profile from mUsers on each
 * call, so filling the map and calling notifyDataSetChanged is enough to swap user names for
 * profile names. Row layout is redone on every bind: the content takes the full width and the
 * delete area mRightWidth. Taps on the delete area go to the listener with the row position.
 */
package com.zenrilor.melkor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrilor.hxchat.utils.CommonUtils;
import com.zenrilor.hxchat.utils.TimeStampUtils;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.UserInfoBase;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Conversation rows of the messages tab: the peer's avatar and name (from the profiles map, keyed
 * by the numeric chat user name; the user name itself until the profile arrives), the last
 * message's digest and time, and the unread count. Swiping a row shows a delete area of the given
 * width on its right.
 */
public class MessageTalkAdapter extends ArrayAdapter<EMConversation> {

    /**
     * Receives the tapped delete view and the row position it was bound to.
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

    private HashMap<Integer, UserInfoBase> mUsers;
    /**
     * Width in pixels given to the delete area.
     */
    private int mRightWidth;
    private onRightItemClickListener mListener;

    public MessageTalkAdapter(Context context, ArrayList<EMConversation> conversations,
                              HashMap<Integer, UserInfoBase> users, int rightWidth) {
        super(context, R.layout.message_talk_item, conversations);
        mUsers = users;
        mRightWidth = rightWidth;
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.message_talk_item, parent, false);
        }
        // LinearLayout params require the row's parent to be a LinearLayout. The content fills the
        // parent's width and the delete area adds mRightWidth beyond it.
        convertView.findViewById(R.id.talk_item_content).setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View delete = convertView.findViewById(R.id.talk_item_delete);
        delete.setLayoutParams(new LinearLayout.LayoutParams(mRightWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener is replaced on every bind, so a recycled row reports the position it shows
        // now, not the one it was created for.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the delete area do nothing.
                if (mListener != null) {
                    mListener.onRightItemClick(v, position);
                }
            }
        });

        EMConversation conversation = getItem(position);
        UserInfoBase user = null;
        // Group conversations skip the lookup, so they always show the raw user name and no avatar
        // url.
        if (!conversation.isGroup()) {
            // The user name must be a decimal integer, or Integer.valueOf throws
            // NumberFormatException; a missing profile leaves user null.
            user = mUsers.get(Integer.valueOf(conversation.getUserName()));
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.talk_item_avatar);
        ImageLoader.getInstance().displayImage(user == null ? null : user.getAvatar(), avatar,
                UniversalImageloaderHelper.getCircleTouxiangOption());
        ((TextView) convertView.findViewById(R.id.talk_item_name)).setText(
                user == null ? conversation.getUserName() : user.getUser_name());

        // A conversation without messages shows an empty digest and time.
        EMMessage last = conversation.getLastMessage();
        ((TextView) convertView.findViewById(R.id.talk_item_digest)).setText(
                last == null ? "" : CommonUtils.getMessageDigest(last, getContext()));
        ((TextView) convertView.findViewById(R.id.talk_item_time)).setText(
                last == null ? "" : TimeStampUtils.wxShortRelativeDateSinceNow(new Date(last.getMsgTime())));

        TextView unread = (TextView) convertView.findViewById(R.id.talk_item_unread);
        int count = conversation.getUnreadMsgCount();
        // A count of 0 hides the label, so no "0" badge appears.
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(count));
        return convertView;
    }
}
