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
        final String[] out = new String[1];
        com.zenrilor.melkor.network.USER_MARK_mark_Request req = new com.zenrilor.melkor.network.USER_MARK_mark_Request("like", id, 0);
        System.out.println("started " + feeds.getSpiceManager().isStarted());
        feeds.getSpiceManager().execute(req, req.getCacheKey(), -1L, new com.octo.android.robospice.request.listener.RequestListener<com.zenrilor.melkor.model.USER_MARK_mark.Response>() {
            public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException e) { out[0] = "fail " + e; e.printStackTrace(); }
            public void onRequestSuccess(com.zenrilor.melkor.model.USER_MARK_mark.Response r) { out[0] = "ok " + r.getStatus(); }
        });
        pause(3000);
        System.out.println("OUT " + out[0]);
        final String[] out2 = new String[1];
        com.zenrilor.melkor.network.FEED_info_Request req2 = new com.zenrilor.melkor.network.FEED_info_Request(id);
        feeds.getSpiceManager().execute(req2, req2.getCacheKey(), -1L, new com.octo.android.robospice.request.listener.RequestListener<com.zenrilor.melkor.model.FEED_info.Response>() {
            public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException e) { out2[0] = "fail " + e; e.printStackTrace(); }
            public void onRequestSuccess(com.zenrilor.melkor.model.FEED_info.Response r) { out2[0] = "ok " + r.getStatus(); }
        });
        pause(3000);
        System.out.println("OUT2 " + out2[0]);
        System.out.println("like " + feedOf(feeds, id).getIs_like() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
            + " server " + feed(reader, id));
    }
}
