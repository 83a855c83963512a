/*
 * Sends a course-change notice into an Easemob chat conversation. The message is a TXT message
 * whose data is placed in attributes by CommonUtils.setCourseChangeAtMessage. It is added to the
 * local conversation and then sent. Only a failed send is reported, as a toast; success and
 * progress are ignored.
 */
package com.zenrilor.melkor.ui;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenrilor.hxchat.domain.HXCourseChange;
import com.zenrilor.hxchat.utils.CommonUtils;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.local.HXCourseChangeInfo;
import com.zenrilor.melkor.util.MelkorToast;

public class SendMessage {

    /**
     * Static and overwritten on every call, so it always holds the conversation of the last talker
     * used.
     */
    private static EMConversation conversation;

    public static void sendOrderMessage(final Context context, int hx_talker_id, HXCourseChangeInfo courseChangeInforamtion) {
        // Fetched before the null check, so a null info still looks up the conversation but sends
        // nothing.
        conversation = EMChatManager.getInstance().getConversation(String.valueOf(hx_talker_id));
        if (courseChangeInforamtion != null) {

            // create a message
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

            //设置消息体
            HXCourseChange hxCourseChange = courseChangeInforamtion.getCourseChangeInfo();
            CommonUtils.setCourseChangeAtMessage(message, hxCourseChange);

            //设置当前会话Melkor app 版本号，
            message.setAttribute("kHNMessageExtpuaHomeAppVersion", 10086);

            // The body text is empty; the course-change data travels in the attributes set above.
            TextMessageBody txtBody = new TextMessageBody("");
            message.addBody(txtBody);

            //设置接收者
            message.setReceipt(String.valueOf(hx_talker_id));

            //把消息加入到此会话对象中
            conversation.addMessage(message);

            //发送消息
            EMChatManager.getInstance().sendMessage(message, new EMCallBack() {//发送消息
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int i, String s) {
                    // The callback captures context to show a localized send-failed toast.
                    MelkorToast.toast(context, context.getString(R.string.chat_send_fail));
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });


        }
    }
}
