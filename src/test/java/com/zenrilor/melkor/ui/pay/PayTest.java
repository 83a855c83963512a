package com.zenrilor.melkor.ui.pay;

import static com.zenrilor.melkor.ui.pay.PaySupport.buyList;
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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.fasterxml.jackson.databind.JsonNode;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenrilor.hxchat.domain.HXCourseChange;
import com.zenrilor.hxchat.ui.ChatActivity;
import com.zenrilor.hxchat.utils.CommonUtils;
import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.Vars;
import com.zenrilor.melkor.ui.pay.PayReceiver.WXmelkorRegister;
import com.zenrilor.melkor.ui.pay.PaySupport.Account;
import com.zenrilor.melkor.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay jobs: the pay screen and its order, WeChat Pay and Alipay through their stand-ins (unpaid unless a test
 * says otherwise), the server's order check and the order card sent to the mentor, and the WeChat registration.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Registered anew before each test, so no earlier order changes what the pay screen
     * preselects; the first test relies on this when it expects the buyer's own phone and WeChat
     * Pay.
     */
    private Account buyer;

    @Before
    public void setUp() throws Exception {
        PaySupport.start();
        buyer = PaySupport.newUser();
        // Cleared because submit and submitAndStop wait for OrderSN to become non-empty, and a
        // number left by an earlier test would end that wait at once.
        Vars.OrderSN = "";
        Vars.CourseInfo = null;
    }

    /** The buyer taps "Buy now" on the course's introduction and waits for the pay screen to fill in. */
    private PayActivity payScreen(String course) throws Exception {
        // buyList logs the buyer in and waits for the course list, and open waits for the
        // introduction's title, so the tap on "Buy now" lands on a filled screen.
        click(open(buyList(buyer), course).findViewById(R.id.purchase_layout));
        final PayActivity pay = next(PayActivity.class);
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                // The price line and the phone prefill arrive separately from the server, so both
                // are awaited; reading the phone field before its answer would give an empty
                // string.
                return texts(pay).contains("Pay ¥") && phone(pay).getText().length() > 0;
            }
        });
        return pay;
    }

    private static EditText phone(PayActivity pay) {
        return (EditText) pay.findViewById(R.id.phone_number_et);
    }

    /** Taps "Pay" and waits until the server has created the order and the app has handed it to the pay SDK. */
    private static void submit(PayActivity pay) throws Exception {
        // click also idles the main looper, so the tap's posted work runs before the wait starts.
        click(pay.findViewById(R.id.submit_change_price));
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                // Becomes non-empty only once the server has answered with an order, and the tests
                // then look that order up by this number.
                return !Vars.OrderSN.isEmpty();
            }
        });
    }

    /** Like submit, but runs the main looper one task at a time, so nothing runs after the order is handed over. */
    private static void submitAndStop(PayActivity pay) throws Exception {
        // A bare performClick, not click(), because idling the looper would also run the pay
        // result handling; the Alipay tests must mark the order paid on the server before that
        // handling runs.
        pay.findViewById(R.id.submit_change_price).performClick();
        // The 10-second deadline is checked only while the looper is idle, so a busy looper keeps
        // running tasks past it.
        long end = System.currentTimeMillis() + 10000;
        while (Vars.OrderSN.isEmpty()) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else if (System.currentTimeMillis() > end) {
                throw new AssertionError("no order");
            } else {
                // Gives the background request time to answer before the loop looks at OrderSN
                // again.
                Thread.sleep(10);
            }
        }
    }

    private static int icon(PayActivity pay, int id) {
        // Robolectric records which resource a drawable was made from; bar_payments_pre marks the
        // selected method and bar_payments_nor the other.
        return shadowOf(((ImageView) pay.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The result the pay screen shows in its dialog, once it shows one. */
    private static String result() throws Exception {
        waitFor(new ServerSupport.Condition() {
            @Override
            public boolean holds() {
                // getLatestDialog keeps the last dialog until ShadowDialog.reset, so a second wait
                // in one test returns at once unless reset is called first.
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        return AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    private static boolean successImage(Dialog dialog) {
        return dialog.findViewById(R.id.pay_success_img).getVisibility() == View.VISIBLE;
    }

    @Test
    public void buyNowOpensThePayScreenWhichCreatesTheOrder() throws Exception {
        PayActivity pay = payScreen("21-day fat-loss camp");
        String shown = texts(pay);
        assertTrue(shown, shown.contains("21-day fat-loss camp（Coach_Lin）") && shown.contains("199.00")
                && shown.contains("Pay ¥199.00"));
        // /OPC: the buyer's phone and WeChat Pay, as nothing was bought before.
        assertEquals(buyer.phone, phone(pay).getText().toString());
        assertEquals(R.drawable.bar_payments_pre, icon(pay, R.id.weixin_pay_img));
        // Selecting Alipay must mark its icon and unmark WeChat's; tapping WeChat again checks the
        // swap works both ways.
        click(pay.findViewById(R.id.alipay_pay_layout));
        assertEquals(R.drawable.bar_payments_pre, icon(pay, R.id.alipay_pay_img));
        assertEquals(R.drawable.bar_payments_nor, icon(pay, R.id.weixin_pay_img));
        click(pay.findViewById(R.id.weixin_pay_layout));
        assertEquals(R.drawable.bar_payments_pre, icon(pay, R.id.weixin_pay_img));

        submit(pay);
        // By the time submit returns, the app has already started the WeChat entry activity for
        // the new order.
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        // OIO is asked with the buyer's own session; order_info holds the name and price the
        // server stored.
        JsonNode order = buyer.call("OIO?order_sn=" + Vars.OrderSN).path("order_info");
        assertEquals("21-day fat-loss camp", order.path("course_name").asText());
        assertEquals(199.0, order.path("order_price").asDouble(), 0);
        // The server keeps the phone and the pay type for the next order.
        assertEquals("wxpay", buyer.call("OPC?promoter_user_id=10001&refer_type=course&refer_id=1").path("pay_type")
                .asText());
    }

    @Test
    public void wechatPayLeftUnpaidShowsCancelled() throws Exception {
        PayActivity pay = payScreen("21-day fat-loss camp");
        submit(pay);
        WXPayEntryActivity result = next(WXPayEntryActivity.class);
        assertTrue(texts(result), texts(result).contains("Payment cancelled"));
        assertEquals(View.GONE, result.findViewById(R.id.pay_success_img).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.loading_layout).getVisibility());
        click(result.findViewById(R.id.pay_result_submit));
        // Closing a cancelled result starts nothing and leaves the pay screen open, so the buyer
        // can try again.
        assertTrue(result.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void wechatPayPaidIsConfirmedAndSendsTheOrderCard() throws Exception {
        PayActivity pay = payScreen("Posture correction");
        WXAPIFactory.setPaidForTests(true);
        submit(pay);
        // Marked before next() builds the result screen, since that screen checks the order with
        // the server and must find it paid.
        ServerSupport.markPaid(Vars.OrderSN);
        WXPayEntryActivity result = next(WXPayEntryActivity.class);
        waitFor(shows(result, "Payment successful"));
        assertTrue(texts(result).contains("Your mentor will contact you in the chat."));
        assertEquals(View.VISIBLE, result.findViewById(R.id.pay_success_img).getVisibility());

        // The order card is the last message of the app user's chat with the mentor; its fields
        // are strings, so the 399 price compares as "399".
        HXCourseChange card = CommonUtils.getCourseChangeAtMessage(lastMessage(PaySupport.MENTOR));
        assertEquals("2", card.getChangInfoType());
        assertEquals("Posture correction", card.getChangInfoName());
        assertEquals("399", card.getChangInfoPrice());
        assertEquals(buyer.name + " bought this course", card.getChangInfoRemark());

        // Confirming a success opens the chat and finishes the pay screen.
        click(result.findViewById(R.id.pay_result_submit));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayLeftUnpaidShowsTheError() throws Exception {
        PayActivity pay = payScreen("21-day fat-loss camp");
        // Alipay's result comes back as a dialog on the pay screen, not as a separate activity.
        click(pay.findViewById(R.id.alipay_pay_layout));
        submit(pay);
        String shown = result();
        assertTrue(shown, shown.contains("Payment failed") && shown.contains("用户取消支付"));
        assertFalse(successImage(ShadowDialog.getLatestDialog()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pay_result_submit));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void alipayPaidIsConfirmedAndSendsTheOrderCard() throws Exception {
        PayActivity pay = payScreen("21-day fat-loss camp");
        click(pay.findViewById(R.id.alipay_pay_layout));
        PayTask.setPaidForTests(true);
        // Stops right after the order is handed over, so the paid answer is not handled before
        // markPaid below; result() then runs the looper on.
        submitAndStop(pay);
        ServerSupport.markPaid(Vars.OrderSN);
        String shown = result();
        assertTrue(shown, shown.contains("Payment successful"));
        assertTrue(successImage(ShadowDialog.getLatestDialog()));
        HXCourseChange card = CommonUtils.getCourseChangeAtMessage(lastMessage(PaySupport.MENTOR));
        assertEquals("2", card.getChangInfoType());
        assertEquals("21-day fat-loss camp", card.getChangInfoName());

        click(ShadowDialog.getLatestDialog().findViewById(R.id.pay_result_submit));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aPaidAnswerForAnOrderTheServerHasNotPaidIsNoSuccess() throws Exception {
        PayActivity pay = payScreen("21-day fat-loss camp");
        WXAPIFactory.setPaidForTests(true);
        submit(pay);
        WXPayEntryActivity wechat = next(WXPayEntryActivity.class);
        waitFor(shows(wechat, "The order is not paid yet"));
        assertEquals(View.GONE, wechat.findViewById(R.id.pay_success_img).getVisibility());
        click(wechat.findViewById(R.id.pay_result_submit));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(lastMessage(PaySupport.MENTOR));

        // Cleared so the next submit waits for a new order number instead of returning on the old
        // one.
        Vars.OrderSN = "";
        click(pay.findViewById(R.id.alipay_pay_layout));
        PayTask.setPaidForTests(true);
        submit(pay);
        String shown = result();
        assertTrue(shown, shown.contains("The order is not paid yet") && !shown.contains("Payment successful"));
        assertFalse(successImage(ShadowDialog.getLatestDialog()));

        // A paid answer whose stored order number is lost: the order error, and a way out.
        ShadowDialog.reset();
        Vars.OrderSN = "";
        // submitAndStop returns with the order handed over but its answer not yet handled;
        // clearing OrderSN then makes that handling find no stored number.
        submitAndStop(pay);
        Vars.OrderSN = "";
        shown = result();
        assertTrue(shown, shown.contains("The order could not be confirmed"));
        assertFalse(successImage(ShadowDialog.getLatestDialog()));
        click(pay.findViewById(R.id.weixin_pay_layout));
        submit(pay);
        // Cleared before next() builds the WeChat result screen, giving the same lost-number case
        // on that path.
        Vars.OrderSN = "";
        wechat = next(WXPayEntryActivity.class);
        waitFor(shows(wechat, "The order could not be confirmed"));
        // Hidden loading and a visible confirm button are the way out of the error.
        assertEquals(View.GONE, wechat.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.VISIBLE, wechat.findViewById(R.id.pay_result_submit).getVisibility());
    }

    @Test
    public void paymentLimitsAndThePhoneAreCheckedBeforeTheOrder() throws Exception {
        Account mentor = PaySupport.mentor();
        // Custom prices replace the list prices: 15000 for course 1, which the later order for
        // "21-day fat-loss camp" shows, and 25000 for course 2.
        PaySupport.offer(mentor, buyer, 1, "15000", "");
        PaySupport.offer(mentor, buyer, 2, "25000", "");

        PayActivity over = payScreen("Posture correction");
        // WeChat Pay is preselected, so at 25000 the first refusal is the WeChat limit, and Alipay
        // refuses it too.
        click(over.findViewById(R.id.submit_change_price));
        assertEquals("Over the WeChat Pay limit. Please use Alipay", ShadowToast.getTextOfLatestToast());
        click(over.findViewById(R.id.alipay_pay_layout));
        click(over.findViewById(R.id.submit_change_price));
        assertEquals("Over the Alipay limit. Please use WeChat Pay", ShadowToast.getTextOfLatestToast());

        // At 15000 only Alipay refuses; WeChat Pay takes it once the phone is valid.
        PayActivity pay = payScreen("21-day fat-loss camp");
        click(pay.findViewById(R.id.alipay_pay_layout));
        click(pay.findViewById(R.id.submit_change_price));
        assertEquals("Over the Alipay limit. Please use WeChat Pay", ShadowToast.getTextOfLatestToast());
        click(pay.findViewById(R.id.weixin_pay_layout));
        click(pay.findViewById(R.id.clear_phone_number));
        assertEquals("", phone(pay).getText().toString());
        click(pay.findViewById(R.id.submit_change_price));
        assertEquals("Enter a valid phone number", ShadowToast.getTextOfLatestToast());
        // Letters and a dash are rejected the same as an empty field.
        phone(pay).setText("138-abc");
        click(pay.findViewById(R.id.submit_change_price));
        assertEquals("Enter a valid phone number", ShadowToast.getTextOfLatestToast());
        // Runs the looper for a second so any order request the invalid taps had started would
        // have set OrderSN.
        PaySupport.settle();
        assertTrue(Vars.OrderSN.isEmpty());

        phone(pay).setText("13912345678");
        submit(pay);
        // The stored price of 15000 shows the order used the custom price, not the list price.
        assertEquals(15000.0, buyer.call("OIO?order_sn=" + Vars.OrderSN).path("order_info").path("order_price")
                .asDouble(), 0);
    }

    @Test
    public void wechatsRefreshBroadcastReachesTheRegisterReceiver() throws Exception {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The first receiver Robolectric finds for WeChat's refresh action must be the app's
        // WXmelkorRegister.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).get(0)
                instanceof WXmelkorRegister);
    }
}
