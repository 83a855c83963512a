/*
 * Shows the result of a WeChat payment and, after a payment succeeds, confirms the order with the
 * server before offering a way into chat. onCreate sets up the layout, starts the loading spinner
 * and passes the launching intent to the WeChat API, which calls back into onResp; onNewIntent
 * does the same for later intents. A successful pay response leads to RequestOrderCheck, and a
 * confirmed order there sets PayOver and mOrderSucessResponse. Every other outcome hides the
 * spinner and shows the button with a message. OnClick reads that state to decide whether to open
 * the promoter's chat while closing.
 */
package com.zenrilor.melkor.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.hxchat.domain.HXCourseChange;
import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.Vars;
import com.zenrilor.melkor.model.ORDER_is_success;
import com.zenrilor.melkor.model.local.HXCourseChangeInfo;
import com.zenrilor.melkor.network.ORDER_is_success_Request;
import com.zenrilor.melkor.ui.Nav;
import com.zenrilor.melkor.ui.SendMessage;
import com.zenrilor.melkor.ui.pay.PayBaseActivity;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.NumberOrStringUtil;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.weixin.WeixinConfigure;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WXPayEntryActivity extends PayBaseActivity implements IWXAPIEventHandler {

	/**
	 * Built in onCreate and reused by onNewIntent, so each incoming intent is routed to onResp or
	 * onReq.
	 */
	private IWXAPI WXapi;

	@InjectView(R.id.pay_result_title)
	TextView mResult_TextView;

	@InjectView(R.id.pay_result_content)
	TextView mResult_Content;

	@InjectView(R.id.pay_result_submit)
	Button mPayOver_Button;

	@InjectView(R.id.pay_success_img)
	ImageView mPayOver_img;

	@InjectView(R.id.loading_layout)
	LinearLayout mLoading_layout;

	@InjectView(R.id.loading_img)
	ImageView mLoading_img;

	/**
	 * Set true only after the server confirms the order, and cleared at the start of each pay
	 * response. OnClick opens chat only while this is true and an order response is stored.
	 */
	private boolean PayOver = false;

	/**
	 * Order data from a confirmed check. It supplies the promoter id for chat, and the promoter,
	 * buyer and mentor for the course-change message.
	 */
	private ORDER_is_success mOrderSucessResponse;

    private WeixinConfigure weixinConfigure;

    {
        weixinConfigure = WeixinConfigure.getINSTANCE();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wxpay_result);
		// Views must be bound after setContentView and before handleIntent, because the callbacks
		// it triggers write to them.
		ButterKnife.inject(this);
		WXapi = WXAPIFactory.createWXAPI(this, weixinConfigure.getAppid());
		WXapi.handleIntent(getIntent(), this);
		// Touches outside the window do not close it. Back is also consumed in onKeyDown, so the
		// result button is the way out.
		setFinishOnTouchOutside(false);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading_page);
		mLoading_img.startAnimation(anim);
	}

	@OnClick(R.id.pay_result_submit)
	public void OnClick(View v) {
		switch (v.getId()) {
			case R.id.pay_result_submit:
				// finish only schedules the close, so the navigation below still runs. Chat opens
				// only when the order was confirmed.
				this.finish();
				if (PayOver && mOrderSucessResponse != null) {

					Nav.toChatActivity(WXPayEntryActivity.this, String.valueOf(mOrderSucessResponse.getPromoter()
							.getUser_id()), null, false);

					mApplication.finishPay();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest result, then passes
		// it to the API.
		setIntent(intent);
		WXapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5 is the WeChat pay response type
		if (resp.getType() == 5) {
			// Reset first, so a success stored from an earlier response cannot let OnClick open
			// chat. The success image stays hidden until the order is confirmed.
			PayOver = false;
			mPayOver_img.setVisibility(View.GONE);
			mResult_Content.setVisibility(View.VISIBLE);
			// Only ERR_OK goes on to the server check, leaving the spinner up until that check
			// answers. ERR_COMM, user cancel and any other code end the wait at once, showing the
			// button and a message.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					RequestOrderCheck();
					break;
				case BaseResp.ErrCode.ERR_COMM:
					mLoading_layout.setVisibility(View.GONE);
					mPayOver_Button.setVisibility(View.VISIBLE);
					mResult_TextView.setText(getString(R.string.pay_err));
					mResult_Content.setVisibility(View.GONE);
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					mLoading_layout.setVisibility(View.GONE);
					mPayOver_Button.setVisibility(View.VISIBLE);
					mResult_TextView.setText(getString(R.string.pay_cancel));
					mResult_TextView.setVisibility(View.VISIBLE);
					mResult_Content.setVisibility(View.GONE);
					break;
				default:
					mLoading_layout.setVisibility(View.GONE);
					mPayOver_Button.setVisibility(View.VISIBLE);
					mResult_TextView.setText(getString(R.string.pay_err));
					mResult_Content.setVisibility(View.GONE);
					break;
			}
		}
	}

	private void RequestOrderCheck() {
		// Without a network the check is not attempted. The message comes from the user's config
		// entry wificonnecterror, or from the local string when that entry is empty.
		if (!CheckHelper.isOpenNetwork(WXPayEntryActivity.this)) {
			String wificonnecterror = JohnUser.getSharedUser().safeFindConfigBase("wificonnecterror");
			if (EmptyChecker.isEmpty(wificonnecterror)) {
				wificonnecterror = getString(R.string.intent_to_network);
			}
			mLoading_layout.setVisibility(View.GONE);
			mPayOver_Button.setVisibility(View.VISIBLE);
			mResult_TextView.setText(wificonnecterror);
			mResult_Content.setVisibility(View.GONE);
		}
		else {
			try {
				// A missing or unparseable order number falls back to 0, and 0 sends no request: the
				// order error is shown with the button to leave.
				long order_SN = NumberOrStringUtil.getLong(Vars.OrderSN, 0L);
				if (order_SN != 0) {
					ORDER_is_success_Request order_is_success_request = new ORDER_is_success_Request(order_SN);
					// ALWAYS_EXPIRED makes any cached answer count as stale, so the server is
					// asked again on every check.
					getSpiceManager().execute(order_is_success_request, order_is_success_request.getCacheKey(), DurationInMillis.ALWAYS_EXPIRED,
							new RequestListener<ORDER_is_success.Response>() {

								@Override
								public void onRequestFailure(SpiceException spiceException) {
									mLoading_layout.setVisibility(View.GONE);
									mPayOver_Button.setVisibility(View.VISIBLE);
									mResult_TextView.setVisibility(View.GONE);
									mResult_Content.setText(getSpiceManager().failedDescription(spiceException));
								}

								@Override
								public void onRequestSuccess(ORDER_is_success.Response response) {
									mLoading_layout.setVisibility(View.GONE);
									mPayOver_Button.setVisibility(View.VISIBLE);
									// This is the only place PayOver becomes true. The order data
									// is stored before sendToChat because that method reads it.
									if (response.isSuccess()) {
										PayOver = true;
										mPayOver_img.setVisibility(View.VISIBLE);
										mOrderSucessResponse = response.getData();
										mResult_TextView.setText(getString(R.string.pay_success));
										mResult_Content.setText(getString(R.string.pay_success_remark));
										sendToChat();
									}
									else {
										// For a refused order the status is mapped to a
										// user-facing prompt, falling back to the generic order
										// error when no prompt is found.
										String safeFindPrompt = JohnUser.getSharedUser().safeFindPrompt(response.getStatus());
										if (EmptyChecker.isEmpty(safeFindPrompt)) {
											safeFindPrompt = getString(R.string.order_err);
										}
										mResult_TextView.setVisibility(View.GONE);
										mResult_Content.setText(safeFindPrompt);
									}
								}
							});
				}
				else {
					mLoading_layout.setVisibility(View.GONE);
					mPayOver_Button.setVisibility(View.VISIBLE);
					mResult_TextView.setVisibility(View.GONE);
					mResult_Content.setText(getString(R.string.order_err));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a course-change record from the course in Vars and the confirmed order, and sends it
	 * as an order message to the promoter. It does nothing unless both are present.
	 */
	private void sendToChat() {
		if (Vars.CourseInfo != null && mOrderSucessResponse != null) {
			// Time of sending, formatted in the device's default time zone with a 24-hour clock.
			String actionTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			HXCourseChange changInfo = new HXCourseChange();
			changInfo.setChangInfoCourseID(String.valueOf(Vars.CourseInfo.getCourse_id()));
			changInfo.setChangInfoIsPersonal("");
			changInfo.setChangInfoName(Vars.CourseInfo.getCourse_name());
			changInfo.setChangInfoPrice(Vars.CourseInfo.getCourse_price());
			changInfo.setChangInfoPromoterUserID(String.valueOf(mOrderSucessResponse.getPromoter().getUser_id()));
			changInfo.setChangInfoReferID(String.valueOf(Vars.CourseInfo.getRefer_id()));
			changInfo.setChangInfoReferType(Vars.CourseInfo.getRefer_type());
			changInfo.setChangInfoRemark(getString(R.string.chat_buyer_name, mOrderSucessResponse.getBuyer().getUser_name()));
			changInfo.setChangInfoTeacherID(String.valueOf(mOrderSucessResponse.getMentor().getUser_id()));
			changInfo.setChangInfoTime(actionTime);
			changInfo.setChangInfoType(Constants.BuyOrderInfoType);
			HXCourseChangeInfo cHXCourseChangeInfo = new HXCourseChangeInfo(changInfo, true);
			SendMessage.sendOrderMessage(this, mOrderSucessResponse.getPromoter().getUser_id(), cHXCourseChangeInfo);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so this screen is left through the result button;
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
