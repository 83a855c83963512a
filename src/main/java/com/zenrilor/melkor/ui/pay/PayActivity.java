/*
 * Shows a checkout screen for one course and runs the purchase through either the WeChat SDK or
 * Alipay's PayTask. onCreate reads the course JSON and the seller id from the intent, then sends
 * two requests: one fills the seller and price area, and the other pre-fills the phone number and
 * payment choice. The submit click checks the price against a per-method limit and checks the
 * phone number, then creates the order. ThirdPartPayment stores the order number in the shared
 * Vars before handing off to the chosen SDK. Alipay results return through mHandler and are
 * confirmed with the server by RequestOrderCheck; on success a course-change chat message is sent,
 * and the result dialog leads to the chat screen.
 */
package com.zenrilor.melkor.ui.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.zenrilor.hxchat.domain.HXCourseChange;
import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.Vars;
import com.zenrilor.melkor.model.Course;
import com.zenrilor.melkor.model.ORDER_create;
import com.zenrilor.melkor.model.ORDER_is_success;
import com.zenrilor.melkor.model.ORDER_prepare_create;
import com.zenrilor.melkor.model.USER_PROFILE_info_simples;
import com.zenrilor.melkor.model.UserInfoBase;
import com.zenrilor.melkor.model.ali.PayResult;
import com.zenrilor.melkor.model.local.HXCourseChangeInfo;
import com.zenrilor.melkor.network.ORDER_create_Request;
import com.zenrilor.melkor.network.ORDER_is_success_Request;
import com.zenrilor.melkor.network.ORDER_prepare_create_Request;
import com.zenrilor.melkor.network.USER_PROFILE_info_simples_Request;
import com.zenrilor.melkor.ui.Nav;
import com.zenrilor.melkor.ui.SendMessage;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.melkor.util.NumberOrStringUtil;
import com.zenrilor.melkor.util.ScreenUtils;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.UIUtil;
import com.zenrilor.orc.weixin.WeixinConfigure;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayActivity extends PayBaseActivity implements TextWatcher {
    @InjectView(R.id.backto_course_introduce)
    ImageView backToCourse_ImageView;
    @InjectView(R.id.circle_instructor_img)
    ImageView mSellerAvatar_icon;

    @InjectView(R.id.circle_picture_img)
    ImageView mSellerCircle_icon;

    @InjectView(R.id.circle_vip_img)
    ImageView mSellerVip_icon;

    @InjectView(R.id.course_name)
    TextView mCourseName_TextView;

    @InjectView(R.id.course_price)
    TextView mCoursePrice_TextView;

    @InjectView(R.id.phone_number_et)
    EditText mPhoneNumber_EditText;

    @InjectView(R.id.clear_phone_number)
    ImageView mClearNumber_ImageView;

    @InjectView(R.id.weixin_pay_layout)
    LinearLayout mWeixinPay_layout;

    @InjectView(R.id.weixin_pay_img)
    ImageView mWeixinPay_ImageView;

    @InjectView(R.id.alipay_pay_layout)
    LinearLayout mAlipay_layout;

    @InjectView(R.id.alipay_pay_img)
    ImageView mAlipay_ImageView;

    @InjectView(R.id.submit_change_price)
    Button mSubmitOrder_Button;

    @InjectView(R.id.price_layout)
    RelativeLayout mPrice_layout;

    private UserInfoBase mUserInfo;//课程销售人的信息
    private Course course;//拿到传入的课程信息
    private ORDER_is_success mOrderSucessResponse;//订单购买成功之后，返回的数据
    /**
     * Seller id taken from the intent, 0 when absent. It drives the seller lookup, every order
     * request and the chat target.
     */
    private int userID = 0;
    /**
     * Either "wxpay" or "alipay". Every read compares it case-insensitively, and it goes out as
     * the pay type of the create request.
     */
    private String mPay_Style = "wxpay";

    /**
     * Created once by performLogin in onCreate. WXcanPay and WXPayStyle call it without a null
     * check, so they rely on that having run.
     */
    private IWXAPI WXapi;
    private InputMethodManager imm;
    private WeixinConfigure weixinConfigure = WeixinConfigure.getINSTANCE();
    /**
     * What-code that tags Alipay results posted back from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private boolean PayOver = false;//来判断成功支付了以后，对返回信息的提示
    /**
     * Created during activity construction on the main thread, so handleMessage runs there and the
     * background Alipay thread can hand its result to UI code. Status 9000 goes on to a server
     * check, 8000 only shows a confirmation dialog, and any other status shows the error dialog
     * with the SDK memo, or with blank content when there is none.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Set before the server check. RequestOrderCheck later overwrites it with
                        // the server's verdict, and showSucessDialog reads it to decide whether to
                        // show the success image.
                        PayOver = true;
                        //如果支付成功
                        //判断真是是否成功支付
                        RequestOrderCheck();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showSucessDialog(getString(R.string.pay_result_confirmation), "");
                    } else {
                        String remark;
                        if (!EmptyChecker.isEmpty(payResult.getMemo())) {
                            remark = payResult.getMemo();
                        } else {
                            remark = "";
                        }
                        showSucessDialog(getString(R.string.pay_err), remark);
                    }
                    break;
                }
            }
        }
    };

    /**
     * The steps run in a fixed order: layout first, then injection so the view fields exist, then
     * WXapi creation before any WeChat call. The text watcher is registered before the prepare
     * request fills the phone field, so the clear icon also reacts to that prefill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_layout);
        ButterKnife.inject(this);
        AddPayList(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        performLogin();
        mPhoneNumber_EditText.addTextChangedListener(this);
        String courseInfo = "";
        // Any failure while reading the intent is swallowed and userID stays 0. If no course JSON
        // arrives, no request is sent, course stays null and submit never creates an order.
        try {
            Intent mIntent = getIntent();
            courseInfo = mIntent.getStringExtra("COURSE_info");
            userID = mIntent.getIntExtra("instructor_userID", 0);
        } catch (Exception e) {
            ;
        }
        if (!EmptyChecker.isEmpty(courseInfo)) {
            course = BaseResponse.ObjectFromJSONString(courseInfo, Course.class);
            // Both requests run concurrently. Only the seller request fills the price area, and it
            // needs course for that.
            RequestPromoter(userID);
            RequestOrderPrepare(course);
        }
        mSubmitOrder_Button.requestFocus();
    }

    /**
     * One handler serves all five bound views and dispatches on view id.
     */
    @OnClick({R.id.backto_course_introduce, R.id.submit_change_price, R.id.clear_phone_number, R.id.weixin_pay_layout, R.id.alipay_pay_layout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.backto_course_introduce: {
                finish();
                break;
            }
            case R.id.submit_change_price: {
                // If mPay_Style matches neither branch, max stays 0. Any positive price then
                // exceeds it, and the tip stays empty.
                double max = 0, price;
                String tipsContent = "";
                if (mPay_Style.equalsIgnoreCase("wxpay")) {
                    max = NumberOrStringUtil.getDouble(JohnUser.getSharedUser().safeFindConfigBase("wechat_payment_limit"), 0);
                    // A zero or unparsable configured limit falls back to 20000.0 here and to
                    // 10000.0 for alipay. For example, alipay with no limit set and a course price
                    // of 15000 gives max 10000, so the tip is shown and no order is created. A
                    // price exactly equal to max passes.
                    max = max == 0 ? 20000.0 : max;
                    tipsContent = JohnUser.getSharedUser().safeFindConfigBase("max_payment_wechat_alerttips");
                    if (EmptyChecker.isEmpty(tipsContent))
                        tipsContent = getString(R.string.pay_price_wx_out);
                } else if (mPay_Style.equalsIgnoreCase("alipay")) {
                    max = NumberOrStringUtil.getDouble(JohnUser.getSharedUser().safeFindConfigBase("alipay_payment_limit"), 0);
                    max = max == 0 ? 10000.0 : max;
                    tipsContent = JohnUser.getSharedUser().safeFindConfigBase("max_payment_alipay_alerttips");
                    if (EmptyChecker.isEmpty(tipsContent))
                        tipsContent = getString(R.string.pay_price_ali_out);
                }
                if (course != null) {
                    // A negative price is rejected as well. The price check is skipped entirely
                    // when course is null.
                    price = NumberOrStringUtil.getDouble(course.getCourse_price(), 0);
                    if (price < 0 || price > max) {
                        MelkorToast.toast(PayActivity.this, tipsContent);
                        break;
                    }
                }
                // isGlobalPhoneNumber only checks that the text has the shape of a dialable
                // number. An empty field fails the check.
                if (!PhoneNumberUtils.isGlobalPhoneNumber(mPhoneNumber_EditText.getText().toString())) {
                    MelkorToast.toast(PayActivity.this, getString(R.string.phone_number_available));
                    break;
                }
                if (course != null && PhoneNumberUtils.isGlobalPhoneNumber(mPhoneNumber_EditText.getText().toString())) {
                    // Both shared values are cleared before a new order is created, so an earlier
                    // attempt's order number and course cannot be reused. ThirdPartPayment refills
                    // them only when it launches a payment.
                    Vars.OrderSN = "";
                    Vars.CourseInfo = null;
                    RequestOrderCreate();
                }
                break;
            }
            case R.id.clear_phone_number: {
                // setText triggers afterTextChanged, which hides the clear icon again.
                mPhoneNumber_EditText.setText("");
                break;
            }
            case R.id.weixin_pay_layout: {
                // Choosing a method only changes local state and the two indicator icons. The
                // server sees the choice only when the order is created.
                mPay_Style = "wxpay";
                mWeixinPay_ImageView.setImageResource(R.drawable.bar_payments_pre);
                mAlipay_ImageView.setImageResource(R.drawable.bar_payments_nor);
                break;
            }
            case R.id.alipay_pay_layout: {
                mPay_Style = "alipay";
                mWeixinPay_ImageView.setImageResource(R.drawable.bar_payments_nor);
                mAlipay_ImageView.setImageResource(R.drawable.bar_payments_pre);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 请求 课程销售人的信息
     *
     * @param PromoterID 促销人ID
     */
    private void RequestPromoter(int PromoterID) {
        // Without network or login, the method shows the error dialog and clears loading.
        // Otherwise loading stays on until the request fails, the server returns a non-success
        // status, or initPayUserData finishes.
        try {
            if (!CheckHelper.CheckNetAndHasLogin(this)) {
                CheckHelper.ShowErrDialog(this);
                ChangeLoading(false);
            } else {
                ChangeLoading(true);

                // The request takes an array of user ids; here it holds only the seller.
                Integer[] id = new Integer[1];
                id[0] = PromoterID;

                USER_PROFILE_info_simples_Request userInfo = new USER_PROFILE_info_simples_Request(id);
                getSpiceManager().execute(userInfo, userInfo.getCacheKey(), -1L, new RequestListener<USER_PROFILE_info_simples.Response>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        ChangeLoading(false);
                        MelkorToast.toast(PayActivity.this, getSpiceManager().failedDescription(spiceException));
                    }

                    @Override
                    public void onRequestSuccess(USER_PROFILE_info_simples.Response response) {
                        if (response.isSuccess()) {
                            for (UserInfoBase userInfoBase : response.getData().getList()) {
                                // Takes the first entry whose id equals userID. A zero id never
                                // matches, so a missing intent extra leaves the seller area
                                // unfilled.
                                if (userInfoBase.getUser_id() != 0 && userInfoBase.getUser_id() == userID) {
                                    mUserInfo = userInfoBase;
                                    if (course != null) {
                                        initPayUserData(course, userInfoBase);
                                    }
                                    break;
                                }
                            }
                        } else {
                            ChangeLoading(false);
                            MelkorToast.toast(PayActivity.this, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填入销售人信息, 课程价格等信息
     *
     * @param courseInfo 课程信息
     */
    private void initPayUserData(Course courseInfo, UserInfoBase userInfoBase) {

        // The price area stays hidden until seller data arrives.
        mPrice_layout.setVisibility(View.VISIBLE);

        // The course name is drawn at 18dp and the bracketed seller name at 14dp. Example: course
        // "Yoga" and seller "Ann" give "Yoga（Ann）" of length 9, with 18dp over [0,4) and 14dp over
        // [4,9).
        SpannableString msp = new SpannableString(courseInfo.getCourse_name() + "（" + userInfoBase.getUser_name() + "）");
        msp.setSpan(new AbsoluteSizeSpan(18, true), 0, courseInfo.getCourse_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(14, true), courseInfo.getCourse_name().length(), msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCourseName_TextView.setText(msp);
        mCoursePrice_TextView.setText(courseInfo.getCourse_price() + "");
        // The submit label is the submit_order string formatted with the course price.
        mSubmitOrder_Button.setText(getString(R.string.submit_order, courseInfo.getCourse_price()));
        ImageLoader.getInstance().displayImage(userInfoBase.getAvatar(), mSellerAvatar_icon, mOptions);
        // The circle and VIP icons appear together only for VIP sellers.
        if (userInfoBase.isVip()) {
            mSellerCircle_icon.setVisibility(View.VISIBLE);
            mSellerVip_icon.setVisibility(View.VISIBLE);
        } else {
            mSellerCircle_icon.setVisibility(View.GONE);
            mSellerVip_icon.setVisibility(View.GONE);
        }
        // Ends the loading state that RequestPromoter started.
        ChangeLoading(false);
    }

    /**
     * 请求 订单准备页的数据数据（拿到上次购买的手机号码，和支付方式）
     *
     * @param courseInfo
     */
    private void RequestOrderPrepare(Course courseInfo) {
        try {
            if (!CheckHelper.CheckNetAndHasLogin(this)) {
                CheckHelper.ShowErrDialog(this);
            } else {
                // Uses the seller id and the course's refer type and id. No loading indicator is
                // shown for this request.
                ORDER_prepare_create_Request request = new ORDER_prepare_create_Request(userID, courseInfo.getRefer_type(), courseInfo.getRefer_id());
                getSpiceManager().execute(request, request.getCacheKey(), -1L, new RequestListener<ORDER_prepare_create.Response>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        MelkorToast.toast(PayActivity.this, getSpiceManager().failedDescription(spiceException));
                    }

                    @Override
                    public void onRequestSuccess(ORDER_prepare_create.Response response) {
                        if (response.isSuccess()) {
                            // Replaces the phone field with the number the server returns.
                            mPhoneNumber_EditText.setText(response.getData().getPhone_no());
                            // A recognized pay type is stored exactly as the server sent it; for
                            // example, "ALIPAY" selects alipay and still matches the later
                            // case-insensitive checks. Anything else falls back to wxpay.
                            if ("wxpay".equalsIgnoreCase(response.getData().getPay_type())) {
                                mPay_Style = response.getData().getPay_type();
                                mWeixinPay_ImageView.setImageResource(R.drawable.bar_payments_pre);
                                mAlipay_ImageView.setImageResource(R.drawable.bar_payments_nor);
                            } else if ("alipay".equalsIgnoreCase(response.getData().getPay_type())) {
                                mPay_Style = response.getData().getPay_type();
                                mWeixinPay_ImageView.setImageResource(R.drawable.bar_payments_nor);
                                mAlipay_ImageView.setImageResource(R.drawable.bar_payments_pre);
                            } else {
                                mPay_Style = "wxpay";
                                mWeixinPay_ImageView.setImageResource(R.drawable.bar_payments_pre);
                                mAlipay_ImageView.setImageResource(R.drawable.bar_payments_nor);
                            }
                        } else {
                            MelkorToast.toast(PayActivity.this, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求创建订单
     */
    private void RequestOrderCreate() {
        try {
            if (!CheckHelper.CheckNetAndHasLogin(this)) {
                CheckHelper.ShowErrDialog(this);
                ChangeLoading(false);
            } else {
                // Loading stays on until the request fails, the server returns a non-success
                // status, or the delayed hide in ThirdPartPayment runs.
                ChangeLoading(true);
                // The caller only reaches this point with a non-null course. The phone number is
                // sent exactly as typed.
                ORDER_create_Request request = new ORDER_create_Request(userID, course.getRefer_type(), course.getRefer_id(), mPay_Style, mPhoneNumber_EditText.getText().toString());
                getSpiceManager().execute(request, request.getCacheKey(), -1L, new RequestListener<ORDER_create.Response>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        ChangeLoading(false);
                        MelkorToast.toast(PayActivity.this, getSpiceManager().failedDescription(spiceException));
                    }

                    @Override
                    public void onRequestSuccess(ORDER_create.Response response) {
                        if (response.isSuccess()) {
                            ThirdPartPayment(response.getData());
                        } else {
                            ChangeLoading(false);
                            MelkorToast.toast(PayActivity.this, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方  支付入口
     *
     * @param orderInfo 订单创建之后，返回的数据
     */
    private void ThirdPartPayment(ORDER_create orderInfo) {
        // Vars are filled only when a payment is actually launched. If WeChat cannot pay, nothing
        // is stored and only the toast from WXcanPay appears.
        if (mPay_Style.equalsIgnoreCase("wxpay")) {
            if (WXcanPay()) {
                Vars.OrderSN = orderInfo.getOrder_sn();
                Vars.CourseInfo = course;
                WXPayStyle(orderInfo);
            }
        } else if (mPay_Style.equalsIgnoreCase("alipay")) {
            Vars.OrderSN = orderInfo.getOrder_sn();
            Vars.CourseInfo = course;
            AliPayStyle(orderInfo);
        }

        // Hides loading 500 ms after this method runs, in every branch, including when the WeChat
        // check failed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChangeLoading(false);
            }
        }, 500);
    }

    /**
     * 微信支付方式
     *
     * @param orderInfo
     */
    private void WXPayStyle(ORDER_create orderInfo) {
        // Each value from the server's pay_param is copied unchanged into the PayReq. The server's
        // sign is passed along with the fields it belongs to. This class does not handle the
        // WeChat result.
        ORDER_create.Pay_paramEntity payEntity = orderInfo.getPay_param();
        PayReq req = new PayReq();
        req.appId = payEntity.getAppid();
        req.partnerId = payEntity.getPartnerid();
        req.prepayId = payEntity.getPrepayid();
        req.packageValue = payEntity.getPackageName();
        req.nonceStr = payEntity.getNoncestr();
        req.timeStamp = payEntity.getTimestamp();
        req.sign = payEntity.getSign();
        WXapi.sendReq(req);
    }

    public void performLogin() {
        // Safe to call more than once: the API object is created and registered with the
        // configured app id only on the first call.
        if (WXapi == null) {
            WXapi = WXAPIFactory.createWXAPI(this, weixinConfigure.getAppid());
            WXapi.registerApp(weixinConfigure.getAppid());
        }
    }

    /**
     * 首先判断微信是否安装
     *
     * @return 是否可以支付
     */
    public boolean WXcanPay() {
        boolean can = true;
        // judge if weixin client exists
        if (!WXapi.isWXAppInstalled() || !WXapi.isWXAppSupportAPI()) {
            UIUtil.toastLong(R.string.error_no_proper_wechat_client);
            can = false;
        }
        return can;
    }

    /**
     * 支付宝支付方式
     *
     * @param orderInfo
     */
    private void AliPayStyle(ORDER_create orderInfo) {
        // Reset before each attempt, so a result dialog does not show the success image left over
        // from an earlier payment.
        PayOver = false;
        final String payInfo = orderInfo.getOrder_string();

        // PayTask.pay blocks until the user leaves the Alipay flow, so it runs on its own thread.
        // The raw result string returns to the main thread through mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 检测是否真是是否成功支付
     */
    private void RequestOrderCheck() {
        // Without network, only a dialog is shown, using the configured text or a built-in
        // fallback, and the order is not verified.
        if (!CheckHelper.isOpenNetwork(this)) {
            String tips = JohnUser.getSharedUser().safeFindConfigBase("wificonnecterror");
            if (EmptyChecker.isEmpty(tips))
                tips = getString(R.string.intent_to_network);
            showSucessDialog(tips, "");
        } else {
            ChangeLoading(true);
            try {
                long orderNumber;
                // An empty or non-numeric order number parses to 0 and skips the check. In that
                // case the order error is shown.
                orderNumber = NumberOrStringUtil.getLong(Vars.OrderSN, 0L);
                if (orderNumber != 0) {
                    // Asks the server whether the order stored by ThirdPartPayment was actually
                    // paid.
                    ORDER_is_success_Request request = new ORDER_is_success_Request(orderNumber);
                    getSpiceManager().execute(request, request.getCacheKey(), -1L, new RequestListener<ORDER_is_success.Response>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            ChangeLoading(false);
                            String tips = getSpiceManager().failedDescription(spiceException);
                            if (EmptyChecker.isEmpty(tips))
                                tips = getString(R.string.order_err);
                            MelkorToast.toast(PayActivity.this, tips);
                        }

                        @Override
                        public void onRequestSuccess(ORDER_is_success.Response response) {
                            ChangeLoading(false);
                            // The order data is stored before intentToChat, which needs it, and
                            // before the dialog, whose button checks it.
                            if (response.isSuccess()) {
                                PayOver = true;
                                mOrderSucessResponse = response.getData();
                                intentToChat();
                                showSucessDialog(getString(R.string.pay_success), getString(R.string.pay_success_remark));
                            } else {
                                // With PayOver false, the dialog hides the success image and its
                                // button only closes the dialog.
                                PayOver = false;
                                String tips = JohnUser.getSharedUser().safeFindPrompt(response.getStatus());
                                if (EmptyChecker.isEmpty(tips))
                                    tips = getString(R.string.order_err);
                                showSucessDialog("", tips);
                            }
                        }
                    });
                } else {
                    ChangeLoading(false);
                    PayOver = false;
                    showSucessDialog("", getString(R.string.order_err));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Removes this activity from the pay list that onCreate added it to.
        super.onDestroy();
        deletePayList(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE keeps the clear icon's space in the layout, so the row does not shift while
        // typing.
        if (s.length() > 0) {
            mClearNumber_ImageView.setVisibility(View.VISIBLE);
        } else {
            mClearNumber_ImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 关闭输入法键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, the keyboard is hidden when the focused view is an EditText and the
        // touch lands outside it, and the event is then dispatched normally. Other actions go to
        // the window first and fall back to onTouchEvent.
        boolean flag;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            flag = super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                flag = true;
            } else {
                flag = onTouchEvent(ev);
            }
        }
        return flag;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch is outside its window
     * bounds. Example: a field at (20,100) sized 300x48 spans x 20..320 and y 100..148. A touch at
     * (50,120) returns false, a touch at (50,200) returns true, and a touch exactly on an edge
     * counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean flag = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0],
                    top = leftTop[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 支付之后出现的提示对话框
     *
     * @param title
     * @param content
     */
    private void showSucessDialog(String title, String content) {
        // An empty title or content hides its text view instead of showing blank space.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.pay_result, null);
        TextView mPayTitle = (TextView) view.findViewById(R.id.pay_result_title);
        TextView mPayContent = (TextView) view.findViewById(R.id.pay_result_content);
        Button mPayOver = (Button) view.findViewById(R.id.pay_result_submit);
        ImageView mPayImg = (ImageView) view.findViewById(R.id.pay_success_img);
        if (PayOver) {
            mPayImg.setVisibility(View.VISIBLE);
        } else {
            mPayImg.setVisibility(View.GONE);
        }
        if (!EmptyChecker.isEmpty(title)) {
            mPayTitle.setText(title);
        } else {
            mPayTitle.setVisibility(View.GONE);
        }
        if (!EmptyChecker.isEmpty(content)) {
            mPayContent.setText(content);
        } else {
            mPayContent.setVisibility(View.GONE);
        }
        mPayOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The button leads to the seller chat only after a payment the server verified. In
                // every other case it just closes the dialog.
                if (PayOver && mOrderSucessResponse != null) {
                    Nav.toChatActivity(PayActivity.this, String.valueOf(userID), null, false);
                    PayActivity.this.overridePendingTransition(R.anim.chat_slide_in_from_left, R.anim.chat_slide_out_to_right);
                    PayActivity.this.finish();
                    mApplication.finishPay();
                }
            }
        });
        // Outside touches do not cancel the dialog, and the key listener consumes every key, back
        // included, so the button is the only way to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return true;
            }
        });
        dialog.setView(view);
        dialog.show();
        // Called after show(), at a fixed 300dp width with height wrapping the content.
        dialog.getWindow().setLayout(ScreenUtils.dpToPxInt(this, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void intentToChat() {
        // Runs only when both are set. Vars.CourseInfo is filled only when a payment is launched,
        // and mOrderSucessResponse only after the server confirms the order.
        if (Vars.CourseInfo != null && mOrderSucessResponse != null) {
            // The timestamp uses the device's current time and default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String dateTime = sdf.format(date);
            HXCourseChange hxCourseChange = new HXCourseChange();
            hxCourseChange.setChangInfoCourseID(String.valueOf(Vars.CourseInfo.getCourse_id()));
            hxCourseChange.setChangInfoIsPersonal("");
            hxCourseChange.setChangInfoName(Vars.CourseInfo.getCourse_name());
            hxCourseChange.setChangInfoPrice(Vars.CourseInfo.getCourse_price());
            hxCourseChange.setChangInfoPromoterUserID(String.valueOf(mOrderSucessResponse.getPromoter().getUser_id()));
            hxCourseChange.setChangInfoReferID(String.valueOf(Vars.CourseInfo.getRefer_id()));
            hxCourseChange.setChangInfoReferType(Vars.CourseInfo.getRefer_type());
            hxCourseChange.setChangInfoRemark(getString(R.string.chat_buyer_name, mOrderSucessResponse.getBuyer().getUser_name()));
            hxCourseChange.setChangInfoTeacherID(String.valueOf(mOrderSucessResponse.getMentor().getUser_id()));
            hxCourseChange.setChangInfoTime(dateTime);
            hxCourseChange.setChangInfoType(Constants.BuyOrderInfoType);
            HXCourseChangeInfo changeInfo = new HXCourseChangeInfo(hxCourseChange, true);
            // Sends the assembled course-change record as an order message to the seller's chat.
            SendMessage.sendOrderMessage(this, userID, changeInfo);
        }
    }
}
