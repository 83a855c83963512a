/*
 * Drives the main screen's messages tab, starting a chat and sending an order message, all under
 * Robolectric against the local server that ServerSupport starts. Each test first creates server
 * data: it registers accounts, sends chat messages, posts feeds and likes. It then logs the app
 * in, opens the tab and checks rows, badges, the summary line and the connection line. setUp runs
 * before every test, so each test begins with no chat session and a reset user. Asynchronous work
 * is awaited through waitFor, which fails after 5 seconds, and views are read through shows, text
 * and row.
 */
package com.zenrilor.melkor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zenrilor.hxchat.HXHelper;
import com.zenrilor.hxchat.domain.HXCourseChange;
import com.zenrilor.hxchat.ui.ChatActivity;
import com.zenrilor.hxchat.utils.CommonUtils;
import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.ChatTestSupport;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.local.HXCourseChangeInfo;
import com.zenrilor.melkor.ui.me.MeMoreActivity;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.util.DigestUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The messages tab (conversations, delete, summary row, connection line), starting a chat and the order message.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Chat sessions and the cached user are cleared before the server starts, so a login left
        // by an earlier test cannot satisfy the chat-login wait in openMessagesTab.
        ChatTestSupport.logoutAll();
        MelkorUser.reset();
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
    }

    /** Starts the main screen for the logged-in app user, waits for its chat login and shows the messages tab. */
    private MainActivity openMessagesTab() throws Exception {
        // setup() takes the activity through create, start and resume; the tab is clicked only
        // once HXHelper reports the chat login, and idling the main looper runs the work the click
        // posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return HXHelper.isLoginedHX();
            }
        });
        main.findViewById(R.id.tab_messages).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static MessagesFragment messagesFragment(MainActivity main) {
        // Looks up the tab by type among all added fragments and throws an AssertionError instead
        // of returning null when it is absent.
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof MessagesFragment) {
                return (MessagesFragment) fragment;
            }
        }
        throw new AssertionError("no messages tab");
    }

    private static void waitFor(ServerSupport.Condition condition) throws Exception {
        // idleUntil returns false when the condition has not held within 5000 ms, and the
        // assertion turns that into a test failure.
        assertTrue(ServerSupport.idleUntil(condition, 5000));
    }

    private static ServerSupport.Condition shows(final Activity activity, final String text) {
        return new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                // Searches the activity's whole window, so text in list rows, titles and other
                // views all count.
                return AppStart.visibleTexts(activity.getWindow().getDecorView()).contains(text);
            }
        };
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // A ListView creates child rows only when it is laid out, so it is measured and laid out
        // at 480 by 600 px first. position is an adapter index, and subtracting the first visible
        // position turns it into a child index; a row outside that window gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void listsConversationsAndOpensOne() throws Exception {
        ChatTestSupport.Account me = ChatTestSupport.register();
        // Both senders write before the app logs in: 1 message from "99" and 2 from "10001" make
        // the 3 unread counted on the tab badge below.
        ChatTestSupport.sendText("99", me.chatId(), "Welcome to Aman");
        ChatTestSupport.sendText("10001", me.chatId(), "Hello", "How is the training?");
        ChatTestSupport.loginApp(me);
        MainActivity main = openMessagesTab();
        // The chat password is made with the salt the server sent at login.
        String salt = JohnUser.getSharedUser().getEasemobAppSalt();
        assertFalse(salt.isEmpty());
        // The expected password is the MD5 hex of the salt followed by the chat id, compared with
        // the chat manager's private field read by reflection.
        assertEquals(DigestUtils.md5Hex(salt + me.chatId()),
                ReflectionHelpers.getField(EMChatManager.getInstance(), "currentPassword"));
        waitFor(shows(main, "Coach_Lin"));

        ListView list = (ListView) main.findViewById(R.id.message_contact_person_list);
        // Row 0 is the conversation of "10001": its digest is its later message and its unread
        // count is 2, while row 1 holds the conversation of "99".
        View coach = row(list, 0);
        assertEquals("Coach_Lin", ((TextView) coach.findViewById(R.id.talk_item_name)).getText().toString());
        assertEquals("How is the training?", ((TextView) coach.findViewById(R.id.talk_item_digest)).getText().toString());
        assertEquals("2", ((TextView) coach.findViewById(R.id.talk_item_unread)).getText().toString());
        assertEquals("Aman_Assistant", ((TextView) row(list, 1).findViewById(R.id.talk_item_name)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.recent_title).getVisibility());
        assertEquals("3", text(main, R.id.tab_messages_badge));
        // A new user with no likes and no followers gets no summary row.
        assertEquals(View.GONE, main.findViewById(R.id.fav_like_layout).getVisibility());

        // The click only queues the start; the intent is taken from the shadow and the test builds
        // ChatActivity from it itself.
        list.performItemClick(coach, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // The back label checked below works out as 3 unread in total minus the 2 of the opened
        // conversation, leaving the 1 from "99".
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(shows(chat, "Coach_Lin"));
        assertTrue(AppStart.visibleTexts(chat.getWindow().getDecorView()).contains("How is the training?"));
        // Opened from the list, the back button counts the unread messages of the other conversations.
        assertEquals("Back (1)", text(chat, R.id.chat_back));
    }

    @Test
    public void deletesConversation() throws Exception {
        ChatTestSupport.Account me = ChatTestSupport.register();
        ChatTestSupport.sendText("10001", me.chatId(), "Hello");
        ChatTestSupport.loginApp(me);
        MainActivity main = openMessagesTab();
        waitFor(shows(main, "Coach_Lin"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_messages_badge).getVisibility());

        ListView list = (ListView) main.findViewById(R.id.message_contact_person_list);
        View coach = row(list, 0);
        // A 200 px leftward drag opens the row by exactly swipe_list_right_width, which exposes
        // the delete button checked next.
        swipeLeft(list, coach);
        assertEquals(list.getResources().getDimensionPixelSize(R.dimen.swipe_list_right_width), coach.getScrollX());
        coach.findViewById(R.id.talk_item_delete).performClick();
        // Runs the deletion and the list update the click posted, before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();

        // With the only conversation deleted, the adapter is empty, so the empty tip shows and
        // both the recent title and the tab badge are hidden.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(HXHelper.getAllConversations().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tip_background_layout).getVisibility());
        assertEquals("No messages yet", text(main, R.id.tip_background_title));
        assertEquals(View.GONE, main.findViewById(R.id.recent_title).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tab_messages_badge).getVisibility());
    }

    /**
     * Sends one gesture at the row's vertical centre: a down at x 400, ten moves from x 380 to x
     * 200 in 20 px steps, and an up at x 200.
     */
    private static void swipeLeft(ListView list, View row) {
        long down = SystemClock.uptimeMillis();
        // getTop is only valid after the layout done in row, and y is in list coordinates because
        // the events go to the list.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int x = 380; x >= 200; x -= 20) {
            // Event times rise with each move: x 380 gives down+20 and x 200 gives down+200, and
            // the up at down+300 comes after the last move.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 200, y, 0));
    }

    @Test
    public void summaryRowColoursTheCountsAndOpensStatistics() throws Exception {
        ChatTestSupport.Account me = ChatTestSupport.register();
        ChatTestSupport.Account fan = ChatTestSupport.register();
        // 11 likes and 1 follower: the follower's "1" must not be found inside "11".
        for (int i = 0; i < 11; i++) {
            // Each pass posts a feed as the user on channel 1 and has the fan like it, which makes
            // the 11 likes.
            String feed = me.call("/FEA", "channel_id", "1", "content", "Day " + i).path("feed_id").asText();
            fan.call("/UMM", "mark_type", "like", "feed_id", feed);
        }
        fan.call("/USF", "follow_id", me.chatId());
        ChatTestSupport.loginApp(me);
        MainActivity main = openMessagesTab();
        final TextView summary = (TextView) main.findViewById(R.id.fav_like_tv);
        // The summary line fills in asynchronously after login, so the test waits for "11" before
        // reading it.
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return summary.getText().toString().contains("11");
            }
        });

        String text = summary.getText().toString();
        assertEquals("Last 7 days: 11 new likes, 1 new followers", text);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fav_like_layout).getVisibility());
        Spanned spanned = (Spanned) summary.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Exactly two colour spans are expected, and the first must cover "11".
        assertEquals(2, spans.length);
        assertEquals("11", text.substring(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])));
        // In "Last 7 days: 11 new likes, 1 new followers", indexOf(", 1 ") points at the comma
        // after "likes". Adding 2 lands on the follower digit and adding 3 just past it, so the
        // second span covers that single "1" and not a "1" inside "11".
        assertEquals(text.indexOf(", 1 ") + 2, spanned.getSpanStart(spans[1]));
        assertEquals(text.indexOf(", 1 ") + 3, spanned.getSpanEnd(spans[1]));

        main.findViewById(R.id.fav_like_layout).performClick();
        assertEquals(StatisticsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectionLineShowsTheErrorAndReconnects() throws Exception {
        ChatTestSupport.loginApp(ChatTestSupport.register());
        final MainActivity main = openMessagesTab();
        MessagesFragment messages = messagesFragment(main);
        assertEquals("Messages", text(main, R.id.messages_title));
        assertEquals(View.GONE, main.findViewById(R.id.net_error_item).getVisibility());

        // onHXConnectChanged is called directly: -1023 and -1014 each have their own message,
        // while -1001 stands for the fallback case tested next.
        messages.onHXConnectChanged(-1023);
        assertEquals("Messages (offline)", text(main, R.id.messages_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.net_error_item).getVisibility());
        assertEquals("Your chat account has been removed", text(main, R.id.tv_connect_errormsg));
        messages.onHXConnectChanged(-1014);
        assertEquals("Your account is signed in on another device", text(main, R.id.tv_connect_errormsg));
        // Any other error: the config's text for an unreachable server, or for no network.
        messages.onHXConnectChanged(-1001);
        assertEquals("Cannot reach the chat server. Tap to retry", text(main, R.id.tv_connect_errormsg));

        // Tapping the row logs in again; the title cycles while connecting, then comes back.
        main.findViewById(R.id.net_error_item).performClick();
        // Two waits are needed: the title first shows a "Connecting" prefix while the login runs,
        // then returns to plain "Messages" once it succeeds.
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return text(main, R.id.messages_title).startsWith("Connecting");
            }
        });
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return text(main, R.id.messages_title).equals("Messages");
            }
        });
        assertEquals(View.GONE, main.findViewById(R.id.net_error_item).getVisibility());

        // Removing the active network switches the fallback message from the unreachable-server
        // text to the no-network text.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        messages.onHXConnectChanged(-1001);
        assertEquals("No network connection", text(main, R.id.tv_connect_errormsg));
        // Without network a tap only cycles the title; logging out stops the cycle and closes the chat session
        // when the tab shows again.
        main.findViewById(R.id.net_error_item).performClick();
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return text(main, R.id.messages_title).startsWith("Connecting");
            }
        });
        // Clearing the login, then leaving the tab and coming back, makes the tab show again while
        // logged out.
        JohnUser.getSharedUser().setLoginInfo(null);
        main.findViewById(R.id.tab_feeds).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tab_messages).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(HXHelper.isLoginedHX());
        assertEquals("Messages", text(main, R.id.messages_title));
        assertEquals(View.GONE, main.findViewById(R.id.net_error_item).getVisibility());
        // The title must stay "Messages" for the whole 1500 ms, so a false result from idleUntil
        // is the proof that the cycle stopped.
        assertFalse(ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return !text(main, R.id.messages_title).equals("Messages");
            }
        }, 1500));
    }

    @Test
    public void startChatNeedsLoginAndAnotherUser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without a login, toChatActivity returns false and shows a dialog asking the user to log
        // in, and no activity is started.
        assertFalse(Nav.toChatActivity(activity, "10001", null, true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.visibleTexts(dialog.getWindow().getDecorView())
                .contains(activity.getString(R.string.intent_to_login)));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ChatTestSupport.Account me = ChatTestSupport.register();
        ChatTestSupport.loginApp(me);
        // Chatting with the user's own chat id is refused with a toast, and again nothing starts.
        assertFalse(Nav.toChatActivity(activity, me.chatId(), null, true));
        assertEquals(activity.getString(R.string.chat_cannot_chat_to_self), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Settings' feedback row opens the chat with the official account.
        MeMoreActivity more = Robolectric.buildActivity(MeMoreActivity.class).setup().get();
        more.findViewById(R.id.feed_back_row).performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The official account's name appears in the opened chat only after its data arrives, so
        // the test waits for it.
        waitFor(shows(chat, "Aman_Assistant"));
    }

    @Test
    public void orderMessageGoesToThePromoter() throws Exception {
        ChatTestSupport.Account me = ChatTestSupport.register();
        ChatTestSupport.loginApp(me);
        // No main screen runs here to log the chat in, so the session is opened directly.
        ChatTestSupport.chatLogin(me.chatId());
        HXCourseChange order = new HXCourseChange("1", "21-day fat-loss camp", "2025-03-07 10:00:00",
                "Buyer: " + me.name, "10001", "199.00", "2", "1", "", "", "10001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The promoter is passed as the number 10001, and the message lands in the conversation
        // whose id is the string "10001".
        SendMessage.sendOrderMessage(activity, 10001, new HXCourseChangeInfo(order, true));

        List<EMMessage> sent = EMChatManager.getInstance().getConversation("10001").getAllMessages();
        assertEquals(1, sent.size());
        // 4 is the ext type the test expects on an order message, and the course name is read back
        // from that message's payload.
        assertEquals(4, CommonUtils.getMessageExtType(sent.get(0)));
        assertEquals("21-day fat-loss camp", CommonUtils.getCourseChangeAtMessage(sent.get(0)).getChangInfoName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.intentFrom(activity, "10001", null, false, null, false)).setup().get();
        // The chat screen renders the order as a "Course bought:" line with the course name.
        waitFor(shows(chat, "Course bought: 21-day fat-loss camp"));

        // Without a chat session the send fails.
        EMChatManager.getInstance().logout();
        SendMessage.sendOrderMessage(activity, 10001, new HXCourseChangeInfo(order, true));
        // After the chat logout, the same send ends in the chat_send_fail toast.
        assertEquals(activity.getString(R.string.chat_send_fail), ShadowToast.getTextOfLatestToast());
    }
}
