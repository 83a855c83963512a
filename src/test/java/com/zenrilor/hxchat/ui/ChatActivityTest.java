/*
 * Robolectric tests of the chat screen running against a test server. Before each test, every
 * session is logged out, the server and spice services are started and a fresh account is
 * registered. Most tests then log in and open ChatActivity through its intent builder. Helpers
 * wait on conditions for up to five seconds, force a fixed layout before reading visible texts,
 * and fetch a conversation's newest message. The tests cover message kinds and sending, the extra
 * given on opening, the shared profile cache, the big picture view and the incoming-call
 * broadcast.
 */
package com.zenrilor.hxchat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.zenrilor.hxchat.HXHelper;
import com.zenrilor.hxchat.domain.HXBanner;
import com.zenrilor.hxchat.domain.HXCourse;
import com.zenrilor.hxchat.domain.HXCourseChange;
import com.zenrilor.hxchat.utils.CommonUtils;
import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.ChatTestSupport;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.Course;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.model.ORDER_info;
import com.zenrilor.melkor.model.local.HXCourseChangeInfo;
import com.zenrilor.melkor.model.local.HXUserCourseInfo;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The chat screen: messages by kind, sending text, emoji and pictures, the opening extra, the big picture view and
 * incoming calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Set anew before each test. Its chatId is both the local chat user and the peer that account
     * 10001 writes to.
     */
    private ChatTestSupport.Account me;

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.logoutAll();
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        me = ChatTestSupport.register();
    }

    /** The app user and its chat session are this account, as after login on the main screen. */
    private void login() throws Exception {
        // The app user logs in first, then the chat session with an empty password. The callback
        // ignores every outcome, so success is found by polling isLoginedHX.
        ChatTestSupport.loginApp(me);
        HXHelper.login(me.chatId(), "", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Fails the test if the chat session is not logged in within the wait limit.
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return HXHelper.isLoginedHX();
            }
        });
    }

    /**
     * Asserts that the condition holds within 5000 ms of idling, so a hung step fails instead of
     * blocking.
     */
    private static void waitFor(ServerSupport.Condition condition) throws Exception {
        assertTrue(ServerSupport.idleUntil(condition, 5000));
    }

    private static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A measure and layout pass at a fixed 480 by 2000 gives every view, list rows included, a
        // size before visibleTexts walks the tree.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        return AppStart.visibleTexts(root);
    }

    private static ChatActivity openChat(String peer, boolean unreadOnLeft, Object extra, boolean keyboard) throws Exception {
        Intent intent = ChatActivity.intentFrom(RuntimeEnvironment.getApplication(), peer, null, unreadOnLeft, extra, keyboard);
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                // Waits until the title is no longer all digits, meaning the peer's name has
                // replaced its id. For example, 10001 turns into Coach_Lin.
                return !((TextView) chat.findViewById(R.id.chat_title)).getText().toString().matches("\\d+");
            }
        });
        return chat;
    }

    /**
     * Takes the newest message of the conversation. It throws on an empty conversation, so it is
     * called after a send.
     */
    private static EMMessage last(String peer) {
        List<EMMessage> messages = EMChatManager.getInstance().getConversation(peer).getAllMessages();
        return messages.get(messages.size() - 1);
    }

    /**
     * Writes a 40 by 30 PNG of one solid color into the cache dir. Different names keep the test
     * files apart.
     */
    private static File picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void showsMessagesByKindAndSendsTextEmojiAndPictures() throws Exception {
        // As peer 10001, sends six messages while the account is offline: plain text, a system
        // notice, article, course and course-change cards, and one with the unknown ext type 9.
        ChatTestSupport.chatLogin("10001");
        ChatTestSupport.send(me.chatId(), ChatTestSupport.textMessage("Hello there"));
        EMMessage system = ChatTestSupport.textMessage("You are now friends");
        system.setAttribute("kHXMessageExtKeySystemId", "7");
        ChatTestSupport.send(me.chatId(), system);
        EMMessage article = ChatTestSupport.textMessage("");
        CommonUtils.setArticleAtMessage(article, new HXBanner(HXBanner.TYPE.FEED, "5", "Squats done today!", ""));
        ChatTestSupport.send(me.chatId(), article);
        EMMessage course = ChatTestSupport.textMessage("");
        CommonUtils.setCourseAtMessage(course, new HXCourse("1", "", "", "21-day fat-loss camp", "199.00", "",
                "10001", "", "", "", "", "", "10001"));
        ChatTestSupport.send(me.chatId(), course);
        EMMessage change = ChatTestSupport.textMessage("");
        CommonUtils.setCourseChangeAtMessage(change, new HXCourseChange("3", "Posture correction",
                "2025-01-02 10:00:00", "Moved to Friday", "10001", "5 days", "1", "2", "", "", "10001"));
        ChatTestSupport.send(me.chatId(), change);
        EMMessage unknown = ChatTestSupport.textMessage("voice note");
        unknown.setAttribute("kHXMessageExtType", 9);
        ChatTestSupport.send(me.chatId(), unknown);
        // Hands the chat session over from the peer to the account, whose conversation now holds
        // the six messages.
        EMChatManager.getInstance().logout();
        login();

        // No extra, keyboard requested. This is why the input has focus and soft input is visible
        // below.
        ChatActivity chat = openChat("10001", false, null, true);
        assertEquals("Coach_Lin", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        List<String> shown = texts(chat);
        // Each kind renders its own way. The course card shows "Course · " plus the price. The
        // change card shows the price, reason and time on three lines. Type 9 falls back to a
        // fixed notice.
        for (String text : new String[] {"Hello there", "You are now friends", "Squats done today!",
                "21-day fat-loss camp", "Course · 199.00", "Course changed: Posture correction",
                "5 days\nMoved to Friday\n2025-01-02 10:00:00", "This message cannot be shown in this version"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertTrue(chat.findViewById(R.id.chat_input).hasFocus());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE,
                chat.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        // Opening the chat marks every message of the conversation as read.
        assertEquals(0, EMChatManager.getInstance().getConversation("10001").getUnreadMsgCount());

        // Text with an emoji from the keyboard; backspace takes off a whole emoji.
        EditText input = (EditText) chat.findViewById(R.id.chat_input);
        input.setText("Thanks coach ");
        input.setSelection(input.length());
        chat.findViewById(R.id.chat_emoji_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_emoji_pager).getVisibility());
        GridView emoji = (GridView) chat.findViewById(R.id.emoji_keyboard_gridview);
        assertEquals(21, emoji.getCount());
        // The grid has 21 cells. Cell 0 adds one emoji and cell 1 a second. Cell 20, the last,
        // deletes the second as a whole surrogate pair, which leaves only the first.
        emoji.performItemClick(null, 0, 0);
        emoji.performItemClick(null, 1, 1);
        emoji.performItemClick(null, 20, 20);
        assertEquals("Thanks coach \uD83D\uDE00", input.getText().toString());
        // Sending clears the input and stores the exact text as the newest message.
        chat.findViewById(R.id.chat_send_btn).performClick();
        assertEquals("", input.getText().toString());
        assertEquals("Thanks coach \uD83D\uDE00", ((TextMessageBody) last("10001").getBody()).getMessage());
        assertTrue(texts(chat).contains("Thanks coach \uD83D\uDE00"));

        // A picture from the gallery.
        chat.findViewById(R.id.chat_picture_btn).performClick();
        // The picture button starts a picker with ACTION_GET_CONTENT. Returning RESULT_OK with a
        // file URI plays the user choosing that image.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture("gym.png", 0xFF3366CC))));
        // The sent image's local file must exist and not be empty.
        EMMessage sent = last("10001");
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        assertTrue(new File(((ImageMessageBody) sent.getBody()).getLocalUrl()).length() > 0);

        // The peer receives both.
        EMChatManager.getInstance().logout();
        ChatTestSupport.chatLogin("10001");
        List<EMMessage> received = EMChatManager.getInstance().getConversation(me.chatId()).getAllMessages();
        // After the peer logs back in, the picture must be its newest message, received rather
        // than sent.
        assertEquals(EMMessage.Direct.RECEIVE, received.get(received.size() - 1).direct);
        assertEquals(EMMessage.Type.IMAGE, received.get(received.size() - 1).getType());
        EMChatManager.getInstance().logout();
    }

    @Test
    public void extraBecomesTheFirstMessage() throws Exception {
        login();
        // Feed 1, fetched through /FEI, becomes an article card of kind 2 that carries the feed id
        // and shows the feed text.
        Feed feed = BaseResponse.ObjectFromJSONString(ChatTestSupport.call("/FEI", "feed_id", "1").toString(), Feed.class);
        ChatActivity chat = openChat("10001", false, feed, true);
        assertEquals(2, CommonUtils.getMessageExtType(last("10001")));
        assertEquals(String.valueOf(feed.getFeed_id()), CommonUtils.getArticleAtMessage(last("10001")).getId());
        assertTrue(texts(chat).contains(feed.getContent()));

        Course course = BaseResponse.ObjectFromJSONString(
                "{\"course_id\":1,\"course_name\":\"21-day fat-loss camp\",\"course_price\":\"199.00\"}", Course.class);
        // A course extra becomes a course card with course id 1 and teacher 10001, the peer. With
        // keyboard false the soft input is hidden.
        chat = openChat("10001", false, new HXUserCourseInfo(course, true), false);
        HXCourse card = CommonUtils.getCourseAtMessage(last("10001"));
        assertEquals("1", card.getCourseID());
        assertEquals("10001", card.getTeacherID());
        assertTrue(texts(chat).contains("Course · 199.00"));
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN,
                chat.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);

        // A course-change extra becomes a card of kind 4.
        HXCourseChange change = new HXCourseChange("2", "Posture correction", "2025-03-07 10:00:00", "Now 5 days",
                me.chatId(), "5 days", "1", "2", "", "", me.chatId());
        chat = openChat("10001", false, new HXCourseChangeInfo(change, true), false);
        assertEquals(4, CommonUtils.getMessageExtType(last("10001")));
        assertTrue(texts(chat).contains("Course changed: Posture correction"));

        // A plain String extra is sent as a text message unchanged.
        chat = openChat("10001", false, "Hello coach, I would like a private tailored course", false);
        assertEquals("Hello coach, I would like a private tailored course",
                ((TextMessageBody) last("10001").getBody()).getMessage());
        assertTrue(texts(chat).contains("Hello coach, I would like a private tailored course"));

        ORDER_info order = BaseResponse.ObjectFromJSONString("{\"order_info\":{\"order_sn\":\"20250307001\","
                + "\"course_name\":\"21-day fat-loss camp\",\"order_price\":199.0}}", ORDER_info.class);
        // An order extra for peer 99 becomes a refund sentence with the order number, the course
        // name and the price with two decimals, so 199.0 shows as 199.00.
        chat = openChat("99", false, order, false);
        assertEquals("I would like a refund for order 20250307001 (21-day fat-loss camp, 199.00).",
                ((TextMessageBody) last("99").getBody()).getMessage());
        assertEquals("Aman_Assistant", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
    }

    @Test
    public void reopenedChatSharesTheCachedProfile() throws Exception {
        login();
        openChat("10001", false, null, false);
        openChat("10001", false, null, false);
        // Equal profile requests share one cache entry.
        int profiles = 0;
        // Two openings of the same chat issue equal profile requests. Exactly one cache file name
        // may contain the request class.
        for (String name : new File(RuntimeEnvironment.getApplication().getCacheDir(), "robospice-cache").list()) {
            profiles += name.contains("USER_PROFILE_info_simple_Request") ? 1 : 0;
        }
        assertEquals(1, profiles);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureOpensTheBigPictureView() throws Exception {
        login();
        ChatActivity chat = openChat("10001", false, null, false);
        for (File file : new File[] {picture("a.png", 0xFFCC3333), picture("b.png", 0xFF33CC33)}) {
            chat.findViewById(R.id.chat_picture_btn).performClick();
            shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(file)));
        }
        texts(chat);
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        // Child index is adapter position minus first visible position. For example, with 4 rows
        // and the first visible at 0, the newest picture is child 3.
        View second = list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
        second.findViewById(R.id.chat_item_bubble).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowBigImageActivity.class.getName(), intent.getComponent().getClassName());

        ShowBigImageActivity big = Robolectric.buildActivity(ShowBigImageActivity.class, intent).setup().get();
        // Advances the main looper 50 ms before the label is read. "2/2" means the tapped picture
        // is the second of two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("2/2", ((TextView) big.findViewById(R.id.position)).getText().toString());
        // A tap on the photo hides the label and the save button.
        ViewGroup pager = (ViewGroup) big.findViewById(R.id.big_image_view_pager);
        View photo = null;
        // Pages are matched by their tag's message id to the newest message, so the photo used is
        // the one on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((EMMessage) pager.getChildAt(i).getTag()).getMsgId().equals(last("10001").getMsgId())) {
                photo = pager.getChildAt(i).findViewById(R.id.big_image);
            }
        }
        // The first tap hides the position label and the save button, and a second tap shows them
        // again.
        tap(photo);
        assertEquals(View.INVISIBLE, big.findViewById(R.id.position).getVisibility());
        assertEquals(View.INVISIBLE, big.findViewById(R.id.more_imageview).getVisibility());
        tap(photo);
        assertEquals(View.VISIBLE, big.findViewById(R.id.more_imageview).getVisibility());
        big.findViewById(R.id.more_imageview).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.visibleTexts(sheet.getWindow().getDecorView()).contains(big.getString(R.string.image_save)));
    }

    /**
     * Sends a down and an up 50 ms apart at the view's center, then idles past the double-tap
     * timeout so the tap counts as a single tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The extra 50 ms keeps the next tap from pairing with this one into a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    @Test
    public void incomingCallReachesCallReceiverWhenLoggedIn() throws Exception {
        Intent call = new Intent(EMChatManager.getInstance().getIncomingCallBroadcastAction());
        RuntimeEnvironment.getApplication().sendBroadcast(call);
        shadowOf(Looper.getMainLooper()).idle();
        // Before login the broadcast must leave no CallReceiver log. After login the log must
        // appear within the wait.
        assertTrue(ShadowLog.getLogsForTag("CallReceiver").isEmpty());

        login();
        RuntimeEnvironment.getApplication().sendBroadcast(call);
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return !ShadowLog.getLogsForTag("CallReceiver").isEmpty();
            }
        });
    }
}
