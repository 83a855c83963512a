/*
 * Static helpers that build intents and start screens: login, user detail, the chat screen, the
 * feed detail screen, and logout. Each chat overload passes false for the unread-count flag and
 * forwards its extra to the six-argument version. That version is the only one that checks login
 * and self-chat before starting the chat. Feed detail can be opened plainly from a Context, or for
 * a result from an Activity or a Fragment, always with the same action string and a long "feedID"
 * extra.
 */
package com.zenrilor.melkor.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zenrilor.hxchat.ui.ChatActivity;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.FeedBase;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.ORDER_info;
import com.zenrilor.melkor.model.UserInfoBase;
import com.zenrilor.melkor.model.local.HXCourseChangeInfo;
import com.zenrilor.melkor.model.local.HXUserCourseInfo;
import com.zenrilor.melkor.ui.account.LoginActivity;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.orc.john.model.JohnUser;

public class Nav {
    /**
     * Used only by the debug log in logout.
     */
    private static final String TAG = Nav.class.getSimpleName();
    /**
     * 跳登录页面。
     */
    public static void toLoginActivity(Context from) {
        from.startActivity(new Intent(from, LoginActivity.class));
    }

    /**
     * 跳查看用户详情页面。
     */
    public static void toUserActivity(Context from, int userId) {
        // The screen is resolved through this implicit action rather than a class, so the string
        // must match the action the user-info screen declares.
        Intent intent = new Intent("com.zenrilor.melkor.ACTION_VIEW_USER_INFO");
        intent.putExtra("userId", userId);
        from.startActivity(intent);
    }

    /**
     * 跳聊天页面。
     *
     * @return true表示成功跳转，fale表示发生错误
     */
    public static boolean toChatActivity(Context from, String helpHeId, UserInfoBase helpHeInfo,
                                         boolean showKeyboardWhenAppear) {
        // Passes null as the extra, so the chat opens with no attached item.
        return toChatActivity(from, helpHeId, helpHeInfo, false, null, showKeyboardWhenAppear);
    }

    /**
     * 跳聊天页面。
     *
     * @return true表示成功跳转，fale表示发生错误
     */
    public static boolean toChatActivity(Context from, String helpHeId, UserInfoBase helpHeInfo,
                                         FeedBase feedBase,
                                         boolean showKeyboardWhenAppear) {
        // The feed goes into the untyped extra slot and is handed to ChatActivity.intentFrom
        // unchanged, as the course, order and string overloads below do with theirs.
        return toChatActivity(from, helpHeId, helpHeInfo, false, feedBase, showKeyboardWhenAppear);
    }

    /**
     * 跳聊天页面。
     *
     * @return true表示成功跳转，fale表示发生错误
     */
    public static boolean toChatActivity(Context from, String helpHeId, UserInfoBase helpHeInfo,
                                         HXUserCourseInfo CourseInfo,
                                         boolean showKeyboardWhenAppear) {
        return toChatActivity(from, helpHeId, helpHeInfo, false, CourseInfo, showKeyboardWhenAppear);
    }

    /**
     * 跳聊天页面。
     *
     * @return true表示成功跳转，fale表示发生错误
     */
    public static boolean toChatActivity(Context from, String helpHeId, UserInfoBase helpHeInfo,
                                         HXCourseChangeInfo courseChangeInfo,
                                         boolean showKeyboardWhenAppear) {
        return toChatActivity(from, helpHeId, helpHeInfo, false, courseChangeInfo, showKeyboardWhenAppear);
    }

    /**
     * 跳聊天页面。
     *
     * @return true表示成功跳转，fale表示发生错误
     */
    public static boolean toChatActivity(Context from, String helpHeId, UserInfoBase helpHeInfo,
                                         ORDER_info orderInfo,
                                         boolean showKeyboardWhenAppear) {
        return toChatActivity(from, helpHeId, helpHeInfo, false, orderInfo, showKeyboardWhenAppear);
    }


    /**
     * 跳聊天页面。
     *
     * @return true表示成功跳转，fale表示发生错误
     */
    public static boolean toChatActivity(Context from, String helpHeId, UserInfoBase helpHeInfo,
                                         String PersonCourse,
                                         boolean showKeyboardWhenAppear) {
        return toChatActivity(from, helpHeId, helpHeInfo, false, PersonCourse, showKeyboardWhenAppear);
    }

    /**
     * 跳聊天页面。
     *
     * @return true表示成功跳转，fale表示发生错误
     */
    public static boolean toChatActivity(Context from, String helpHeId, UserInfoBase helpHeInfo,
                                         boolean showUnreadMessageCountOnLeft, Object extra,
                                         boolean showKeyboardWhenAppear) {
        // Stays false in both refusal branches, so the caller learns whether the chat screen was
        // actually started.
        boolean success = false;
        // A user who is not logged in gets the login dialog instead of the chat.
        if (!JohnUser.getSharedUser().hasLogin()) {
            CheckHelper.ShowLoginDialog(from);
        } else if (helpHeId.equals(JohnUser.getSharedUser().getUserIDAsString())) {
            Toast.makeText(from, from.getResources().getString(R.string.chat_cannot_chat_to_self), Toast.LENGTH_SHORT).show();
        } else {
            // Intent construction is left to ChatActivity.intentFrom, which receives every flag
            // and the extra as given.
            from.startActivity(ChatActivity.intentFrom(from, helpHeId, helpHeInfo, showUnreadMessageCountOnLeft, extra,
                    showKeyboardWhenAppear));
            success = true;
        }
        return success;
    }

    /**
     * Opens feed detail without expecting a result.
     */
    public static void toDynamyticActivity(Context from, long feedID) {
        Intent intent = new Intent("com.zenrilor.melkor.dynamic");
        intent.putExtra("feedID", feedID);
        from.startActivity(intent);
    }

    /**
     * 跳动态详情页
     */
    public static void ActivitytoDynamytic(Activity from, long feedID) {
        Intent intent = new Intent("com.zenrilor.melkor.dynamic");
        intent.putExtra("feedID", feedID);
        // Request code 10 is what this activity's onActivityResult receives when the detail screen
        // returns.
        from.startActivityForResult(intent, 10);
    }

    /**
     * 跳动态详情页
     */
    public static void FragmenttoDynamytic(Fragment from, long feedID) {
        Intent intent = new Intent("com.zenrilor.melkor.dynamic");
        intent.putExtra("feedID", feedID);
        // The result returns to this fragment's onActivityResult with the same request code 10.
        from.startActivityForResult(intent, 10);
    }

    /**
     * Clears the login info and the cached app user before bringing the one MainActivity forward
     * (singleTask), which then shows the logged-out state. Finishing this activity drops it from
     * the back stack.
     */
    public static void logout(Activity from) {
        Log.d(TAG, "logout, from:" + from);
        // Both clears happen before startActivity, so MainActivity comes forward with the login
        // info already gone.
        JohnUser.getSharedUser().setLoginInfo(null);
        MelkorUser.reset();
        from.startActivity(new Intent(from, MainActivity.class));
        from.finish();
    }
}
