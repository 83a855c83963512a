/*
 * Lets the user propose a new price and duration in days for one course to one other user, then
 * opens a chat carrying the change. Each onResume reads the course id and user id extras and
 * fetches the course list. A matching course leads to a buyer profile request, and that profile
 * fills the screen. Submit validates the fields and sends a change request. On success it
 * refetches the course list with isModifyPrice set, so this time the match opens the chat instead
 * of loading the buyer. The course, userID, courseID and isModifyPrice fields carry state between
 * these asynchronous callbacks.
 */
package com.zenrilor.melkor.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.hxchat.domain.HXCourseChange;
import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.COURSE_CUSTOM_add;
import com.zenrilor.melkor.model.COURSE_list;
import com.zenrilor.melkor.model.Course;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.USER_PROFILE_info_simples;
import com.zenrilor.melkor.model.UserInfoBase;
import com.zenrilor.melkor.model.local.HXCourseChangeInfo;
import com.zenrilor.melkor.network.COURSE_CUSTOM_add_Request;
import com.zenrilor.melkor.network.COURSE_LIST_Request;
import com.zenrilor.melkor.network.USER_PROFILE_info_simples_Request;
import com.zenrilor.melkor.ui.Nav;
import com.zenrilor.melkor.ui.view.animdialog.Effectstype;
import com.zenrilor.melkor.ui.view.animdialog.NiftyDialogBuilder;
import com.zenrilor.melkor.util.AnimDialogHelper;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.melkor.util.NumberOrStringUtil;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.Helper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 修改课程价格
 */
public class CourseSetActivity extends PayBaseActivity implements TextWatcher {

    /**
     * These view fields are package-visible because the generated injector in the same package
     * assigns them directly.
     */
    @InjectView(R.id.backto_course_introduce)
    ImageView mBackToCourse_ImageView;
    @InjectView(R.id.circle_me_img)
    ImageView mMeAvatar_ImageView;      //Me head
    @InjectView(R.id.circle_me_picture)
    ImageView mMeCircle_ImageView;
    @InjectView(R.id.circle_me_vip)
    ImageView mMeVip_ImageView;
    @InjectView(R.id.circle_buyers_img)
    ImageView mBuyerAvatar_ImageView;       //buyers head
    @InjectView(R.id.circle_buyers_picture)
    ImageView mBuyerCircle_ImageView;
    @InjectView(R.id.circle_buyers_vip)
    ImageView mBuyerVip_ImageView;

    @InjectView(R.id.provide_tv)
    TextView mProvide_TextView;
    @InjectView(R.id.provide_course)
    TextView mProvideCourse_TextView;
    @InjectView(R.id.original_price)
    TextView   mOriginalPrice_TextView;

    @InjectView(R.id.sale_price_et)
    EditText mChangePrice_EditText;         //input sale_price et
    @InjectView(R.id.sale_time_et)
    EditText mChangeTime_EditText;          //input sale_time et

    @InjectView(R.id.remark_et)
    EmojiconEditText mRemark_EditText;      //input remark et
    @InjectView(R.id.clear_remark)
    ImageView mClearRemark_ImageView;

    /**
     * Set in onCreate and read only by dispatchTouchEvent to hide the keyboard.
     */
    private InputMethodManager imm;
    /**
     * Null until a course-list reply contains an entry whose id equals courseID. Submit does
     * nothing while it is null.
     */
    private Course course;
    private int userID = 0;            //buyer id
    private int courseID = 0;          //course id
    /**
     * Chooses what the next course-list reply does: true opens the chat, false loads the buyer
     * profile. Set after a successful change request and cleared in every onResume.
     */
    private boolean isModifyPrice = false;

    /**
     * The two extra keys must match the ones onResume reads. The second value ends up in userID,
     * which the requests use as the other user's id.
     */
    public static Intent intentFrom(Context context, int CourseID , int UserID) {
        Intent intent = new Intent(context, CourseSetActivity.class);
        intent.putExtra("COURSE_ID", CourseID);
        intent.putExtra("instructor_userID", UserID);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_set_layout);
        // Must come before setTextChange, which adds watchers to the injected fields.
        ButterKnife.inject(this);
        // Paired with deletePayList in onDestroy.
        AddPayList(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        /**
         *  当输入框Text发生变化 触发相应的回调
         */
        setTextChange();
    }

    /**
     *  当输入框Text发生变化 触发相应的回调
     */
    private void setTextChange() {
        // The activity itself is the remark watcher. Its afterTextChanged shows or hides the clear
        // icon.
        mRemark_EditText.addTextChangedListener(this);  //addTextChangedListener

        mChangePrice_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                 //保留小数点后两位
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    // setText fires this watcher again with the new text. The checks below still
                    // run on the local s in this pass.
                    mChangePrice_EditText.setText(s);
                    mChangePrice_EditText.setSelection(mChangePrice_EditText.length());
                }
                //第一个字母不能为小数点
                if (s.toString().trim().startsWith(".")) {
                    s = "0" + s;
                    mChangePrice_EditText.setText(s);
                    mChangePrice_EditText.setSelection(2);
                }
                //0以后不能跟其他数字
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mChangePrice_EditText.setText(s.subSequence(0, 1));
                        mChangePrice_EditText.setSelection(1);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mChangeTime_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Days input: a leading zero is dropped. For example, "03" becomes "3". The setText
            // re-enters this watcher until no leading zero is left, so the cursor moves to the end
            // of the text as it is then.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                //0以后不能跟其他数字
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    mChangeTime_EditText.setText(charSequence.subSequence(1, charSequence.length()));
                    mChangeTime_EditText.setSelection(mChangeTime_EditText.length());
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * View OnClick
     */
    @OnClick({R.id.backto_course_introduce,R.id.clear_remark,R.id.submit_change_price})
    public void OnClick(View view) {
        // A single handler for the three ids bound in the injector. It is dispatched on the view
        // id.
        switch (view.getId()) {
            case R.id.backto_course_introduce:      //返回
                finish();
                break;
            case R.id.clear_remark:                 //清空备注
                mRemark_EditText.setText("");
                break;
            case R.id.submit_change_price:          //提交改价
                // The course list has not matched yet, so there is no current price to compare
                // with.
                if (course == null) {
                    break;
                }
                final String changePrice = mChangePrice_EditText.getText().toString();
                final String time = mChangeTime_EditText.getText().toString();
                final String remark = mRemark_EditText.getText().toString();

                // The checks run in order: empty fields, then values that are not positive
                // (unparsable text counts as 0), then a price equal to the current one. Only a
                // raise over a non-zero price asks for confirmation; every other valid change
                // submits directly. Nothing is checked or sent before course is loaded.
                if (EmptyChecker.isEmpty(changePrice) || EmptyChecker.isEmpty(time)) {
                    Toast changeToast = Toast.makeText(CourseSetActivity.this, getString(R.string.change_info_null_err), Toast.LENGTH_SHORT);
                    changeToast.setGravity(Gravity.CENTER, 0, 0);            // 显示toast的位置为中间
                    changeToast.show();
                } else if (NumberOrStringUtil.getDouble(changePrice,0.0) <= 0.0 || NumberOrStringUtil.getInt(time,0) <= 0) {
                    Toast changeToast = Toast.makeText(CourseSetActivity.this, getString(R.string.change_info_incomplete_err),Toast.LENGTH_SHORT);
                    changeToast.setGravity(Gravity.CENTER, 0, 0);            // 显示toast的位置为中间
                    changeToast.show();
                }else if(NumberOrStringUtil.getDouble(changePrice,0.0) == NumberOrStringUtil.getDouble(course.getCourse_price(),0.0)){
                    Toast changeToast = Toast.makeText(CourseSetActivity.this, getString(R.string.change_price_err),Toast.LENGTH_SHORT);
                    changeToast.setGravity(Gravity.CENTER, 0, 0);            // 显示toast的位置为中间
                    changeToast.show();
                }else if (NumberOrStringUtil.getDouble(changePrice,0.0) > NumberOrStringUtil.getDouble(course.getCourse_price(),0.0)
                        && NumberOrStringUtil.getDouble(course.getCourse_price(),0.0) != 0.0) {
                    // Button 1 of this dialog is the only path that submits. Dismissing the dialog
                    // another way sends nothing.
                    final NiftyDialogBuilder dialogBuilder = AnimDialogHelper.getAnimDialog(CourseSetActivity.this,
                            null,getString(R.string.change_price_noti)
                            , 0, 0, Effectstype.Fadein,
                            getString(R.string.change_continu), null, null);
                    // The price, time and remark captured here are the values from the moment
                    // submit was tapped, not from when the dialog is confirmed.
                    View.OnClickListener OKListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            changePriceIntent(changePrice, time, remark);
                            dialogBuilder.dismiss();
                        }
                    };
                    dialogBuilder.setButton1Click(OKListener);
                    dialogBuilder.show();
                } else {
                    changePriceIntent(changePrice, time, remark);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the change request once course is set. Validation has already run in OnClick.
     */
    private void changePriceIntent(String changePrice, String time, String remark) {
        if (EmptyChecker.isEmpty(remark)
                && EmptyChecker.isEmpty(JohnUser.getSharedUser().safeFindConfigBase("note_price_changed_success"))) {
            getString(R.string.change_price_remark_hint);
        }

        //----------发课程修改意向的请求----------//
        if (course != null){
            // The remark is passed exactly as typed, and may be empty.
            RequestCourseAdd(course, changePrice, time, remark);
        }
    }

    /**
     * 改价申请
     * @param courseInfo
     * @param changePrice
     * @param Changetime
     * @param Changeremark
     */
    private  void RequestCourseAdd(Course courseInfo, String changePrice, String Changetime, String Changeremark) {
        // Without a network it shows the error dialog and turns loading off. Otherwise it turns
        // loading on before the request, and each callback turns it off.
        try {
            if (!CheckHelper.isOpenNetwork(CourseSetActivity.this)){
                CheckHelper.ShowErrDialog(CourseSetActivity.this);
                ChangeLoading(false);
            }else {
                ChangeLoading(true);
                // The days value is parsed to int with 0 as the fallback and sent as hours. The
                // price is passed on as the raw text the user typed.
                COURSE_CUSTOM_add_Request request = new COURSE_CUSTOM_add_Request(userID,courseInfo.getCourse_id(),changePrice,NumberOrStringUtil.getInt(Changetime,0) * 24,Changeremark);
                // The response comes back through this listener asynchronously. course and userID
                // are read again when the callbacks run.
                getSpiceManager().execute(request, request.getCacheKey(), -1L, new RequestListener<COURSE_CUSTOM_add.Response>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        ChangeLoading(false);
                        MelkorToast.toast(CourseSetActivity.this,getSpiceManager().failedDescription(spiceException));
                    }

                    @Override
                    public void onRequestSuccess(COURSE_CUSTOM_add.Response response) {
                        ChangeLoading(false);
                        // Success does not open the chat directly. It refetches the course list
                        // with isModifyPrice true, and intentToChat runs from that reply.
                        if (response.isSuccess()) {
                            isModifyPrice = true;
                            RequestCourseList();
                        } else {
                            // The text shown is the server prompt for the response status, or the
                            // local error string when no prompt exists.
                            String tips = JohnUser.getSharedUser().safeFindPrompt(response.getStatus());
                            if (EmptyChecker.isEmpty(tips)) {
                                tips = getString(R.string.price_change_err);
                            }
                            MelkorToast.toast(CourseSetActivity.this, tips);
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the course-change message and opens the chat with userID. It relies on course already
     * being set by the course-list reply that calls it.
     */
    private void intentToChat(){
        String remark = mRemark_EditText.getText().toString();
        // The remark falls back first to the server config text, then to the default hint string.
        // The chosen text is then wrapped in the intent_remark format.
        if (EmptyChecker.isEmpty(remark)) {
            String TipsServer = JohnUser.getSharedUser().safeFindConfigBase("note_price_changed_success");
            if (!EmptyChecker.isEmpty(TipsServer)) {
                remark = TipsServer;
            } else {
                remark = getString(R.string.change_price_remark_hint);
            }
        }
        remark = getString(R.string.intent_remark, remark);

        //打开聊天
        String timeIntent = mChangeTime_EditText.getText().toString();
        // The days text typed by the user is formatted into chat_change_course_price, and the
        // result is stored as the message's price field.
        timeIntent = getString(R.string.chat_change_course_price,timeIntent);

        // The send time uses the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date_time_format = sdf.format(new Date());

        HXCourseChange hxCourseChange = new HXCourseChange();
        hxCourseChange.setChangInfoCourseID(String.valueOf(course.getCourse_id()));
        hxCourseChange.setChangInfoIsPersonal("");
        hxCourseChange.setChangInfoName(course.getCourse_name());
        hxCourseChange.setChangInfoPrice(timeIntent);
        // Both the promoter and the teacher ids are set to the signed-in user.
        hxCourseChange.setChangInfoPromoterUserID(String.valueOf(JohnUser.getSharedUser().getUserID()));
        hxCourseChange.setChangInfoReferID(String.valueOf(course.getRefer_id()));
        hxCourseChange.setChangInfoReferType(course.getRefer_type());
        hxCourseChange.setChangInfoRemark(remark);
        hxCourseChange.setChangInfoTeacherID(String.valueOf(JohnUser.getSharedUser().getUserID()));
        hxCourseChange.setChangInfoTime(date_time_format);
        hxCourseChange.setChangInfoType(Constants.CourseChangInfoType);

        HXCourseChangeInfo changeInfo = new HXCourseChangeInfo(hxCourseChange, true);
        // The chat is opened with userID as the peer, and the slide animation is applied right
        // after starting it.
        Nav.toChatActivity(CourseSetActivity.this, String.valueOf(userID), null, changeInfo,false);
        overridePendingTransition(R.anim.chat_slide_in_from_left,
                R.anim.chat_slide_out_to_right);

        mApplication.finishPay();
    }

    /**
     * Runs on every return to the screen. It clears isModifyPrice so that the reload fills the
     * views rather than opening a chat, and it reads the extras again. A missing extra gives 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isModifyPrice =false;
        try{
            Intent mIntent = getIntent();
            courseID = mIntent.getIntExtra("COURSE_ID",0);
            userID = mIntent.getIntExtra("instructor_userID",0);
        }catch (Exception e){
            e.printStackTrace();
        }

            RequestCourseList();

    }

    /**
     * Fetches the courses of the signed-in user for userID and the app version. The reply either
     * opens the chat or goes on to the buyer profile, as isModifyPrice decides.
     */
    private void RequestCourseList() {
        try {
            if (!CheckHelper.isOpenNetwork(CourseSetActivity.this)) {
                CheckHelper.ShowErrDialog(CourseSetActivity.this);
                ChangeLoading(false);
            } else {
                ChangeLoading(true);
                String appVersion = Helper.getAppVersion(CourseSetActivity.this);
                COURSE_LIST_Request request = new COURSE_LIST_Request(JohnUser.getSharedUser().getUserID(), userID,appVersion);
                getSpiceManager().execute(request, request.getCacheKey(), -1L, new RequestListener<COURSE_list.Response>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        ChangeLoading(false);
                        MelkorToast.toast(CourseSetActivity.this,getSpiceManager().failedDescription(spiceException));
                    }

                    @Override
                    public void onRequestSuccess(COURSE_list.Response response) {
                        if (response.isSuccess()) {
                            // The course is matched by the COURSE_ID extra. If no entry matches,
                            // course keeps its previous value and nothing further is requested.
                            // Loading is turned off for each non-matching entry before the match,
                            // and for an empty list.
                            if (response.getData().getList().isEmpty()) {
                                ChangeLoading(false);
                            }
                            // Only the first matching entry is used, because the loop breaks
                            // there.
                            for (Course courseInfo : response.getData().getList()) {
                                if (courseInfo.getCourse_id() == courseID) {
                                    course = courseInfo;
                                    if(isModifyPrice && course != null){
                                        intentToChat();
                                    }else {
                                        RequestBuyerInfo(userID);
                                    }
                                    break;
                                }else {
                                    ChangeLoading(false);
                                }
                            }
                        } else {
                            ChangeLoading(false);
                            MelkorToast.toast(CourseSetActivity.this,JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the profile for one id. Loading was already turned on by the course-list request,
     * so it is not turned on again here.
     */
    private void RequestBuyerInfo(final int BuyererID) {
        if (!CheckHelper.isOpenNetwork(CourseSetActivity.this)) {
            CheckHelper.ShowErrDialog(CourseSetActivity.this);
            showLoading(false);
        } else {
            Integer[] ids = new Integer[1];
            ids[0] = BuyererID;
            USER_PROFILE_info_simples_Request request = new USER_PROFILE_info_simples_Request(ids);
            getSpiceManager().execute(request, request.getCacheKey(), -1L, new RequestListener<USER_PROFILE_info_simples.Response>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    ChangeLoading(false);
                    MelkorToast.toast(CourseSetActivity.this,getSpiceManager().failedDescription(spiceException));
                }

                @Override
                public void onRequestSuccess(USER_PROFILE_info_simples.Response response) {
                    if (response.isSuccess()) {
                        // The first entry with a non-zero id equal to BuyererID fills the screen.
                        // Entries with id 0 and non-matching entries each turn loading off. If
                        // nothing matches, the views keep their previous content.
                        for (UserInfoBase userInfoBase : response.getData().getList()) {
                            if (userInfoBase.getUser_id() != 0) {
                                if (userInfoBase.getUser_id() == BuyererID) {

                                    if (course != null) {
                                        initCourseInfoData(course, userInfoBase);
                                    }else {
                                        ChangeLoading(false);
                                    }
                                    break;
                                }else {
                                    ChangeLoading(false);
                                }
                            } else {
                                ChangeLoading(false);
                            }
                        }
                    } else {
                        ChangeLoading(false);
                        MelkorToast.toast(CourseSetActivity.this,JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
                    }
                }
            });
        }
    }

    /**
     * 初始化数据
     * @param courseInfo
     * @param BuyerInfoBase
     */
    private void initCourseInfoData(Course courseInfo, UserInfoBase BuyerInfoBase) {
//----------初始化 头像----------//
        if (MelkorUser.getSharedUser() != null) {
            // The signed-in user's avatar is shown only when that user object exists.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .displayImage(MelkorUser.getSharedUser().getAvatar(), mMeAvatar_ImageView, mOptions);
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage(BuyerInfoBase.getAvatar(), mBuyerAvatar_ImageView, mOptions);

//----------供应详情----------//
        String changeFor = getString(R.string.change_price_for, BuyerInfoBase.getUser_name());
        // Colours the first occurrence of the buyer's name inside the formatted sentence, for as
        // many characters as the name has.
        int nameIndex = changeFor.indexOf(BuyerInfoBase.getUser_name());
        SpannableString sps = new SpannableString(changeFor);
        sps.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),nameIndex,nameIndex+BuyerInfoBase.getUser_name().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProvide_TextView.setText(sps);
        mProvideCourse_TextView.setText(""+courseInfo.getCourse_name());

//----------原价----------//
        String orginPrice;
        // Pads the stored price to two decimals for display. "12" becomes "12.00", "12.5" becomes
        // "12.50", and "12.345" is kept unchanged.
        if (!courseInfo.getCourse_price().contains(".")){
            orginPrice = courseInfo.getCourse_price() + ".00";
        }else if(courseInfo.getCourse_price().contains(".") && (courseInfo.getCourse_price().substring(courseInfo.getCourse_price().indexOf(".") + 1).length() == 1)){
            orginPrice = courseInfo.getCourse_price() + "0";
        }else {
            orginPrice = courseInfo.getCourse_price();
        }
        //课程价格为0时不显示原价
        if (NumberOrStringUtil.getDouble(courseInfo.getCourse_price(),0.0) == 0.0) {
            mOriginalPrice_TextView.setVisibility(View.GONE);
        }else {
            mOriginalPrice_TextView.setVisibility(View.VISIBLE);
            mOriginalPrice_TextView.setText(getString(R.string.original_price, orginPrice));
        }

//----------成员设置默认值----------//
        // Only empty fields get them, so a reload on resume keeps what the user entered.
        if (mChangePrice_EditText.length() == 0)
            mChangePrice_EditText.setText(""+orginPrice);
        if (mChangeTime_EditText.length() == 0)
            mChangeTime_EditText.setText("3");//默认值为3
        //备注，显示字段，要用之处不改
        String TipsServer = JohnUser.getSharedUser().safeFindConfigBase("note_price_changed_success");
        if (!EmptyChecker.isEmpty(TipsServer)) {
            mRemark_EditText.setHint(TipsServer);
        } else {
            mRemark_EditText.setHint(getString(R.string.change_price_remark_hint));
        }

//----------vip----------//
        boolean isvip = false;
        if(MelkorUser.getSharedUser() == null){
            isvip = false;
        }else {
            isvip = MelkorUser.getSharedUser().isVip();
        }
        if (isvip){
            mMeCircle_ImageView.setVisibility(View.VISIBLE);
            mMeVip_ImageView.setVisibility(View.VISIBLE);
        }else {
            mMeCircle_ImageView.setVisibility(View.GONE);
            mMeVip_ImageView.setVisibility(View.GONE);
        }

        // The buyer's frame and badge follow the profile's VIP flag.
        if (BuyerInfoBase.isVip()){
            mBuyerCircle_ImageView.setVisibility(View.VISIBLE);
            mBuyerVip_ImageView.setVisibility(View.VISIBLE);
        }else {
            mBuyerCircle_ImageView.setVisibility(View.GONE);
            mBuyerVip_ImageView.setVisibility(View.GONE);
        }

        ChangeLoading(false);
    }

    /**
     * Undoes the AddPayList call made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deletePayList(CourseSetActivity.this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    /**
     * INVISIBLE keeps the icon's space in the layout when the remark is empty, so nearby views do
     * not shift.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if(editable.length()>0){
            mClearRemark_ImageView.setVisibility(View.VISIBLE);
        }else {
            mClearRemark_ImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On each press it hides the keyboard when the touch falls outside the focused EditText, then
     * hands the event on as usual. All other events go to the window first and, if unhandled, to
     * onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (imm != null) {
                    // Reached only when isShouldHideInput is true, which needs v to be a non-null
                    // EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. The bounds are strict, so a touch exactly on an edge counts as outside. For a field
     * at left 100 and width 200, x 150 returns false and x 350 returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // getLocationInWindow gives window coordinates, which match the event's coordinates as
            // they reach the activity's dispatch.
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top
                    + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
