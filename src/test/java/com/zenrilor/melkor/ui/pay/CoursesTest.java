/*
 * Robolectric tests for the course screens reached from the chat, run against the test server
 * through PaySupport. setUp gives each test a mentor account and a fresh buyer. A test reaches the
 * course list in buy mode through buyList, or in sell mode through sellList, which logs in as the
 * mentor. Each step is a click, then next(...) to get the activity it started, and waitFor
 * wherever the screen fills in from a server reply. Results are checked on visible texts and view
 * visibility, on the last chat message to the other side, and by calling the server as the buyer
 * (CRL for the course list, CCI for the time left on an offer).
 */
package com.zenrilor.melkor.ui.pay;

import static com.zenrilor.melkor.ui.pay.PaySupport.buyList;
import static com.zenrilor.melkor.ui.pay.PaySupport.chatWith;
import static com.zenrilor.melkor.ui.pay.PaySupport.click;
import static com.zenrilor.melkor.ui.pay.PaySupport.lastMessage;
import static com.zenrilor.melkor.ui.pay.PaySupport.next;
import static com.zenrilor.melkor.ui.pay.PaySupport.open;
import static com.zenrilor.melkor.ui.pay.PaySupport.shows;
import static com.zenrilor.melkor.ui.pay.PaySupport.texts;
import static com.zenrilor.melkor.ui.pay.PaySupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenrilor.hxchat.domain.HXCourse;
import com.zenrilor.hxchat.domain.HXCourseChange;
import com.zenrilor.hxchat.ui.ChatActivity;
import com.zenrilor.hxchat.utils.CommonUtils;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.ui.pay.PaySupport.Account;
import com.zenrilor.orc.john.model.JohnUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The course jobs from the chat screen: the mentor's courses to buy, the course set to sell, the promoter's profile,
 * the course introduction and what its buttons lead to, a custom price and its cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    /**
     * Set again by setUp before each test. The tests hand it to login and offer, and its courses
     * are the ones both list modes show.
     */
    private Account mentor;
    /**
     * A new user from PaySupport.newUser for each test. The sell screens are opened for this user,
     * and their cards and offers land in this user's chat and course list.
     */
    private Account buyer;

    /**
     * PaySupport.start runs before either account is made, so both accounts are created against
     * the state it sets up.
     */
    @Before
    public void setUp() throws Exception {
        PaySupport.start();
        mentor = PaySupport.mentor();
        buyer = PaySupport.newUser();
    }

    /** The mentor's "sell" list for the buyer, opened from the chat once the server says the user is a mentor. */
    private InstructorCourseActvity sellList() throws Exception {
        // The chat is opened while logged in as the mentor, so the sell button reflects the
        // mentor's status and not the buyer's.
        PaySupport.login(mentor);
        final ChatActivity chat = chatWith(buyer.id);
        // The sell button is hidden until the server says the logged-in user is a mentor, so a
        // click before that reply would reach a hidden view.
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return chat.findViewById(R.id.chat_sell_course).getVisibility() == View.VISIBLE;
            }
        });
        click(chat.findViewById(R.id.chat_sell_course));
        // next returns the activity that the click started, as an instance of the given class.
        InstructorCourseActvity courses = next(InstructorCourseActvity.class);
        // Both waits make sure the header naming the buyer and the first course have loaded before
        // any caller reads the list.
        waitFor(shows(courses, "Courses for " + buyer.name));
        waitFor(shows(courses, "21-day fat-loss camp"));
        return courses;
    }

    /**
     * Buy mode as the buyer: the mentor's name, the list heading, and one row per course.
     */
    @Test
    public void buyModeListsTheMentorsCoursesWithPrices() throws Exception {
        InstructorCourseActvity courses = buyList(buyer);
        String shown = texts(courses);
        assertTrue(shown, shown.contains("Mentor courses") && shown.contains("Coach_Lin")
                && shown.contains("Courses this mentor offers"));
        assertTrue(shown, shown.contains("199.00, 21-day fat-loss camp") && shown.contains("399, Posture correction"));
        ListView list = (ListView) courses.findViewById(R.id.course_list);
        // Two priced courses plus the private tailored course make three rows. The private course
        // sits at position 2, and its price area is INVISIBLE rather than GONE.
        assertEquals(3, list.getAdapter().getCount());
        View privateRow = list.getAdapter().getView(2, null, list);
        assertEquals(View.INVISIBLE, privateRow.findViewById(R.id.price_layout).getVisibility());
        // The mentor's own profile row is hidden in buy mode; sell mode shows it.
        assertEquals(View.GONE, courses.findViewById(R.id.instructor_info).getVisibility());
        // A user who is no mentor gets no sell button in the chat.
        assertEquals(View.GONE, chatWith(PaySupport.MENTOR).findViewById(R.id.chat_sell_course).getVisibility());
    }

    /**
     * Sell mode, as the mentor, for the buyer.
     */
    @Test
    public void sellModeShowsMyCoursesForTheBuyer() throws Exception {
        InstructorCourseActvity courses = sellList();
        String shown = texts(courses);
        assertTrue(shown, shown.contains("Course settings") && shown.contains("Pick a course to recommend it")
                && shown.contains("199.00, 21-day fat-loss camp"));
        assertEquals(View.VISIBLE, courses.findViewById(R.id.sales_course_layout).getVisibility());
        assertEquals(View.GONE, courses.findViewById(R.id.buy_course_layout).getVisibility());
        assertEquals(View.VISIBLE, courses.findViewById(R.id.instructor_info).getVisibility());
        // My profile, as the buyer will see it: no "consult" with myself.
        click(courses.findViewById(R.id.instructor_info));
        InstructorIntroductionActivity profile = next(InstructorIntroductionActivity.class);
        assertTrue(texts(profile), texts(profile).contains("Coach_Lin"));
        // Without the bottom bar there is no way to consult yourself from your own profile.
        assertEquals(View.GONE, profile.findViewById(R.id.bottom).getVisibility());
    }

    /**
     * The promoter row in buy mode opens the mentor's profile, which loads the mentor page for
     * user 10001 into a WebView.
     */
    @Test
    public void promoterProfileShowsTheMentorAndConsultOpensTheChat() throws Exception {
        InstructorCourseActvity courses = buyList(buyer);
        click(courses.findViewById(R.id.buy_course_layout));
        InstructorIntroductionActivity profile = next(InstructorIntroductionActivity.class);
        assertTrue(texts(profile), texts(profile).contains("Coach_Lin"));
        assertEquals("https://app.example/plugin/mentor/mentor.php?user_id=10001",
                shadowOf((WebView) profile.findViewById(R.id.introduce_instroduce_web)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bottom).getVisibility());

        // Consult opens the chat and finishes both the profile and the course list behind it.
        click(profile.findViewById(R.id.consultation));
        next(ChatActivity.class);
        assertTrue(profile.isFinishing() && courses.isFinishing());
    }

    /**
     * The xhdpi qualifier gives the screen density 2, which the private course page's px sizes are
     * scaled by below.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void courseIntroductionShowsTheCourseAndTheButtonsOfItsType() throws Exception {
        // A custom offer of 299.5 on course 2, made before the list opens, so both the list and
        // the CCI lookup return it.
        PaySupport.offer(mentor, buyer, 2, "299.5", "For the spring");
        InstructorCourseActvity courses = buyList(buyer);

        CourseIntroductionActivity course = open(courses, "21-day fat-loss camp");
        String shown = texts(course);
        assertTrue(shown, shown.contains("21-day fat-loss camp（Coach_Lin）") && shown.contains("199.00")
                && shown.contains("Buy now") && shown.contains("Consult"));
        assertEquals("https://app.example/plugin/course/course.php?course_id=1",
                shadowOf((WebView) course.findViewById(R.id.course_instroduce_web)).getLastLoadedUrl());

        // A custom price: original price, the mentor's remark and the time left (/CCI).
        CourseIntroductionActivity custom = open(courses, "Posture correction");
        // The time left comes from a separate CCI reply, so the test waits for that line before
        // reading the other texts.
        waitFor(shows(custom, "Special price valid for 2小时"));
        shown = texts(custom);
        // 299.5 is the custom price, 399 is the original price it is shown against, and the
        // mentor's remark follows "Note:".
        assertTrue(shown, shown.contains("299.5") && shown.contains("399") && shown.contains("Note: For the spring"));

        // The private course: the mentor's page from the server, and a request instead of a price.
        CourseIntroductionActivity tailored = open(courses, "Private tailored course");
        shown = texts(tailored);
        assertTrue(shown, shown.contains("Request a custom course") && shown.contains("A private course made for you"));
        // The private course has no price. Its page is not loaded by URL; it is built from the
        // server's text and loaded with loadDataWithBaseURL.
        assertEquals(View.GONE, tailored.findViewById(R.id.price_layout).getVisibility());
        String page = shadowOf((WebView) tailored.findViewById(R.id.course_instroduce_web))
                .getLastLoadDataWithBaseURL().data;
        // Each px size is scaled once for the screen (here 2x): 14, 32 and 28 become 28, 64 and 56.
        assertTrue(page, page.contains("one to one") && page.contains("margin:28px;font-size:64px")
                && page.contains("font-size:56px"));
    }

    /**
     * For the private course the purchase button becomes a request, sent to the mentor as a text
     * message.
     */
    @Test
    public void askingForATailoredCourseSendsTheRequestInTheChat() throws Exception {
        InstructorCourseActvity courses = buyList(buyer);
        CourseIntroductionActivity tailored = open(courses, "Private tailored course");
        click(tailored.findViewById(R.id.purchase_layout));
        next(ChatActivity.class);
        assertTrue(tailored.isFinishing() && courses.isFinishing());
        // The request text is whatever the loaded config holds under buyer_need_personal_tailor,
        // so the expected value follows the server config.
        assertEquals(JohnUser.getSharedUser().safeFindConfigBase("buyer_need_personal_tailor"),
                ((TextMessageBody) lastMessage(PaySupport.MENTOR).getBody()).getMessage());
    }

    /**
     * No offer is made in this test, so the card carries course 2's list price of 399.
     */
    @Test
    public void consultingAboutACourseSendsItsCard() throws Exception {
        CourseIntroductionActivity course = open(buyList(buyer), "Posture correction");
        click(course.findViewById(R.id.course_consultation));
        next(ChatActivity.class);
        assertTrue(course.isFinishing());
        EMMessage card = lastMessage(PaySupport.MENTOR);
        // The card's ext type and its course fields identify course 2 and teacher 10001.
        assertEquals(3, CommonUtils.getMessageExtType(card));
        HXCourse sent = CommonUtils.getCourseAtMessage(card);
        assertEquals("2", sent.getCourseID());
        assertEquals("399", sent.getCoursePrice());
        assertEquals("10001", sent.getTeacherID());
    }

    /**
     * In sell mode the purchase button reads "Recommend", and its card goes to the buyer's chat,
     * since the mentor is logged in.
     */
    @Test
    public void recommendingACourseSendsItsCardToTheBuyer() throws Exception {
        CourseIntroductionActivity course = open(sellList(), "21-day fat-loss camp");
        String shown = texts(course);
        assertTrue(shown, shown.contains("Recommend") && shown.contains("Change price"));
        click(course.findViewById(R.id.purchase_layout));
        next(ChatActivity.class);
        assertTrue(course.isFinishing());
        HXCourse sent = CommonUtils.getCourseAtMessage(lastMessage(buyer.id));
        assertEquals("1", sent.getCourseID());
        assertEquals("10001", sent.getTeacherID());
    }

    /**
     * In sell mode the consultation button reads "Change price" and opens the course-set form for
     * the buyer.
     */
    @Test
    public void settingACustomPriceOffersItAndSendsTheChangeCard() throws Exception {
        CourseIntroductionActivity course = open(sellList(), "Posture correction");
        click(course.findViewById(R.id.course_consultation));
        CourseSetActivity set = next(CourseSetActivity.class);
        waitFor(shows(set, "Special price for " + buyer.name));
        assertTrue(texts(set), texts(set).contains("Original price ¥399.00") && texts(set).contains("Posture correction"));
        // The form starts with the list price in two decimals and 3 days.
        assertEquals("399.00", text(set, R.id.sale_price_et));
        assertEquals("3", text(set, R.id.sale_time_et));

        ((EditText) set.findViewById(R.id.sale_price_et)).setText("299.9");
        ((EditText) set.findViewById(R.id.sale_time_et)).setText("2");
        ((EditText) set.findViewById(R.id.remark_et)).setText("Spring offer");
        // The form finishes only after the server accepts the offer, hence the wait on
        // isFinishing.
        click(set.findViewById(R.id.submit_change_price));
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return set.isFinishing();
            }
        });
        next(ChatActivity.class);
        HXCourseChange change = CommonUtils.getCourseChangeAtMessage(lastMessage(buyer.id));
        // The change card carries the days as entered ("Valid for 2 days") and the remark after
        // "Note:".
        assertEquals("1", change.getChangInfoType());
        assertEquals("Valid for 2 days", change.getChangInfoPrice());
        assertEquals("Note: Spring offer", change.getChangInfoRemark());

        // The buyer now sees the course at that price.
        JsonNode offered = buyer.call("CRL?promoter_user_id=10001").path("list").get(1);
        assertEquals("course_custom", offered.path("refer_type").asText());
        assertEquals("299.9", offered.path("course_price").asText());
        // The 2 days of the card reach the server as 48 hours.
        long left = buyer.call("CCI?refer_type=course_custom&refer_id=" + offered.path("refer_id").asText()
                + "&promoter_user_id=10001&buyer_user_id=" + buyer.id).path("lasttime").asLong();
        assertTrue(String.valueOf(left), left > 47 * 3600 && left <= 48 * 3600);
    }

    /**
     * Offers 150 on course 1 with no remark, then cancels it from the mentor's course page.
     */
    @Test
    public void cancellingARecommendedPriceTakesItBack() throws Exception {
        PaySupport.offer(mentor, buyer, 1, "150", "");
        CourseIntroductionActivity course = open(sellList(), "21-day fat-loss camp");
        waitFor(shows(course, "Special price valid for"));
        assertTrue(texts(course), texts(course).contains("150"));
        // The cancel control asks in a dialog first, and nifty_button1 confirms it.
        click(course.findViewById(R.id.cancle_change_price_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(dialog.getWindow().getDecorView()).contains("Cancel the price change for this course?"));
        click(dialog.findViewById(R.id.nifty_button1));
        // Once the cancel is through, the page shows "Change price" again and hides the cancel
        // control.
        waitFor(shows(course, "Change price"));
        assertEquals(View.GONE, course.findViewById(R.id.cancle_change_price_layout).getVisibility());
        // Position 0 is course 1 again, back to a plain course in the buyer's list.
        assertEquals("course", buyer.call("CRL?promoter_user_id=10001").path("list").get(0).path("refer_type").asText());
    }

    /**
     * Covers the input filters, the checks made on submit, the confirm step for a raise, and a
     * form whose course never loads.
     */
    @Test
    public void priceInputIsFilteredAndCheckedBeforeItIsSent() throws Exception {
        CourseIntroductionActivity course = open(sellList(), "21-day fat-loss camp");
        click(course.findViewById(R.id.course_consultation));
        final CourseSetActivity set = next(CourseSetActivity.class);
        waitFor(shows(set, "Special price for " + buyer.name));
        EditText price = (EditText) set.findViewById(R.id.sale_price_et);
        EditText days = (EditText) set.findViewById(R.id.sale_time_et);

        // Filters: two decimals at most, "." becomes "0.", no digit after a leading 0, no leading 0 in days.
        price.setText("12.345");
        // Worked cases: "12.345" is cut to two decimals, giving "12.34". "05.123" keeps only "0",
        // because no digit may follow a leading 0, so the rest is dropped.
        assertEquals("12.34", price.getText().toString());
        price.setText(".");
        assertEquals("0.", price.getText().toString());
        price.setText("05");
        assertEquals("0", price.getText().toString());
        days.setText("03");
        assertEquals("3", days.getText().toString());
        days.setText("003");
        assertEquals("3", days.getText().toString());
        price.setText("05.123");
        assertEquals("0", price.getText().toString());

        // Checks: empty, not above 0, unchanged.
        assertToast(set, "", "3", "Enter a price and a number of days");
        assertToast(set, "0", "3", "Price and days must both be greater than 0");
        assertToast(set, "5", "0", "Price and days must both be greater than 0");
        assertToast(set, "199", "3", "The new price is the same as the current one");
        // None of the failed checks opened a dialog; each one only showed a toast.
        assertNull(ShadowDialog.getLatestDialog());

        // A raise asks first; continuing sends it.
        price.setText("210");
        click(set.findViewById(R.id.submit_change_price));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(confirm.getWindow().getDecorView()).contains("The new price is higher than the current one"));
        click(confirm.findViewById(R.id.nifty_button1));
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                return set.isFinishing();
            }
        });
        // Position 0 of the buyer's list is course 1, now offered at 210.
        assertEquals("210", buyer.call("CRL?promoter_user_id=10001").path("list").get(0).path("course_price").asText());

        // Until its course is loaded (here a course the mentor does not have), the form checks and sends nothing.
        CourseSetActivity unloaded = Robolectric.buildActivity(CourseSetActivity.class,
                CourseSetActivity.intentFrom(RuntimeEnvironment.getApplication(), 99, buyer.id)).setup().get();
        PaySupport.settle();
        int toasts = ShadowToast.shownToastCount();
        ((EditText) unloaded.findViewById(R.id.sale_price_et)).setText("5");
        ((EditText) unloaded.findViewById(R.id.sale_time_et)).setText("3");
        click(unloaded.findViewById(R.id.submit_change_price));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /**
     * Fills the form, submits it, and expects the given toast with the form still open.
     */
    private static void assertToast(CourseSetActivity set, String price, String days, String toast) {
        ((EditText) set.findViewById(R.id.sale_price_et)).setText(price);
        ((EditText) set.findViewById(R.id.sale_time_et)).setText(days);
        click(set.findViewById(R.id.submit_change_price));
        // Idles the main looper again, so that work posted by the submit has run before the latest
        // toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
    }

    private static String text(CourseSetActivity set, int id) {
        return ((EditText) set.findViewById(id)).getText().toString();
    }

    /**
     * Joins the visible texts into one list string, so that contains matches a substring of any of
     * them.
     */
    private static String dialogTexts(View view) {
        return com.zenrilor.melkor.AppStart.visibleTexts(view).toString();
    }
}
