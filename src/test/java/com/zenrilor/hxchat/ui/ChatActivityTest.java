package com.zenrilor.hxchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zenrilor.hxchat.HXHelper;
import com.zenrilor.hxchat.domain.HXBanner;
import com.zenrilor.hxchat.domain.HXCourse;
import com.zenrilor.hxchat.domain.HXCourseChange;
import com.zenrilor.hxchat.utils.CommonUtils;
import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.ChatTestSupport;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest {

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.logoutAll();
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
    }

    private void loginChat(ChatTestSupport.Account me) throws Exception {
        ChatTestSupport.loginApp(me);
        HXHelper.login(me.chatId(), "", new EMCallBack() {
            public void onSuccess() {}
            public void onError(int code, String message) {}
            public void onProgress(int progress, String status) {}
        });
        ServerSupport.idleUntil(new ServerSupport.Condition() {
            public boolean holds() {
                return HXHelper.isLoginedHX();
            }
        }, 5000);
    }

    @Test
    public void showsMessagesByKind() throws Exception {
        ChatTestSupport.Account me = ChatTestSupport.register();
        ChatTestSupport.chatLogin("10001");
        ChatTestSupport.send(me.chatId(), ChatTestSupport.textMessage("Hello there"));
        EMMessage system = ChatTestSupport.textMessage("You are now friends");
        system.setAttribute("kHXMessageExtKeySystemId", "7");
        ChatTestSupport.send(me.chatId(), system);
        EMMessage article = ChatTestSupport.textMessage("");
        CommonUtils.setArticleAtMessage(article, new HXBanner(HXBanner.TYPE.FEED, "5", "Squats done today!", ""));
        ChatTestSupport.send(me.chatId(), article);
        EMMessage course = ChatTestSupport.textMessage("");
        CommonUtils.setCourseAtMessage(course, new HXCourse("1", "", "", "21-day fat-loss camp", "199.00", "", "10001", "", "", "", "", "", "10001"));
        ChatTestSupport.send(me.chatId(), course);
        EMMessage change = ChatTestSupport.textMessage("");
        CommonUtils.setCourseChangeAtMessage(change, new HXCourseChange("3", "Posture correction", "2025-01-02 10:00:00", "Moved to Friday", "10001", "5 days", "1", "2", "", "", "10001"));
        ChatTestSupport.send(me.chatId(), change);
        EMMessage unknown = ChatTestSupport.textMessage("voice note");
        unknown.setAttribute("kHXMessageExtType", 9);
        ChatTestSupport.send(me.chatId(), unknown);
        EMChatManager.getInstance().logout();
        loginChat(me);

        Intent intent = ChatActivity.intentFrom(RuntimeEnvironment.getApplication(), "10001", null, true, null, true);
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ServerSupport.idleUntil(new ServerSupport.Condition() {
            public boolean holds() {
                return AppStart.visibleTexts(chat.getWindow().getDecorView()).contains("Coach_Lin");
            }
        }, 5000);
        System.out.println(AppStart.visibleTexts(chat.getWindow().getDecorView()));
        AppStart.screenshot(chat, "chat");
        // text
        ((android.widget.EditText) chat.findViewById(R.id.chat_input)).setText("Thanks coach");
        chat.findViewById(R.id.chat_send_btn).performClick();
        chat.findViewById(R.id.chat_emoji_btn).performClick();
        ServerSupport.idleUntil(new ServerSupport.Condition() {
            public boolean holds() {
                return chat.findViewById(R.id.emoji_keyboard_gridview) != null;
            }
        }, 3000);
        android.widget.GridView grid = (android.widget.GridView) chat.findViewById(R.id.emoji_keyboard_gridview);
        System.out.println("grid " + grid + " count " + (grid == null ? -1 : grid.getCount()));
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 20, 20);
        System.out.println("input: " + ((android.widget.EditText) chat.findViewById(R.id.chat_input)).getText());
        AppStart.screenshot(chat, "chat2");
        // picture
        java.io.File png = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xFF3366CC);
        java.io.FileOutputStream out = new java.io.FileOutputStream(png);
        bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        chat.findViewById(R.id.chat_picture_btn).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult();
        System.out.println("pick " + pick.intent);
        org.robolectric.Shadows.shadowOf(chat).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        ServerSupport.idleUntil(new ServerSupport.Condition() { public boolean holds() { return false; } }, 500);
        AppStart.screenshot(chat, "chat3");
        System.out.println("msgs " + EMChatManager.getInstance().getConversation("10001").getAllMessages().size());
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        int last = list.getCount() - 1;
        View row = list.getChildAt(last - list.getFirstVisiblePosition());
        row.findViewById(R.id.chat_item_bubble).performClick();
        Intent big = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        System.out.println("big " + big);
        ShowBigImageActivity bigA = Robolectric.buildActivity(ShowBigImageActivity.class, big).setup().get();
        ServerSupport.idleUntil(new ServerSupport.Condition() { public boolean holds() { return false; } }, 300);
        System.out.println(AppStart.visibleTexts(bigA.getWindow().getDecorView()));
        AppStart.screenshot(bigA, "big");
        bigA.findViewById(R.id.more_imageview).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d + " " + (d == null ? "" : AppStart.visibleTexts(d.getWindow().getDecorView())));
    }
}
