package com.zenrilor.melkor.ui;

import static com.zenrilor.melkor.ui.FeedsTestSupport.*;

import android.content.Intent;

import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.JohnUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedsScratchTest {
    @Test
    public void look() throws Exception {
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        AccountLoginResult reader = newUser("Shot_reader");
        call(reader, "CHF?channel_id=3");
        AccountLoginResult author = newUser("Shot_author");
        long pics = call(author, "FEA?channel_id=3&content=Three+pictures+http://www.example.com/x.html&feed_image=" + upload(author) + "," + upload(author) + "," + upload(author)).path("feed_id").asLong();
        post(author, 3, "Plain text feed");
        JohnUser.getSharedUser().setLoginInfo(reader);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FeedsFragment feeds = feedsFragment(main);
        pause(3000);
        System.out.println(AppStart.visibleTexts(main.getWindow().getDecorView()));
        AppStart.screenshot(main, "feeds-tab");
        DynamicActivity d = Robolectric.buildActivity(DynamicActivity.class, new Intent("com.zenrilor.melkor.dynamic").putExtra("feedID", pics)).setup().get();
        pause(3000);
        System.out.println(AppStart.visibleTexts(d.getWindow().getDecorView()));
        AppStart.screenshot(d, "feed-detail");
        IntruductionWebActivity w = Robolectric.buildActivity(IntruductionWebActivity.class,
            IntruductionWebActivity.intentFrom(main, "https://app.example/about.html", "About us")).setup().get();
        AppStart.screenshot(w, "intro-web");
        feeds.setPictrueViewPager(new java.util.ArrayList<String>(java.util.Arrays.asList("https://api.backend.example/img/feed_photo_1", "https://api.backend.example/img/feed_photo_2")), 1);
        pause(2000);
        AppStart.screenshot(main, "feeds-viewer");
    }
}
