/*
 * Shows one course's introduction in buy mode or recommend mode, chosen by the isBuyCourse extra.
 * onResume reads the course id, mode and user id from the intent and starts a chain of RoboSpice
 * requests. The course list supplies the matching course, the custom-course request fills remark
 * and valid time, and a profile request supplies the user whose name and avatar head the page.
 * initCourseInfoData then sets visibility and labels by the course's refer type and turns loading
 * off. When the course id is 0, a private-course request loads the mentor's custom course HTML
 * into the WebView as well. Clicks lead to payment, chat or course-setting screens depending on
 * mode and refer type.
 */
package com.zenrilor.melkor.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.COURSE_CUSTOM_cancel_custom;
import com.zenrilor.melkor.model.COURSE_CUSTOM_info;
import com.zenrilor.melkor.model.COURSE_CUSTOM_mentor_private_course;
import com.zenrilor.melkor.model.COURSE_list;
import com.zenrilor.melkor.model.Course;
import com.zenrilor.melkor.model.USER_PROFILE_info_simples;
import com.zenrilor.melkor.model.UserInfoBase;
import com.zenrilor.melkor.model.local.HXUserCourseInfo;
import com.zenrilor.melkor.network.COURSE_CUSTOM_cancel_custom_Request;
import com.zenrilor.melkor.network.COURSE_CUSTOM_info_Request;
import com.zenrilor.melkor.network.COURSE_CUSTOM_mentor_private_course_Request;
import com.zenrilor.melkor.network.COURSE_LIST_Request;
import com.zenrilor.melkor.network.USER_PROFILE_info_simples_Request;
import com.zenrilor.melkor.ui.Nav;
import com.zenrilor.melkor.ui.view.animdialog.Effectstype;
import com.zenrilor.melkor.ui.view.animdialog.NiftyDialogBuilder;
import com.zenrilor.melkor.util.AnimDialogHelper;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.melkor.util.NumberOrStringUtil;
import com.zenrilor.melkor.util.ScreenUtils;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Iterator;

/**
 * 课程简介，分为购买课程和推荐课程
 */
public class CourseIntroductionActivity extends PayBaseActivity {

    /**
     * 是否购买，默认为购买
     */
    private static boolean isBuyCourse = true;

    /**
     * 返回课程列表
     */
    @InjectView(R.id.backto_course)
    TextView mBackToCourse_TextView;

    /**
     * 课程名称
     */
    @InjectView(R.id.course_instroduce_title)
    TextView mCourseTitle_TextView;

    /**
     * 立即购买
     */
    @InjectView(R.id.purchase_layout)
    LinearLayout mPurchase_layout;

    /**
     * 立即购买,推荐课程
     */
    @InjectView(R.id.purchase_immediately)
    TextView mPurchase_TextView;

    /**
     * 有效时长，购买的时候
     */
    @InjectView(R.id.buy_effct_time_tv)
    TextView mBuyEffct_TextView;

    /**
     * 导师图标
     */
    @InjectView(R.id.circle_instructor_img)
    ImageView mSellerAvatar_icon;

    /**
     * 导师图标-旁边的标志，高v或者普通标志
     */
    @InjectView(R.id.circle_picture_img)
    ImageView mSellerCircle_icon;
    /**
     * Shown together with mSellerCircle_icon only when the profile reports vip; initCourseInfoData
     * hides both otherwise.
     */
    @InjectView(R.id.circle_vip_img)
    ImageView mSellerVip_icon;

    /**
     * 投资教练加名称
     */
    @InjectView(R.id.course_name)
    TextView mCourseName_TextView;

    /**
     * 原价
     */
    @InjectView(R.id.original_price)
    TextView mOriginalPrice_TextView;

    /**
     * 课程现价
     */
    @InjectView(R.id.course_price)
    TextView mCoursePrice_TextView;

    /**
     * 备注
     */
    @InjectView(R.id.course_remark)
    TextView mCourseRemark_TextView;

    /**
     * 课程介绍
     */
    @InjectView(R.id.course_instroduce_web)
    WebView mCourse_WebView;

    /**
     * 咨询,没有咨询的时候
     */
    @InjectView(R.id.course_consultation)
    LinearLayout mConsultation_layout;

    /**
     * 咨询图片
     */
    @InjectView(R.id.consultation_img)
    ImageView mConsultation_ImageView;

    /**
     * 有效时长，推荐的时候
     */
    @InjectView(R.id.effct_time_tv)
    TextView mEffctTime_TextView;

    /**
     * 取消推荐
     */
    @InjectView(R.id.cancle_change_price_layout)
    LinearLayout mCancel_price_layout;

    @InjectView(R.id.cancle_price)
    TextView mCanclePrice_TextView;

    /**
     * Holds the current price. initCourseInfoData makes it visible for every course, then hides it
     * again for mentor_custom courses.
     */
    @InjectView(R.id.price_layout)
    RelativeLayout mPrice_layout;

    /**
     * The course matched by id from the course list response. It stays null until that request
     * succeeds, so every click branch that reads it checks for null first and does nothing while
     * it is still loading.
     */
    private Course course;

    /**
     * For ordinary courses its text switches between the consultation label in buy mode and the
     * change price label in recommend mode.
     */
    @InjectView(R.id.consultation_tv)
    TextView mConsultation_TextView;

    /**
     * In buy mode this is the instructor whose course is shown and who receives chat messages. In
     * recommend mode the current user takes the first slot in each request and this id the other.
     * It is 0 when the extra is absent, and the chat and course-set branches in onClick do nothing
     * on 0.
     */
    private int userID = 0;
    /**
     * 0 selects the private custom course path in onResume. The list lookup then matches only an
     * entry whose own course id is also 0.
     */
    private int courseID = 0;


    /**
     * The three extra keys must stay identical to the ones read in onResume. course_id 0 asks for
     * the mentor's private custom course rather than a listed course.
     */
    public static Intent intentFrom(Context mContext, int course_id, boolean isBuy, int userid) {
        Intent intent = new Intent(mContext, CourseIntroductionActivity.class);
        intent.putExtra("COURSE_ID", course_id);
        intent.putExtra("isBuyCourse", isBuy);
        intent.putExtra("instructor_userID", userid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_introduce_layout);
        // Injection must follow setContentView, because it looks views up in the inflated layout.
        // It must also precede initWebView, which dereferences mCourse_WebView. No data is
        // requested here; that waits for onResume.
        ButterKnife.inject(this);

        initWebView();
        //增加到当前可支付列表
        AddPayList(this);
    }

    /**
     * Single handler for the four click-wired views; the injector's debouncing listeners forward
     * every click here, and the view id selects the branch.
     */
    @OnClick({R.id.backto_course, R.id.course_consultation, R.id.purchase_layout, R.id.cancle_change_price_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backto_course:
                finish();
                break;
            case R.id.purchase_layout:
                if (isBuyCourse) {
                    if (course != null) {
                        // Refer types are compared case-insensitively against the enum constant
                        // names. In buy mode a mentor_custom course is not paid here. Instead the
                        // buyer goes to chat with the instructor, with a message taken from the
                        // buyer_need_personal_tailor config or the need_person_course string when
                        // that config is empty. The method then returns before reaching the
                        // PayActivity path.
                        if (course.getRefer_type().equalsIgnoreCase(COURSE_CUSTOM_info_Request.ReferType.mentor_custom.name())) {
                            //构造来自私人定制消息
                            String needPersonCourse = JohnUser.getSharedUser().safeFindConfigBase("buyer_need_personal_tailor");
                            if (EmptyChecker.isEmpty(needPersonCourse)) {
                                needPersonCourse = getString(R.string.need_person_course);
                            }

                            Nav.toChatActivity(CourseIntroductionActivity.this, String.valueOf(userID), null, needPersonCourse, false);
                            CourseIntroductionActivity.this.overridePendingTransition(R.anim.chat_slide_in_from_left, R.anim.chat_slide_out_to_right);
                            mApplication.finishPay();
                            return;
                        }

                        //普通课程或者普通定制课程购买时
                        Intent mIntent = new Intent(this, PayActivity.class);
                        // The whole course is passed to PayActivity as a JSON string under
                        // COURSE_info, together with the instructor id under the same key
                        // intentFrom uses.
                        mIntent.putExtra("COURSE_info", BaseResponse.ObjectToJSONString(course));
                        mIntent.putExtra("instructor_userID", userID);
                        startActivity(mIntent);
                    }

                } else {
                    //推荐课程
                    if (course != null) {
                        // In recommend mode, a mentor_custom course opens CourseSetActivity for
                        // this course and user. Any other refer type opens chat carrying the
                        // course wrapped in HXUserCourseInfo. Both paths need a nonzero userID.
                        if (course.getRefer_type().equalsIgnoreCase(COURSE_CUSTOM_info_Request.ReferType.mentor_custom.name())) {
                            //购买私人定制课程
                            //推广者自己购买私人定制课程
                            if (userID != 0) {
                                Intent mIntent = CourseSetActivity.intentFrom(this, courseID, userID);
                                startActivity(mIntent);
                            }
                        } else {
                            //跳到聊天界面去
                            if (userID != 0) {
                                HXUserCourseInfo courseInfo = new HXUserCourseInfo(course, isBuyCourse);
                                Nav.toChatActivity(CourseIntroductionActivity.this, String.valueOf(userID), null, courseInfo, false);
                                CourseIntroductionActivity.this.overridePendingTransition(R.anim.chat_slide_in_from_left, R.anim.chat_slide_out_to_right);
                                mApplication.finishPay();
                            }
                        }
                    }

                }
                break;
            case R.id.course_consultation:
                if (isBuyCourse) {

                    // Consultation in buy mode needs both a user and a loaded course. Unlike the
                    // purchase branches, it opens chat with the final argument set to true.
                    if (userID != 0 && course != null) {
                        HXUserCourseInfo courseInfo = new HXUserCourseInfo(course, isBuyCourse);
                        Nav.toChatActivity(CourseIntroductionActivity.this, String.valueOf(userID), null, courseInfo, true);
                        CourseIntroductionActivity.this.overridePendingTransition(R.anim.chat_slide_in_from_left, R.anim.chat_slide_out_to_right);
                        mApplication.finishPay();
                    }
                } else {
                    //直接推荐
                    if (userID != 0) {
                        // In recommend mode this button always leads to CourseSetActivity. For
                        // ordinary courses initCourseInfoData labels it change price; for
                        // course_custom and mentor_custom it is hidden.
                        Intent mIntent = CourseSetActivity.intentFrom(this, courseID, userID);
                        startActivity(mIntent);
                    }
                }
                break;
            case R.id.cancle_change_price_layout:
                if (course != null) {
                    // Cancellation is confirmed in a shake-effect dialog. Only its first button is
                    // given a listener: it sends the cancel request with the course's refer id and
                    // closes the dialog.
                    final NiftyDialogBuilder dialogBuilder = AnimDialogHelper.getAnimDialog(CourseIntroductionActivity.this, null,
                            getString(R.string.cancel_change_price), 0, 0, Effectstype.Shake, getString(R.string.sum_ok), null, null);
                    View.OnClickListener OKListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestCancelCustom(course.getRefer_id());
                            dialogBuilder.dismiss();
                        }
                    };
                    dialogBuilder.setButton1Click(OKListener);
                    dialogBuilder.show();
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        // Loading is done here rather than in onCreate. Each return to the page, and the direct
        // onResume call after a successful cancel, reads the intent again and reruns every
        // request.
        super.onResume();
        //获取页面传递过来的值
        try {
            Intent mIntent = getIntent();
            // Missing extras fall back to course 0, buy mode and user 0, and those defaults decide
            // which requests follow.
            courseID = mIntent.getIntExtra("COURSE_ID", 0);
            isBuyCourse = mIntent.getBooleanExtra("isBuyCourse", true);
            userID = mIntent.getIntExtra("instructor_userID", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //导师定制进行私人定制课程
        if (courseID == 0) {
            if (isBuyCourse) {
                RequestPrivateCourse(userID);
            } else {
                // In recommend mode the private course belongs to the current user, not to userID.
                RequestPrivateCourse(JohnUser.getSharedUser().getUserID());
            }
        }

        //重新请求课程介绍
        RequestCourseList();

    }

    /**
     * 获取所有课程
     */
    private void RequestCourseList() {
        try {
            // When there is no network or login, an error dialog is shown and loading is turned
            // off before any request is built.
            if (!CheckHelper.CheckNetAndHasLogin(CourseIntroductionActivity.this)) {
                CheckHelper.ShowErrDialog(CourseIntroductionActivity.this);
                ChangeLoading(false);
                return;
            }
            ChangeLoading(true);
            String version = Helper.getAppVersion(this);
            COURSE_LIST_Request mRequest;
            // The two user ids swap places by mode. Buy mode passes userID then the current user;
            // recommend mode passes the current user then userID. RequestCourseCustomInfo uses the
            // same order.
            if (isBuyCourse) {
                mRequest = new COURSE_LIST_Request(userID, JohnUser.getSharedUser().getUserID(), version);
            } else {
                mRequest = new COURSE_LIST_Request(JohnUser.getSharedUser().getUserID(), userID, version);
            }


            getSpiceManager().execute(mRequest, mRequest.getCacheKey(), -1L, new RequestListener<COURSE_list.Response>() {

                @Override
                public void onRequestFailure(SpiceException e) {
                    ChangeLoading(false);
                    MelkorToast.toast(CourseIntroductionActivity.this, getSpiceManager().failedDescription(e));
                }

                @Override
                public void onRequestSuccess(COURSE_list.Response o) {
                    if (o.isSuccess()) {
                        // A linear scan that stops at the first exact id match. For example,
                        // courseID 12 against a list with ids 5, 12 and 20 stops at the second
                        // entry and never reads the third.
                        Iterator<Course> iter = o.getData().getList().iterator();
                        Course found = null;
                        while (iter.hasNext()) {
                            Course courseInfo = iter.next();
                            // Only an exact id match is used. If the course is not in the list,
                            // the page stays unfilled and loading is turned off.
                            if (courseInfo.getCourse_id() == courseID) {
                                found = courseInfo;
                                break;
                            }
                        }
                        //列表中没有当前课程时只关闭加载
                        if (found == null) {
                            ChangeLoading(false);
                            return;
                        }
                        course = found;
                        //判断是否私人定制获取定制信息

                        if (course.getRefer_type().equalsIgnoreCase(COURSE_CUSTOM_info_Request.ReferType.course_custom.name())) {
                            // Only course_custom courses carry custom info such as remark and
                            // remaining time. That request is sent alongside RequestPromoter
                            // below, so the two responses can arrive in either order.
                            RequestCourseCustomInfo(course);
                        }

                        //查询导师信息
                        if (isBuyCourse) {
                            // The profile shown is the instructor's in buy mode and the current
                            // user's in recommend mode, the same choice RequestPrivateCourse
                            // makes.
                            RequestPromoter(userID);
                        } else {
                            RequestPromoter(JohnUser.getSharedUser().getUserID());
                        }

                    } else {
                        ChangeLoading(false);
                        MelkorToast.toast(CourseIntroductionActivity.this, JohnUser.getSharedUser().safeFindPrompt(o.getStatus()));

                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 查询导师或者推广者信息
     */
    private void RequestPromoter(int PromoterID) {
        try {
            if (!CheckHelper.CheckNetAndHasLogin(CourseIntroductionActivity.this)) {
                CheckHelper.ShowErrDialog(CourseIntroductionActivity.this);
                ChangeLoading(false);
                return;
            }

            // The profile request takes an array of ids; only the one promoter id is sent.
            Integer[] userIDs = new Integer[1];
            userIDs[0] = PromoterID;
            USER_PROFILE_info_simples_Request mRequest = new USER_PROFILE_info_simples_Request(userIDs);
            getSpiceManager().execute(mRequest, mRequest.getCacheKey(), -1L, new RequestListener<USER_PROFILE_info_simples.Response>() {

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    MelkorToast.toast(CourseIntroductionActivity.this, getSpiceManager().failedDescription(spiceException));
                    ChangeLoading(false);
                }

                @Override
                public void onRequestSuccess(USER_PROFILE_info_simples.Response response) {
                    if (response.isSuccess()) {
                        Iterator<UserInfoBase> iter = response.getData().getList().iterator();
                        while (iter.hasNext()) {
                            UserInfoBase info = iter.next();
                            // Entries with id 0 are skipped. The first entry equal to PromoterID
                            // binds the page and returns; on this path initCourseInfoData is what
                            // turns loading off.
                            if (info.getUser_id() != 0) {
                                if (info.getUser_id() == PromoterID) {
                                    //绑定数据
                                    if (course != null) {
                                        initCourseInfoData(course, info);
                                    }
                                    return;
                                }
                            }
                        }
                    } else {
                        ChangeLoading(false);
                        MelkorToast.toast(CourseIntroductionActivity.this, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));

                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取私人定制底下的课程
     */
    private void RequestPrivateCourse(int promoterID) {

        if (!CheckHelper.CheckNetAndHasLogin(this)) {
            CheckHelper.ShowErrDialog(this);
            ChangeLoading(false);
            return;
        }
        ChangeLoading(true);
        COURSE_CUSTOM_mentor_private_course_Request mRequest = new COURSE_CUSTOM_mentor_private_course_Request(promoterID);
        try {

            getSpiceManager().execute(mRequest, mRequest.getCacheKey(), -1L, new RequestListener<COURSE_CUSTOM_mentor_private_course.Response>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    ChangeLoading(false);
                    MelkorToast.toast(CourseIntroductionActivity.this, getSpiceManager().failedDescription(e));
                }

                @Override
                public void onRequestSuccess(COURSE_CUSTOM_mentor_private_course.Response o) {
                    if (o.isSuccess()) {
                        // The mentor's course arrives as HTML markup, not a URL. It is loaded as
                        // data with a null base URL after formatFeedContent wraps it and converts
                        // its sizes.
                        mCourse_WebView.loadDataWithBaseURL(null, formatFeedContent(o.getData().getMentor_course()), "text/html", "utf-8", null);
                        if (isBuyCourse) {
                            // Continues the chain to the profile request, so the header, avatar
                            // and buttons are also filled when the page was opened through the
                            // private course path.
                            RequestPromoter(userID);
                        } else {
                            RequestPromoter(JohnUser.getSharedUser().getUserID());
                        }
                    } else {
                        ChangeLoading(false);
                        MelkorToast.toast(CourseIntroductionActivity.this, JohnUser.getSharedUser().safeFindPrompt(o.getStatus()));

                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 补全html标签，并把其中的px尺寸按屏幕密度换算
     */
    private String formatFeedContent(String urlContent) {

        // Wraps the content only when neither tag appears. For example, "<p>a</p>" becomes
        // "<html><p>a</p></html>", while content that already holds either tag passes through
        // unchanged.
        if (!urlContent.contains("<html>") && !urlContent.contains("</html>")) {
            urlContent = "<html>" + urlContent + "</html>";
        }
        //当html中含有"28PX"这样的字符处理，把数值当作dp换算成px
        return ScreenUtils.dpSizesToPx(this, urlContent);

    }

    /**
     * 获取报名信息
     */
    private void RequestCourseCustomInfo(final Course courseInfo) {
        // The request is built before the network check, using the same mode-dependent id order as
        // RequestCourseList.
        COURSE_CUSTOM_info_Request mRequest;
        if (isBuyCourse) {
            mRequest = new COURSE_CUSTOM_info_Request(userID, COURSE_CUSTOM_info_Request.ReferType.course_custom,
                    courseInfo.getRefer_id(), JohnUser.getSharedUser().getUserID());
        } else {
            mRequest = new COURSE_CUSTOM_info_Request(JohnUser.getSharedUser().getUserID(), COURSE_CUSTOM_info_Request.ReferType.course_custom,
                    courseInfo.getRefer_id(), userID);
        }
        try {
            if (!CheckHelper.CheckNetAndHasLogin(this)) {
                CheckHelper.ShowErrDialog(this);
                ChangeLoading(false);
                return;
            }
            getSpiceManager().execute(mRequest, mRequest.getCacheKey(), -1L, new RequestListener<COURSE_CUSTOM_info.Response>() {

                @Override
                public void onRequestFailure(SpiceException e) {
                    ChangeLoading(false);
                    MelkorToast.toast(CourseIntroductionActivity.this, getSpiceManager().failedDescription(e));
                }

                @Override
                public void onRequestSuccess(COURSE_CUSTOM_info.Response o) {
                    if (o.isSuccess()) {
                        // The server remark is used only when it is not empty, formatted through
                        // intent_remark. An empty remark leaves the view's current text in place.
                        if (!EmptyChecker.isEmpty(o.getData().getRemark())) {
                            mCourseRemark_TextView.setText(getString(R.string.intent_remark, o.getData().getRemark()));
                        }
                        String time;
                        // A lasttime above 0 is shown as a formatted remaining duration. Zero or
                        // below shows an ended text that differs by mode: effective_time_over for
                        // buy and effective_time_end for recommend. Only buy mode changes its
                        // view's visibility here.
                        if (isBuyCourse) {
                            mBuyEffct_TextView.setVisibility(View.VISIBLE);
                            if (o.getData().getLasttime() > 0) {
                                time = getString(R.string.effective_time_long, NumberOrStringUtil.getformatTime(o.getData().getLasttime()));
                            } else {
                                time = getString(R.string.effective_time_over);
                            }
                            mBuyEffct_TextView.setText(time);

                        } else {
                            if (o.getData().getLasttime() > 0) {
                                time = getString(R.string.effective_time_long, NumberOrStringUtil.getformatTime(o.getData().getLasttime()));
                            } else {
                                time = getString(R.string.effective_time_end);
                            }
                            mEffctTime_TextView.setText(time);
                        }
                    } else {
                        ChangeLoading(false);
                        MelkorToast.toast(CourseIntroductionActivity.this, JohnUser.getSharedUser().safeFindPrompt(o.getStatus()));

                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 取消推荐改价
     */
    private void RequestCancelCustom(int refer_id) {
        try {
            if (!CheckHelper.CheckNetAndHasLogin(CourseIntroductionActivity.this)) {
                CheckHelper.ShowErrDialog(CourseIntroductionActivity.this);
                ChangeLoading(false);
                return;
            }
            COURSE_CUSTOM_cancel_custom_Request mRequest = new COURSE_CUSTOM_cancel_custom_Request(refer_id);
            getSpiceManager().execute(mRequest, mRequest.getCacheKey(), -1L, new RequestListener<COURSE_CUSTOM_cancel_custom.Response>() {

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    ChangeLoading(false);
                    MelkorToast.toast(CourseIntroductionActivity.this, getSpiceManager().failedDescription(spiceException));
                }

                @Override
                public void onRequestSuccess(COURSE_CUSTOM_cancel_custom.Response response) {
                    if (response.isSuccess()) {
                        // Success calls onResume directly, which reloads the intent values and
                        // reruns every request so the page shows the state after cancellation.
                        onResume();
                    } else {
                        ChangeLoading(false);
                        MelkorToast.toast(CourseIntroductionActivity.this, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
                    }
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 初始化课程信息
     */
    private void initCourseInfoData(Course course, UserInfoBase info) {
        // Builds "name（user）" with full-width brackets and applies two size spans in dip units.
        // For example, course "Intro" and user "X" give an 8-character string: chars 0–5 at 18dp
        // and chars 5–8, brackets included, at 14dp.
        SpannableString msp = new SpannableString(course.getCourse_name() + "（" + info.getUser_name() + "）");
        msp.setSpan(new AbsoluteSizeSpan(18, true), 0, course.getCourse_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(14, true), course.getCourse_name().length(), msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mCourseName_TextView.setText(msp);

        // The price is converted to text by string concatenation, with no currency or decimal
        // formatting.
        mCoursePrice_TextView.setText(course.getCourse_price() + "");
        mPrice_layout.setVisibility(View.VISIBLE);

        // Chooses one of three layouts by refer type. course_custom shows the price, the original
        // price when the course id is nonzero, a remark, and either consultation or cancel.
        // mentor_custom hides the price block and shows a fixed remark. Any other type is an
        // ordinary course with plain price and no remark.
        if (course.getRefer_type().equalsIgnoreCase(COURSE_CUSTOM_info_Request.ReferType.course_custom.name())) {
            //定制课程
            //是否是已有课程的标准定制，标准定制也有价格
            if (course.getCourse_id() != 0) {
                mOriginalPrice_TextView.setVisibility(View.VISIBLE);
                mOriginalPrice_TextView.setText(course.getOriginal_price() + "");
            }

            mCourseRemark_TextView.setVisibility(View.VISIBLE);
            // The default remark, unless the custom info response has already put the server's
            // remark there (a later response overwrites this one).
            if (mCourseRemark_TextView.getText().length() == 0)
                mCourseRemark_TextView.setText(getString(R.string.intent_remark, JohnUser.getSharedUser().safeFindConfigBase("note_price_changed_success")));
            if (isBuyCourse) {
                mConsultation_layout.setVisibility(View.VISIBLE);
                mCancel_price_layout.setVisibility(View.GONE);
                mConsultation_ImageView.setImageResource(R.drawable.i_bar_chat);
                mConsultation_TextView.setText(getString(R.string.consultation));
                mPurchase_TextView.setText(getString(R.string.purchase_immediately));
            } else {
                //推荐标准定制课程，此时有取消推荐
                mConsultation_layout.setVisibility(View.GONE);
                // Only course_custom in recommend mode shows the cancel layout, and its click asks
                // for confirmation before sending the cancel request.
                mCancel_price_layout.setVisibility(View.VISIBLE);
                mPurchase_TextView.setText(getString(R.string.recommend_course));
            }

        } else if (course.getRefer_type().equalsIgnoreCase(COURSE_CUSTOM_info_Request.ReferType.mentor_custom.name())) {
            //私人定制
            mPrice_layout.setVisibility(View.GONE);
            mCourseRemark_TextView.setVisibility(View.VISIBLE);
            mCourseRemark_TextView.setText(getString(R.string.mentor_custom_remark));
            if (isBuyCourse) {
                mConsultation_layout.setVisibility(View.VISIBLE);
                mCancel_price_layout.setVisibility(View.GONE);
                mConsultation_ImageView.setImageResource(R.drawable.i_bar_chat);
                mConsultation_TextView.setText(getString(R.string.consultation));
                mPurchase_TextView.setText(getString(R.string.customized_courses));
            } else {
                //推荐私人定制课程，此时没有咨询和取消推荐
                mConsultation_layout.setVisibility(View.GONE);
                mCancel_price_layout.setVisibility(View.GONE);
                // In recommend mode the purchase button is relabelled change price; onClick sends
                // it to CourseSetActivity for this course.
                mPurchase_TextView.setText(getString(R.string.change_price));
            }

        } else {
            //普通课程,价格直接显示
            mOriginalPrice_TextView.setVisibility(View.GONE);
            mCourseRemark_TextView.setVisibility(View.GONE);
            mConsultation_layout.setVisibility(View.VISIBLE);
            mCancel_price_layout.setVisibility(View.GONE);
            if (isBuyCourse) {

                mConsultation_ImageView.setImageResource(R.drawable.i_bar_chat);
                mConsultation_TextView.setText(getString(R.string.consultation));
                mPurchase_TextView.setText(getString(R.string.purchase_immediately));
            } else {

                // Recommend mode reuses the consultation button as change price, with a different
                // icon from buy mode's chat icon.
                mConsultation_ImageView.setImageResource(R.drawable.img_buy_success);
                mConsultation_TextView.setText(getString(R.string.change_price));
                mPurchase_TextView.setText(getString(R.string.recommend_course));
            }

        }

        //设置头像和v标志
        ImageLoader.getInstance().displayImage(info.getAvatar(), mSellerAvatar_icon, mOptions);
        // mOptions is not declared in this class and is passed unchanged to the image loader. The
        // two badge views are always shown or hidden together.
        if (info.isVip()) {
            mSellerCircle_icon.setVisibility(View.VISIBLE);
            mSellerVip_icon.setVisibility(View.VISIBLE);
        } else {
            mSellerCircle_icon.setVisibility(View.GONE);
            mSellerVip_icon.setVisibility(View.GONE);
        }

        //加载数据
        if (!course.getRefer_type().equalsIgnoreCase(COURSE_CUSTOM_info_Request.ReferType.mentor_custom.name())) {
            // The introduction page URL is formed from the course id. mentor_custom courses skip
            // it, because their content came from RequestPrivateCourse, and so does courseID 0.
            if (courseID != 0)
                mCourse_WebView.loadUrl(getString(R.string.course_introduce_url, course.getCourse_id()));
        }

        // Last step of the success chain; every failure branch turns loading off on its own.
        ChangeLoading(false);
    }


    /**
     * 初始化web界面
     */
    private void initWebView() {
        // JavaScript, automatic window opening and DOM storage are enabled. Wide viewport with
        // overview mode makes pages honour their viewport and zoom out to fit the screen width.
        mCourse_WebView.getSettings().setJavaScriptEnabled(true);

        mCourse_WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mCourse_WebView.getSettings().setUseWideViewPort(true);
        mCourse_WebView.getSettings().setLoadWithOverviewMode(true);

        mCourse_WebView.getSettings().setDomStorageEnabled(true);

        String userAgent = mCourse_WebView.getSettings().getUserAgentString();
        // Appends " hnh_" and the app version to the default user agent, so pages served to this
        // WebView can recognise the app and its version.
        mCourse_WebView.getSettings().setUserAgentString(userAgent + " hnh_" + Helper.getAppVersion(this));

        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //  链接在当前WebView中打开，而不是跳到系统浏览器
                mCourse_WebView.loadUrl(url);
                // Returning true marks the URL as handled by the app; here that means loading it
                // into the same WebView.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Load errors are shown to the user as a toast carrying the WebView's description.
                MelkorToast.toast(CourseIntroductionActivity.this, description);
            }
        };
        mCourse_WebView.setWebViewClient(client);

        mCourse_WebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On key-down, back walks the WebView history while any remains. Returning false
                // otherwise lets the activity handle back and finish as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mCourse_WebView.canGoBack()) {
                        mCourse_WebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the pay list it joined in onCreate, keeping AddPayList and
        // deletePayList paired over the activity's lifetime.
        deletePayList(this);
    }
}
