/*
 * Shows the course list exchanged with another user in one of two modes taken from the launching
 * intent. In buy mode it shows the promoter's avatar, name and verified badges; otherwise it shows
 * the current user's and the other user's avatars side by side. onResume reads the user id and
 * mode, picks the visible section and requests the course list, plus the other user's profile in
 * the second mode. Taps on a course or on the promoter area do nothing until a successful list
 * response has been stored.
 */
package com.zenrilor.melkor.ui.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.COURSE_list;
import com.zenrilor.melkor.model.Course;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.USER_PROFILE_info_simples;
import com.zenrilor.melkor.model.UserInfoBase;
import com.zenrilor.melkor.network.COURSE_LIST_Request;
import com.zenrilor.melkor.network.USER_PROFILE_info_simples_Request;
import com.zenrilor.melkor.ui.adapter.CourseAdapter;
import com.zenrilor.melkor.ui.view.InScrollListView;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class InstructorCourseActvity extends PayBaseActivity {
    @InjectView(R.id.backto_chat)
    TextView mBackToChat_textview;
    @InjectView(R.id.instructor_course_title)
    TextView mInstructorTitle_TextView;
    @InjectView(R.id.instructor_info)
    ImageButton mInstructorInfo_ImageButton;
    /********************************* 购买课程信息 *********************************/
    @InjectView(R.id.buy_course_layout)
    RelativeLayout mBuyCourse_layout;
    @InjectView(R.id.circle_instructor_img)
    ImageView mBuyerAvatar_icon;// 购买者信息
    @InjectView(R.id.circle_picture_img)
    ImageView mBuyerCircle_icon;
    @InjectView(R.id.circle_vip_img)
    ImageView mBuyerVip_icon;
    @InjectView(R.id.instructor_project_name)
    TextView mBuyer_ProjectName_textview;
    @InjectView(R.id.instructor_auth)
    TextView mBuyer_anto_TextView;
    /********************************* 销售课程信息 *********************************/
    @InjectView(R.id.sales_course_layout)
    LinearLayout mSeller_layout;
    @InjectView(R.id.circle_me_img)
    ImageView mSeller_meAvatar_ImageView;// 我的头像
    @InjectView(R.id.circle_me_picture)
    ImageView mSeller_meCircle_ImageView;
    @InjectView(R.id.circle_me_vip)
    ImageView mSeller_meVip_ImageView;
    // 购买者的头像信息
    @InjectView(R.id.circle_buyers_img)
    ImageView mSeller_buyAvatar_ImageView;
    @InjectView(R.id.circle_buyers_picture)
    ImageView mSeller_buyCircle_ImageView;
    @InjectView(R.id.circle_buyers_vip)
    ImageView mSeller_buyVip_ImageView;
    @InjectView(R.id.provide_tv)
    TextView mSeller_provide_TextView;// 为谁提供课程
    /********************************* 课程描述 *********************************/
    @InjectView(R.id.description)
    TextView mDescription_TextView;
    /********************************* 课程列表 *********************************/
    @InjectView(R.id.course_list)
    InScrollListView mCourse_list;
    /**
     * mCourses_Response holds only the last successful list response; failures and non-success
     * responses leave the previous value in place.
     */
    private CourseAdapter mAdapter;
    private COURSE_list.Response mCourses_Response;

    /**
     * Static, so one value is shared by every instance of this activity; onResume rewrites it from
     * the intent before any use, and it defaults to buy mode when the extra is absent.
     */
    private static boolean isBuyCourse = true;// 是否是购买课程
    /**
     * Id of the other user; zero means none was passed, and onResume then skips all section setup
     * and requests.
     */
    private int userID = 0;
    private List<Course> mCourses = new ArrayList<Course>();// 课程列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructor_course_layout);
        // Must follow setContentView so the layout's views exist for the lookups.
        ButterKnife.inject(this);
        AddPayList(this);

        // The adapter starts on the empty list and is refilled through notifyChangeData when a
        // successful response arrives.
        mAdapter = new CourseAdapter(InstructorCourseActvity.this, mCourses);
        mCourse_list.setAdapter(mAdapter);
        mCourse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Course mItem = mAdapter.getItem(position);
                toCourseIntroduce(mItem);
            }
        });
    }

    private void toCourseIntroduce(Course mItem) {
        // A course opens only after a successful list response has been stored, so taps before
        // loading, or on a null item, are ignored.
        if (mItem == null || mCourses_Response == null || !mCourses_Response.isSuccess()) {
            return;
        }

        Intent mIntentActivity = CourseIntroductionActivity.intentFrom(InstructorCourseActvity.this,
            mItem.getCourse_id(),
            isBuyCourse,
            userID);
        startActivity(mIntentActivity);
    }

    @OnClick({
        R.id.buy_course_layout,
        R.id.backto_chat,
        R.id.instructor_info
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // Once initCourseView has run, the info button shows only in seller mode and the buy
            // layout only in buy mode, so only one of these two entries is visible at a time.
            case R.id.instructor_info:
            case R.id.buy_course_layout:
                {
                    // 提供者信息
                    if (mCourses_Response == null || !mCourses_Response.isSuccess()) {
                        return;
                    }
                    Intent mIntent = new Intent(InstructorCourseActvity.this, InstructorIntroductionActivity.class);
                    // The promoter object from the stored response travels as a JSON string under
                    // this key, so the receiving screen has to read the same key and parse it
                    // back.
                    mIntent.putExtra(
                        "promotor_info",
                        BaseResponse.ObjectToJSONString((mCourses_Response.getData().getPromoter())));
                    mIntent.putExtra("instructor_userID", userID);
                    startActivity(mIntent);
                }
                break;
            case R.id.backto_chat:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Extras are reread on every resume, not only on create; a missing id falls back to zero
        // and a missing mode to buy mode.
        try {
            Intent mIntent = getIntent();
            userID = mIntent.getIntExtra("instructor_userID", 0);
            isBuyCourse = mIntent.getBooleanExtra("isBuyCourse", true);
        } catch (Exception mExcept) {
        }

        if (isBuyCourse) {
            mInstructorTitle_TextView.setText(getString(R.string.instructor_course));
        } else {
            mInstructorTitle_TextView.setText(getString(R.string.course_set));
        }

        // With no user id the title is still set, but the sections keep their layout defaults and
        // nothing is requested.
        if (userID != 0) {
            initCourseView();
            RequestCourseList();
            if (!isBuyCourse) {// 如果是融球，把购买者的信息获取
                // This loading indicator is cleared by the course list callbacks, or by the
                // buyer request's failure (with no network, no list request runs).
                ChangeLoading(true);
                RequestBuyerInfo();
            }
        }
    }

    // 请求课程列表
    private void RequestCourseList() {
        try {
            // Without a network, an error dialog is shown and loading is turned off before
            // returning, so no request is queued.
            if (!CheckHelper.isOpenNetwork(InstructorCourseActvity.this)) {
                CheckHelper.ShowErrDialog(InstructorCourseActvity.this);
                ChangeLoading(false);
                return;
            }

            ChangeLoading(true);
            String version = Helper.getAppVersion(InstructorCourseActvity.this);
            COURSE_LIST_Request request = null;
            // The same request type serves both modes with the two user ids swapped: in buy mode
            // the other user comes first and the current user second, otherwise the reverse.
            if (isBuyCourse) {// 购买课程列表
                request = new COURSE_LIST_Request(userID, JohnUser.getSharedUser().getUserID(), version);
            } else {// 融球
                request = new COURSE_LIST_Request(JohnUser.getSharedUser().getUserID(), userID, version);
            }
            // Both callbacks below turn loading off first, so the indicator is cleared whichever
            // way the list request ends.
            getSpiceManager().execute(request, request.getCacheKey(), -1L,
                new RequestListener<COURSE_list.Response>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        ChangeLoading(false);
                        MelkorToast
                            .toast(InstructorCourseActvity.this, getSpiceManager().failedDescription(spiceException));
                    }

                    @Override
                    public void onRequestSuccess(COURSE_list.Response response) {
                        ChangeLoading(false);
                        // A response can arrive without a transport error but still report
                        // failure; its status is then turned into a prompt, and the stored
                        // response and list stay as they were.
                        if (response.isSuccess()) {
                            mCourses_Response = response;
                            initCourseData(response.getData());
                        } else {
                            MelkorToast.toast(InstructorCourseActvity.this,
                                JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
                        }
                    }
                });
        } catch (Exception mExcept) {
            mExcept.printStackTrace();
        }
    }

    // 请求购买者的信息
    private void RequestBuyerInfo() {
        try {
            // The profile request takes an array of ids; here only the other user is asked for.
            Integer[] ids = {userID};
            USER_PROFILE_info_simples_Request request = new USER_PROFILE_info_simples_Request(ids);
            getSpiceManager().execute(request, request.getCacheKey(), -1L,
                new RequestListener<USER_PROFILE_info_simples.Response>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        ChangeLoading(false);
                    }

                    @Override
                    public void onRequestSuccess(USER_PROFILE_info_simples.Response response) {
                        // Success leaves the loading indicator to the course list callbacks, and a
                        // non-success response is dropped without any message.
                        if (response.isSuccess()) {
                            USER_PROFILE_info_simples mProfiles = response.getData();
                            for (UserInfoBase baseInfo : mProfiles.getList()) {
                                // The returned list is searched for the requested id, skipping
                                // zero ids, and only the first match is shown; if none matches,
                                // the seller section keeps its defaults.
                                if (baseInfo.getUser_id() != 0 && baseInfo.getUser_id() == userID) {
                                    initBuyerData(baseInfo);
                                    break;
                                }
                            }
                        }
                    }
                });
        } catch (Exception mExcept) {
            mExcept.printStackTrace();
        }
    }

    private void initBuyerData(UserInfoBase baseInfo) {// 购买者信息
        ImageLoader.getInstance().displayImage(baseInfo.getAvatar(), mSeller_buyAvatar_ImageView, mOptions);
        // The name is coloured by finding its first occurrence in the formatted text: if the text
        // were "Course for Ann", indexOf gives 11 and the span covers 11 to 14.
        String provideStr = getString(R.string.provide_course_for, baseInfo.getUser_name());
        int nameIndex = provideStr.indexOf(baseInfo.getUser_name());// 名字索引
        SpannableString sps = new SpannableString(provideStr);
        sps.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
            nameIndex,
            nameIndex + baseInfo.getUser_name().length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSeller_provide_TextView.setText(sps);

        // 是否是认证
        if (baseInfo.isVip()) {
            mSeller_buyCircle_ImageView.setVisibility(View.VISIBLE);
            mSeller_buyVip_ImageView.setVisibility(View.VISIBLE);
        } else {
            mSeller_buyCircle_ImageView.setVisibility(View.GONE);
            mSeller_buyVip_ImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Buy mode shows the buy layout and hides the info button and the seller section; seller mode
     * does the opposite and sets a different description text.
     */
    private void initCourseView() {
        if (isBuyCourse) {
            mInstructorInfo_ImageButton.setVisibility(View.GONE);
            mBuyCourse_layout.setVisibility(View.VISIBLE);
            mSeller_layout.setVisibility(View.GONE);
            mDescription_TextView.setText(getString(R.string.bad_boy_provide));
        } else {
            mInstructorInfo_ImageButton.setVisibility(View.VISIBLE);
            mBuyCourse_layout.setVisibility(View.GONE);
            mSeller_layout.setVisibility(View.VISIBLE);
            mDescription_TextView.setText(getString(R.string.bad_boy_prompt));
        }
    }

    private void initCourseData(COURSE_list response) {
        mCourses = response.getList();
        mAdapter.notifyChangeData(mCourses);
        if (isBuyCourse) {
            // Buy mode fills the header from the promoter in the response; seller mode ignores the
            // promoter and uses the current user instead.
            ImageLoader.getInstance().displayImage(response.getPromoter().getAvatar(), mBuyerAvatar_icon, mOptions);
            mBuyer_ProjectName_textview.setText(response.getPromoter().getUser_name());
            // 是否是认证
            if (response.getPromoter().isVip()) {
                mBuyerCircle_icon.setVisibility(View.VISIBLE);
                mBuyerVip_icon.setVisibility(View.VISIBLE);
            } else {
                mBuyerCircle_icon.setVisibility(View.GONE);
                mBuyerVip_icon.setVisibility(View.GONE);
            }
        } else {
            // 我的头像
            if (MelkorUser.getSharedUser() != null) {
                ImageLoader.getInstance().displayImage(MelkorUser.getSharedUser().getAvatar(),
                    mSeller_meAvatar_ImageView,
                    mOptions);
            }
            boolean isvip = MelkorUser.getSharedUser() == null ? false : MelkorUser.getSharedUser().isVip();
            if (isvip) {
                mSeller_meCircle_ImageView.setVisibility(View.VISIBLE);
                mSeller_meVip_ImageView.setVisibility(View.VISIBLE);
            } else {
                mSeller_meCircle_ImageView.setVisibility(View.GONE);
                mSeller_meVip_ImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made by AddPayList in onCreate.
        deletePayList(this);
    }
}
