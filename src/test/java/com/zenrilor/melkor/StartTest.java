/*
 * Drives the app's start under Robolectric against the local server: each test brings up
 * SplashActivity, through AppStart.launch or by hand, then checks what the splash saved, fetched
 * or started. The tests share the process-wide JohnUser and the app's files and preferences, so
 * each begins logged out with no session. Server requests run off the main looper, so checks poll
 * with ServerSupport.idleUntil, which also runs the looper's due tasks. Started activities are
 * read from the application's shadow queue, and each read takes one intent off it, so every test
 * asserts both what starts and that nothing more does.
 */
package com.zenrilor.melkor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zenrilor.melkor.ui.ChannelsFragment;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.ui.FeedsFragment;
import com.zenrilor.melkor.ui.IntruductionWebActivity;
import com.zenrilor.melkor.ui.MainActivity;
import com.zenrilor.melkor.ui.MessagesFragment;
import com.zenrilor.melkor.ui.SplashActivity;
import com.zenrilor.melkor.ui.me.MeUnloginFragment;
import com.zenrilor.melkor.util.SharePreferenceUtil;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.FileUtil;
import com.zenrilor.orc.util.IOUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: the splash loads the config from the server and leads to MainActivity, whose tabs show their fragments.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * The shared user keeps its login and session between tests in the same JVM. Clearing both
     * makes the splash fetch a fresh session and makes the Me tab show MeUnloginFragment.
     */
    @Before
    public void loggedOut() {
        JohnUser.getSharedUser().setLoginInfo(null);
        JohnUser.getSharedUser().setSessionID("");
    }

    @Test
    public void splashLeadsToMainWhoseTabsShowTheirFragments() throws Exception {
        MainActivity main = AppStart.launch();
        // The tabs and their view ids are paired by index.
        Class<?>[] tabs = {FeedsFragment.class, ChannelsFragment.class, MessagesFragment.class, MeUnloginFragment.class};
        int[] ids = {R.id.tab_feeds, R.id.tab_channels, R.id.tab_messages, R.id.tab_me};
        // The walk goes from the last tab to the first, so each click switches away from the tab
        // clicked before it, and the loop ends on the feeds tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(ids[i]).performClick();
            // The 300 ms idle lets the fragment transaction commit before the visible fragments
            // are counted.
            ServerSupport.idleUntil(nothing(), 300);
            int shown = 0;
            for (Fragment fragment : main.getFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    shown++;
                    assertEquals(tabs[i], fragment.getClass());
                }
            }
            // Exactly one visible fragment per tab: a second visible fragment, even of the right
            // class, fails here.
            assertEquals(1, shown);
            assertTrue(main.findViewById(ids[i]).isSelected());
        }
    }

    @Test
    public void firstLaunchSavesTheServersConfigAndTheNextLaunchReadsIt() throws Exception {
        AppStart.launch();
        final String session = JohnUser.getSharedUser().getSessionID();
        // A non-empty session shows the launch's server call succeeded. The session is kept to
        // compare against the next launch's.
        assertFalse(session.isEmpty());
        final File saved = new File(FileUtil.getProtectDir(FileUtil.FileType.text), "configLoad");
        // The file may be written after launch returns, so this polls until it parses as a
        // CONFIG_load. The result is not checked; the reads below fail if the file never appeared.
        ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return BaseResponse.ObjectFromJSONString(read(saved), CONFIG_load.class) != null;
            }
        }, 5000);
        String config = read(saved);
        assertTrue(config.contains("\"badge_number_refersh_sec\""));
        // The server records the User-Agent of its last /CFL request, and the app must have sent
        // exactly "Melkor".
        assertEquals("Melkor", ServerSupport.call("__test/user_agent?path=/CFL").path("user_agent").asText());

        // The next launch starts from the saved file, then takes a new session from the server.
        write(saved, config.replace("\"badge_number_refersh_sec\"", "\"saved_marker\""));
        // Only create() runs here, not start. The polling loop sleeps without running the main
        // looper, so the marker key must come from create() itself or from another thread, and it
        // proves the saved file was read before any server answer.
        ActivityController<SplashActivity> next = Robolectric.buildActivity(SplashActivity.class).create();
        long end = System.currentTimeMillis() + 5000;
        while (JohnUser.getSharedUser().safeFindConfigBase("saved_marker").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(JohnUser.getSharedUser().safeFindConfigBase("saved_marker").isEmpty());
        // start() lets the splash ask the server again. Success means a session that differs from
        // the first launch's.
        next.start();
        ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return !session.equals(JohnUser.getSharedUser().getSessionID());
            }
        }, 5000);
        assertNotEquals(session, JohnUser.getSharedUser().getSessionID());
    }

    @Test
    public void secondLaunchShowsTheSavedSplashWhoseTapOpensItsPageAndLoadsTheLoggedInProfile() throws Exception {
        AppStart.launch();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The preferences named splash_melkor hold the splash image url that the first launch
        // stored.
        SharePreferenceUtil splashPrefs = new SharePreferenceUtil(app, "splash_melkor");
        String image = splashPrefs.getSplashImage();
        // The file name is the url's part from the last slash on, slash included. File(dir,
        // "/name") still resolves inside dir.
        final File saved = new File(FileUtil.getProtectDir(FileUtil.FileType.image),
                image.substring(image.lastIndexOf("/")));
        // length() is 0 for a missing file, so this waits until the download has written bytes.
        assertTrue(ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return saved.length() > 0;
            }
        }, 5000));
        // The account is registered and logged in straight through the server. MelkorUser.reset
        // then clears the cached profile, so only the second launch can load it again.
        final ChatTestSupport.Account account = ChatTestSupport.register();
        ChatTestSupport.loginApp(account);
        MelkorUser.reset();

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        ImageView splashImage = (ImageView) second.get().findViewById(R.id.splash_image);
        // A bitmap 360 pixels wide shows the splash displayed the saved picture.
        assertEquals(360, ((BitmapDrawable) splashImage.getDrawable()).getBitmap().getWidth());
        // The profile must belong to the account just logged in, not to a user left over from
        // earlier.
        assertTrue(ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return MelkorUser.isInited() && MelkorUser.getSharedUser().getUser_id() == account.id;
            }
        }, 5000));

        splashImage.performClick();
        // The tap starts the intro page with the saved splash url as its IntroduceIntentURL extra.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(IntruductionWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/splash/1.html", page.getStringExtra("IntroduceIntentURL"));
        // Pausing acts as if the page covered the splash.
        second.pause();
        // The splash's time runs out while the page is open, and the main screen waits for the return.
        ServerSupport.idleUntil(nothing(), 4500);
        // While the splash is paused its timer may run out, but nothing may start.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The return from the page starts MainActivity and finishes the splash.
        second.resume();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void splashLeftByBackOrAnEarlyReturnFromItsPageOpensTheMainScreenNoMoreThanOnce() throws Exception {
        // The server and binders are set up by hand because this test builds the splash from a
        // plain intent instead of calling launch.
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Storing a splash url gives the splash image a page to open when tapped.
        new SharePreferenceUtil(app, "splash_melkor").setSplashURL("https://app.example/splash/1.html");
        // The first splash is left by back and destroyed before its timer ends.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();

        // The second splash is tapped, then paused and resumed at once, as if the page were closed
        // early. That return opens MainActivity a single time.
        ActivityController<SplashActivity> tapped = Robolectric.buildActivity(SplashActivity.class).setup();
        tapped.get().findViewById(R.id.splash_image).performClick();
        assertEquals(IntruductionWebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tapped.pause();
        tapped.resume();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The four seconds run out after both splashes have left.
        ServerSupport.idleUntil(nothing(), 4500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The condition never holds, which turns idleUntil into a fixed-length run of the main looper.
     */
    private static ServerSupport.Condition nothing() {
        return new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        };
    }

    /**
     * The whole file is read as text in the platform's default charset.
     */
    private static String read(File file) {
        return new String(IOUtils.file_2_byte_silently(file));
    }

    /**
     * The text is written in the platform's default charset, replacing the file's content.
     */
    private static void write(File file, String text) {
        IOUtils.bytes_2_file_silently(text.getBytes(), file);
    }
}
