// The start: launches the app from its launcher intent under Robolectric against the stand-in server, lets the
// splash run out, prints the texts visible on the main screen and saves target/screens/start.png.
// Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package com.zenrilor.melkor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilor.melkor.ui.MainActivity;
import com.zenrilor.melkor.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics makes the decor view draw real pixels into the screenshot bitmap, and the
 * qualifiers fix the screen at 480 by 800 dp, which sets the size of every saved screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        // The list is empty when nothing visible on the main screen has text, so the printed line
        // still appears.
        System.out.println("Main screen shows: " + visibleTexts(main.getWindow().getDecorView()));
        screenshot(main, "start");
    }

    /**
     * Starts the server, launches the launcher activity, waits out the splash and starts the MainActivity it asks for.
     */
    public static MainActivity launch() throws Exception {
        // Order matters here: the server must answer and the service binders must be registered
        // before the splash is built, because setup() runs the splash's create, start and resume
        // at once.
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The launcher intent carries the action and category a device launch would. The class
        // built is always SplashActivity, whatever the intent resolves to.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // A one-element array lets the anonymous Condition hand the captured intent out of the
        // loop.
        final Intent[] next = new Intent[1];
        ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                // getNextStartedActivity removes the intent from the application's queue, so the
                // intent is polled once per looper pass, for up to 15 seconds, and kept once seen.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        }, 15000);
        // This fails in two cases: nothing started within the 15 seconds, or the first activity
        // started was not MainActivity.
        if (next[0] == null || !MainActivity.class.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("the splash did not start MainActivity: " + next[0]);
        }
        if (!splash.isFinishing()) {
            throw new AssertionError("the splash did not finish");
        }
        // MainActivity is built from the very intent the splash sent, so it receives whatever
        // extras the splash added.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // The condition never holds, so this idles the main looper for about two seconds and lets
        // the main screen's first requests settle. The false result is ignored on purpose.
        ServerSupport.idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 2000);
        return main;
    }

    /**
     * This returns the texts in depth-first order, a parent before its children, and skips empty
     * texts.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view hides its whole subtree, even children whose own visibility is
        // VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews, so their texts are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the root's laid-out size. A root that was never laid out has zero
        // width, and createBitmap throws on that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The directory is created when missing. The mkdirs result is ignored, and the stream
        // below fails if the directory still does not exist.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getPath());
    }
}
