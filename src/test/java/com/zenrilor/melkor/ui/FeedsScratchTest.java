package com.zenrilor.melkor.ui;

import static com.zenrilor.melkor.ui.FeedsTestSupport.*;

import android.widget.ListView;

import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.JohnUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedsScratchTest {
    @Test
    public void look() throws Exception {
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        AccountLoginResult reader = newUser("Scratch_reader");
        call(reader, "CHF?channel_id=3");
        System.out.println("CHL " + call(reader, "CHL").path("followed").size());
        JohnUser.getSharedUser().setLoginInfo(reader);
        System.out.println("before " + JohnUser.getSharedUser().getSessionID() + " " + reader.getSession_id());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pause(2000);
        System.out.println("after " + JohnUser.getSharedUser().getSessionID() + " user " + JohnUser.getSharedUser().getUserID());
        System.out.println("CHL " + call(reader, "CHL").path("followed").size());
        FeedsFragment feeds = feedsFragment(main);
        ListView list = listView(feeds);
        System.out.println("count " + list.getCount() + " adapter " + feeds.getmAdapter().getCount() + " h " + list.getHeight()
            + " first " + list.getFirstVisiblePosition() + " last " + list.getLastVisiblePosition() + " children " + list.getChildCount());
        list.setSelection(list.getCount() - 2);
        pause(1000);
        System.out.println("first " + list.getFirstVisiblePosition() + " last " + list.getLastVisiblePosition() + " children " + list.getChildCount());
        long id = post(newUser("Scratch_author"), 3, "Scratch like");
        main.findViewById(com.zenrilor.melkor.R.id.tab_feeds).performClick();
        pause(2000);
        System.out.println("ids " + ids(feeds));
        android.view.View row = row(feeds, id);
        System.out.println("net+login " + com.zenrilor.melkor.util.CheckHelper.CheckNetAndHasLogin(main));
        android.view.View b = row.findViewById(com.zenrilor.melkor.R.id.feeds_frends_zan_imgbt);
        System.out.println("click " + b.performClick() + " " + b.hasOnClickListeners());
        pause(2000);
        System.out.println("like1 " + feedOf(feeds, id).getIs_like() + " server " + feed(reader, id).path("like_count"));
        feeds.getmAdapter().RequestMark(new com.zenrilor.melkor.network.USER_MARK_mark_Request("like", id, 0));
        pause(2000);
        System.out.println("like " + feedOf(feeds, id).getIs_like() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
            + " server " + feed(reader, id));
    }
}
