/*
 * Exercises the rules behind the me screens under Robolectric: name and signature validation, the
 * ends of paged lists, follow state, photo wall edits, behaviour when logged out, and failed
 * uploads. Each test installs a user first, either parsed offline from JSON through offlineUser or
 * as a server-backed account from MeTestSupport. It then builds the activity with
 * Robolectric.buildActivity(...).setup(), drives its views, and polls with idleUntil or
 * idleUntilShows until asynchronous responses have landed. The user must exist before the activity
 * is built, because several assertions check what the screen shows right after setup.
 */
package com.zenrilor.melkor.ui.me;

import static com.zenrilor.melkor.ui.me.MeTestSupport.click;
import static com.zenrilor.melkor.ui.me.MeTestSupport.clickInLatestDialog;
import static com.zenrilor.melkor.ui.me.MeTestSupport.drag;
import static com.zenrilor.melkor.ui.me.MeTestSupport.idleUntil;
import static com.zenrilor.melkor.ui.me.MeTestSupport.idleUntilShows;
import static com.zenrilor.melkor.ui.me.MeTestSupport.initMelkorUser;
import static com.zenrilor.melkor.ui.me.MeTestSupport.lastToast;
import static com.zenrilor.melkor.ui.me.MeTestSupport.layOut;
import static com.zenrilor.melkor.ui.me.MeTestSupport.loadConfig;
import static com.zenrilor.melkor.ui.me.MeTestSupport.loggedIn;
import static com.zenrilor.melkor.ui.me.MeTestSupport.newAccount;
import static com.zenrilor.melkor.ui.me.MeTestSupport.nextStarted;
import static com.zenrilor.melkor.ui.me.MeTestSupport.pickAndCrop;
import static com.zenrilor.melkor.ui.me.MeTestSupport.pngFile;
import static com.zenrilor.melkor.ui.me.MeTestSupport.rows;
import static com.zenrilor.melkor.ui.me.MeTestSupport.scrollToEnd;
import static com.zenrilor.melkor.ui.me.MeTestSupport.shows;
import static com.zenrilor.melkor.ui.me.MeTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.UserInfo;
import com.zenrilor.melkor.ui.control.GridPhotoWallEditor;
import com.zenrilor.melkor.ui.me.MeTestSupport.Account;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The rules, ends and error paths the me jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MeRulesTest {

    /**
     * Runs before each test, so every test starts after MeTestSupport.start has run.
     */
    @Before
    public void setUp() throws Exception {
        MeTestSupport.start();
    }

    /**
     * Parses the JSON into a UserInfo and installs it through MelkorUser.initUser with no server
     * round trip, so only the fields given in the JSON are set.
     */
    private static UserInfo offlineUser(String json) {
        UserInfo user = BaseResponse.ObjectFromJSONString(json, UserInfo.class);
        MelkorUser.initUser(user);
        return user;
    }

    /** Name: up to 20 letters, digits, _ or Chinese characters; signature: the same, up to 40. */
    @Test
    public void nameAndSignatureRules() {
        // "Zed" has three characters, so the counter reads "3/20" as soon as the activity is set
        // up, before any edit.
        offlineUser("{\"user_name\":\"Zed\",\"user_sign\":\"Hello\"}");
        MeModifyUserNameActivity name = Robolectric.buildActivity(MeModifyUserNameActivity.class).setup().get();
        TextView confirm = name.getRightButtonView();
        assertEquals("3/20", name.counter_txt.getText().toString());

        // Each row holds the input, the expected counter text (or the error text that replaces
        // it), and whether confirm is enabled. For example, "abcdefghij_123456789" has 10 + 1 + 9
        // = 20 characters and gives "20/20"; one more digit gives "21/20" and disables confirm.
        // "小周_Zhou" counts 2 + 1 + 4 = 7. A space, a hyphen or an empty field shows the error text
        // instead of a count.
        String[][] cases = {
            {"abcdefghij_123456789", "20/20", "ok"},
            {"abcdefghij_1234567890", "21/20", "bad"},
            {"小周_Zhou", "7/20", "ok"},
            {"two words", "Use only letters, digits, _ or Chinese characters", "bad"},
            {"a-b", "Use only letters, digits, _ or Chinese characters", "bad"},
            {"", "Use only letters, digits, _ or Chinese characters", "bad"},
        };
        for (String[] c : cases) {
            name.nickname_edit.setText(c[0]);
            // The input is passed as the assertion message, so a failing row names its case.
            assertEquals(c[0], c[1], name.counter_txt.getText().toString());
            assertEquals(c[0], "ok".equals(c[2]), confirm.isEnabled());
            // Valid rows keep the counter light gray and invalid ones turn it red.
            assertEquals(c[0], "ok".equals(c[2]) ? Color.LTGRAY : Color.RED, name.counter_txt.getCurrentTextColor());
        }

        // No save was clicked above, so the sign screen still shows the offline user's "Hello".
        MeModifySignActivity sign = Robolectric.buildActivity(MeModifySignActivity.class).setup().get();
        assertEquals("Hello", sign.sign_edit.getText().toString());
        // Forty digits reach the limit exactly and leave confirm enabled; the added "x" makes 41
        // and disables it.
        sign.sign_edit.setText("0123456789012345678901234567890123456789");
        assertEquals("40/40", sign.counter_txt.getText().toString());
        assertTrue(sign.getRightButtonView().isEnabled());
        sign.sign_edit.setText("0123456789012345678901234567890123456789x");
        assertEquals("41/40", sign.counter_txt.getText().toString());
        assertFalse(sign.getRightButtonView().isEnabled());
        // "Hi!" is well within 40 characters, but the "!" breaks the character rule, so confirm
        // stays disabled.
        sign.sign_edit.setText("Hi!");
        assertFalse(sign.getRightButtonView().isEnabled());
    }

    /** The ends of the paged lists: a single page, an empty list, feeds that run out. */
    @Test
    public void pagingEnds() throws Exception {
        // The account posts twenty feeds and marks each one through UMM with mark_type=fav, using
        // the feed id returned by post.
        Account me = loggedIn("Pager");
        for (int i = 1; i <= 20; i++) {
            me.app("UMM?mark_type=fav&feed_id=" + me.post("Feed " + i));
        }

        // favourites: exactly one page, so a pull-up adds nothing
        final MeFavActivity fav = Robolectric.buildActivity(MeFavActivity.class).setup().get();
        // The favourites list should hold all twenty marks on its first page.
        final ListView favs = fav.pullView.getRefreshableView();
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return rows(favs) == 20;
            }
        }));
        // Calls the pull-up handler directly, without a gesture; the server has no second page, so
        // the toast says "No more" and the count stays at 20.
        fav.onPullUpToRefresh(fav.pullView);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return "No more".equals(lastToast());
            }
        }));
        assertEquals(20, rows(favs));

        // own feeds: ten on the first page, an empty older page stops the loading
        MeUserInfoActivity page = Robolectric.buildActivity(MeUserInfoActivity.class,
                new Intent().putExtra("userId", me.id())).setup().get();
        // Own feeds load ten per page: the first scroll to the end brings the count to 20, and a
        // further scroll finds an empty page.
        final ListView feeds = (ListView) page.findViewById(R.id.list);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return rows(feeds) == 10;
            }
        }));
        scrollToEnd(feeds);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return rows(feeds) == 20;
            }
        }));
        // The AutoLoadMoreListener is read through reflection from ListView's mOnScrollListener
        // field, so its isNoMoreContent flag can be checked after the empty page.
        final AutoLoadMoreListener more = ReflectionHelpers.getField(feeds, "mOnScrollListener");
        scrollToEnd(feeds);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return more.isNoMoreContent();
            }
        }));
        assertEquals(20, rows(feeds));

        // nobody followed yet: the empty text, and a pull-up finds nothing more
        final MeUsersActivity follows = Robolectric.buildActivity(MeUsersActivity.class,
                new Intent().putExtra("userType", 1)).setup().get();
        // With nothing in the userType 1 list, the empty view must be shown with "Nobody here yet"
        // before the pull-up is tried.
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return follows.empty_view.isShown() && shows(follows, "Nobody here yet");
            }
        }));
        follows.onPullUpToRefresh(follows.pullView);
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return "No more".equals(lastToast());
            }
        }));

        // a user without feeds: the empty row
        Account quiet = newAccount("Quiet");
        // A fresh account with no feeds; the wait also requires that loading has stopped, so the
        // row count checked below is final.
        MeUserInfoActivity other = Robolectric.buildActivity(MeUserInfoActivity.class,
                new Intent().putExtra("userId", quiet.id())).setup().get();
        final ListView none = (ListView) other.findViewById(R.id.list);
        final AutoLoadMoreListener loading = ReflectionHelpers.getField(none, "mOnScrollListener");
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return shows(other, "Quiet") && !loading.isLoading();
            }
        }));
        // One row is counted, and adapter position 1 renders the empty-row TextView with "Nothing
        // received yet".
        assertEquals(1, rows(none));
        TextView empty = (TextView) none.getAdapter().getView(1, null, none);
        assertEquals("Nothing received yet", empty.getText().toString());
    }

    /** Follow state: no button for the official account, a followed user opens as followed, list rows alike. */
    @Test
    public void followState() throws Exception {
        // The logged-in account follows both the new account and account 99 through USF before any
        // page opens.
        Account me = loggedIn("Follower");
        Account known = newAccount("Known");
        me.app("USF?follow_id=" + known.id());
        me.app("USF?follow_id=99");

        // Account 99 is the one named "Aman_Assistant". Its page hides the follow button entirely
        // (GONE) but keeps chat visible.
        MeUserInfoActivity official = Robolectric.buildActivity(MeUserInfoActivity.class,
                new Intent().putExtra("userId", 99)).setup().get();
        idleUntilShows(official, "Aman_Assistant");
        assertEquals(View.GONE, official.findViewById(R.id.follow_btn).getVisibility());
        assertEquals(View.VISIBLE, official.findViewById(R.id.chat_btn).getVisibility());

        MeUserInfoActivity followed = Robolectric.buildActivity(MeUserInfoActivity.class,
                new Intent().putExtra("userId", known.id())).setup().get();
        // The followed user's page should show "Following" with follow_txt selected.
        idleUntilShows(followed, "Following");
        assertTrue(followed.findViewById(R.id.follow_txt).isSelected());

        MeUsersActivity follows = Robolectric.buildActivity(MeUsersActivity.class,
                new Intent().putExtra("userType", 1)).setup().get();
        idleUntilShows(follows, "Known");
        // Row views are taken at adapter positions offset by the header count; the official
        // account comes first and Known second.
        ListView list = follows.pullView.getRefreshableView();
        View officialRow = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        View knownRow = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("Aman_Assistant", ((TextView) officialRow.findViewById(R.id.name_txt)).getText().toString());
        // In the list, the official row's follow button is INVISIBLE, not GONE, so it still takes
        // up its space in the row.
        assertEquals(View.INVISIBLE, officialRow.findViewById(R.id.follow_btn).getVisibility());
        assertEquals(View.VISIBLE, knownRow.findViewById(R.id.follow_btn).getVisibility());
        assertEquals("Following", ((TextView) knownRow.findViewById(R.id.follow_txt)).getText().toString());
    }

    /** The save button shows while the wall differs from the saved one; six photos fill the wall. */
    @Test
    public void photoListChanges() throws Exception {
        // Builds a JSON array of five quoted png file strings separated by commas; the i > 1 test
        // keeps a comma from appearing before the first item.
        StringBuilder urls = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            urls.append(i > 1 ? "," : "").append('"').append(pngFile("saved" + i)).append('"');
        }
        offlineUser("{\"user_name\":\"Walls\",\"photo_id_list\":[1,2,3,4,5],\"photo_list\":[" + urls + "]}");
        // With five saved photos the wall reports six children, the add button shows, and save
        // stays hidden because the wall matches what was saved.
        MeModifyProfileActivity profile = Robolectric.buildActivity(MeModifyProfileActivity.class).setup().get();
        TextView save = profile.getRightButtonView();
        GridPhotoWallEditor wall = (GridPhotoWallEditor) profile.findViewById(R.id.photo_wall_editor);
        View add = profile.findViewById(R.id.add_img_btn);
        assertEquals(6, wall.getChildCount());
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(View.GONE, save.getVisibility());

        // A sixth photo fills the wall: the child count rises to 7, add hides, and save appears.
        click(add);
        pickAndCrop(profile, "sixth");
        assertEquals(7, wall.getChildCount());
        assertEquals(View.GONE, add.getVisibility());
        assertEquals(View.VISIBLE, save.getVisibility());

        // taking the new photo out again restores the saved wall
        click(wall.getChildAt(5));
        // Deleting child 5, the photo just added, makes the wall equal to the saved one again, so
        // add returns and save hides.
        clickInLatestDialog("Delete");
        assertEquals(View.VISIBLE, add.getVisibility());
        assertEquals(View.GONE, save.getVisibility());

        // a photo moved, then moved back
        layOut(profile);
        // The wall is laid out before each drag. Dragging the second photo onto the first swaps
        // their order and shows save; dragging it back hides save again. The comparison therefore
        // goes by current order, not by whether edits happened.
        View second = wall.getChildAt(1);
        drag(wall, second, wall.getChildAt(0));
        assertEquals(second, wall.getChildAt(0));
        assertEquals(View.VISIBLE, save.getVisibility());
        layOut(profile);
        drag(wall, second, wall.getChildAt(1));
        assertEquals(second, wall.getChildAt(1));
        assertEquals(View.GONE, save.getVisibility());
    }

    /** Logged out: chat asks to log in, follow is refused, the profile editors close. */
    @Test
    public void noLogin() throws Exception {
        // Only the config is loaded and no one logs in, so the stranger's page is viewed while
        // logged out.
        loadConfig();
        Account other = newAccount("Stranger");
        MeUserInfoActivity page = Robolectric.buildActivity(MeUserInfoActivity.class,
                new Intent().putExtra("userId", other.id())).setup().get();
        idleUntilShows(page, "Stranger");

        // Chat starts no activity and shows a dialog with "Please log in first". That dialog is
        // dismissed before the follow step, whose wait checks that the latest dialog is showing.
        click(page.findViewById(R.id.chat_btn));
        assertNull(nextStarted());
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Please log in first"));
        ShadowDialog.getLatestDialog().dismiss();

        final TextView follow = (TextView) page.findViewById(R.id.follow_txt);
        click(page.findViewById(R.id.follow_btn));
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog().isShowing();
            }
        }));
        // The label stays "Follow", and the stranger's follower_count read through UPI stays 0, so
        // no follow reached the server.
        assertEquals("Follow", follow.getText().toString());
        assertEquals(0, other.app("UPI").path("follower_count").asInt());

        // Both profile editors are finishing right after setup when nobody is logged in.
        assertTrue(Robolectric.buildActivity(MeModifyProfileActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(MeModifySignActivity.class).setup().get().isFinishing());
    }

    /** A failed avatar upload says so and changes nothing; a failed photo upload leaves the wall unsaved. */
    @Test
    public void uploadFailures() throws Exception {
        Account me = loggedIn("Unlucky");
        // The current avatar is saved before the failures so it can be compared afterwards.
        String avatar = initMelkorUser(me).getAvatar();
        // A zero-byte png in the cache directory and a uri to a file that does not exist serve as
        // the two failing uploads.
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.png");
        empty.createNewFile();
        Uri missing = Uri.fromFile(new File("/nonexistent/missing.png"));
        MeModifyProfileActivity profile = Robolectric.buildActivity(MeModifyProfileActivity.class).setup().get();
        final TextView save = profile.getRightButtonView();

        // Cropping the avatar to the empty file ends with the failure toast. The avatar is
        // unchanged both locally and through UPI, and add_img_btn stays enabled.
        click(profile.findViewById(R.id.avatar_row));
        cropTo(profile, Uri.fromFile(empty));
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return "The avatar could not be uploaded".equals(lastToast());
            }
        }));
        assertEquals(avatar, MelkorUser.getSharedUser().getAvatar());
        assertEquals(avatar, me.app("UPI").path("avatar").asText());
        assertTrue(profile.findViewById(R.id.add_img_btn).isEnabled());

        // Cropping a photo to the missing file still changes the wall, so save appears.
        click(profile.findViewById(R.id.add_img_btn));
        cropTo(profile, missing);
        assertEquals(View.VISIBLE, save.getVisibility());
        click(save);
        // Once save is enabled again the upload attempt is over; save is still visible and the
        // server's photo_id_list is still empty.
        assertTrue(idleUntil(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return save.isEnabled();
            }
        }));
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(0, me.app("UPI").path("photo_id_list").size());
    }

    /** Picks any album picture and has the crop hand back uri. */
    private static void cropTo(Activity activity, Uri uri) throws Exception {
        // Chooses the album entry, answers the first activity started for a result with
        // pngFile("any"), then answers the next one with the given uri. The order matters, because
        // each getNextStartedActivityForResult call takes the next recorded start.
        clickInLatestDialog("Choose from album");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(pngFile("any")));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(uri));
    }
}
