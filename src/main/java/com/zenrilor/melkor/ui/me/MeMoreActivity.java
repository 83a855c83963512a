/*
 * Shows the 'more' page of the user's area: follow and fan counts from the shared user, rows that
 * open other screens, and an order row whose meaning depends on mentor data. onCreate fills the
 * counts and starts requestUserMentor for the current John user ID. The reply stores the mentor
 * data and sets the order row's icon and label. onClickDeepIn later reads that stored data to
 * choose between a student page and an order page. Both pages are opened as web pages carrying the
 * user ID and session ID.
 */
package com.zenrilor.melkor.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.USER_PROFILE_info_as_mentor;
import com.zenrilor.melkor.model.UserInfo;
import com.zenrilor.melkor.network.USER_PROFILE_info_as_mentor_Request;
import com.zenrilor.melkor.ui.IntruductionWebActivity;
import com.zenrilor.melkor.ui.Nav;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.Helper;
import com.zenrilor.orc.util.UIUtil;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class MeMoreActivity extends MelkorCustomTitleActivity {
  @InjectView(R.id.follow_count_txt) TextView follow_count_txt;
  @InjectView(R.id.fans_count_txt) TextView fans_count_txt;


  //我的订单 or 我的学生
  @InjectView(R.id.my_order_row) RelativeLayout mOrder_layout;
  @InjectView(R.id.order_img) ImageView mOrder_ImageView;
  @InjectView(R.id.order_tv) TextView mOrder_TextView;

  /**
   * Null until the mentor request returns with a success flag. While it is null, tapping the order
   * row opens the order page.
   */
  private USER_PROFILE_info_as_mentor mentor;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.me_activity_more);

    UserInfo user = MelkorUser.getSharedUser();
    // Without a shared user the count labels keep their layout text.
    if (user != null) {
      follow_count_txt.setText(String.valueOf(user.getFollow_count()));
      fans_count_txt.setText(String.valueOf(user.getFollower_count()));
    }

    requestUserMentor(JohnUser.getSharedUser().getUserID());
  }

  @OnClick(R.id.logout_btn)
  void onClickLogout() {
    Nav.logout(this);
  }

  /**
   * Every listed row funnels here. Rows that open a web page or a chat return early; the others
   * pick a target class and an optional bundle used after the switch.
   */
  @OnClick({ R.id.modify_profile_row,R.id.my_fav_row, R.id.my_order_row, R.id.my_follow_row, R.id.my_fans_row, R.id.about_us_row,R.id.feed_back_row })
  void onClickDeepIn(View view) {
    Class<?> toClass;
    Bundle bundle = new Bundle();
    switch (view.getId()) {
      case R.id.modify_profile_row:
        // Only this row sets RESULT_OK. It is set before navigating and remains this activity's
        // result when it later finishes.
        setResult(RESULT_OK);
        toClass = MeModifyProfileActivity.class;
        break;
      case R.id.my_fav_row:
        toClass = MeFavActivity.class;
        break;
      case R.id.my_order_row:
        String url;
        String title;
        // With mentor data, a course count above zero picks the student page and title: 3 courses
        // gives the student URL, while 0 gives the order URL. Without mentor data the order page
        // is always used.
        if (mentor != null) {
          if (mentor.getCourse_count() > 0) {
            //我的学生
            url = "https://app.example/plugin/pay/student.php?login_user_id=" +
                    JohnUser.getSharedUser().getUserID() + "&session_id=" + JohnUser.getSharedUser().getSessionID();
            title = getString(R.string.my_student);
          } else {
            //我的订单
            // john: user_id ，session_id
            url = "https://app.example/plugin/pay/order.php?login_user_id=" +
                    JohnUser.getSharedUser().getUserID() + "&session_id=" + JohnUser.getSharedUser().getSessionID();
            title = getString(R.string.my_order);
          }
          startActivity(IntruductionWebActivity.intentFrom(this,url,title));
        }else {
          //我的订单
          url = "https://app.example/plugin/pay/order.php?login_user_id=" +
                  JohnUser.getSharedUser().getUserID() + "&session_id=" + JohnUser.getSharedUser().getSessionID();
          title = getString(R.string.my_order);
          startActivity(IntruductionWebActivity.intentFrom(this,url,title));
        }

        // Returns so the shared Intent code below is skipped, since the web page was already
        // started.
        return;
      case R.id.my_follow_row:
        toClass = MeUsersActivity.class;
        bundle.putInt(MeUsersActivity.KEY_USER_TYPE, MeUsersActivity.USER_TYPE_FOLLOW);
        break;
      case R.id.my_fans_row:
        toClass = MeUsersActivity.class;
        bundle.putInt(MeUsersActivity.KEY_USER_TYPE, MeUsersActivity.USER_TYPE_FOLLOWER);
        break;
      case R.id.about_us_row:
        toClass = MeAboutUsActivity.class;
        break;
      case R.id.feed_back_row:
        // Opens a chat with the Constants.XIAO_HUAI_ID contact instead of an activity class, so
        // this case also returns early.
        Nav.toChatActivity(this,Constants.XIAO_HUAI_ID,null,true);
        return;
      // Any id without a case shows a long toast and starts nothing.
      default:
        UIUtil.toastLong("not implement yet!");
        return;
    }

    // The bundle is empty except for the follow and fans rows, which put the user-list type for
    // MeUsersActivity.
    Intent intent = new Intent(this, toClass);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * The request uses its own cache key, with a cached answer always treated as expired.
   */
  public void requestUserMentor(int user_id) {
    // The app version is sent together with the user ID in the request.
    String appVersion = Helper.getAppVersion(this);
    USER_PROFILE_info_as_mentor_Request request = new USER_PROFILE_info_as_mentor_Request(user_id, appVersion);

    // A failure only shows a short toast built by the spice manager's failedDescription. The order
    // row and mentor stay as they were.
    getMelkorSpiceMgr().execute(request, request.getCacheKey(), DurationInMillis.ALWAYS_EXPIRED, new RequestListener<USER_PROFILE_info_as_mentor.Response>() {
      @Override
      public void onRequestFailure(SpiceException spiceException) {
        Toast.makeText(MeMoreActivity.this, getMelkorSpiceMgr().failedDescription(spiceException), Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onRequestSuccess(USER_PROFILE_info_as_mentor.Response response) {
        // On success the row is shown and switched by course count: 0 gives the order icon and
        // label, and any positive count gives the student ones.
        if (response.isSuccess()) {
          mentor = response.getData();

          mOrder_layout.setVisibility(View.VISIBLE);
          if (response.getData().getCourse_count() > 0) {
            mOrder_ImageView.setImageResource(R.drawable.img_student_more);
            mOrder_TextView.setText(getString(R.string.my_student));
          } else {
            mOrder_ImageView.setImageResource(R.drawable.img_order_more);
            mOrder_TextView.setText(getString(R.string.my_order));
          }
        } else {
          // not a mentor: still show the order row
          if (response.getStatus() == 30708) {

            // Only status 30708 reveals the row here. Any other failed status leaves the row as
            // laid out, and mentor stays null in both cases.
            mOrder_layout.setVisibility(View.VISIBLE);
            mOrder_ImageView.setImageResource(R.drawable.img_order_more);
            mOrder_TextView.setText(getString(R.string.my_order));

          }
          // A prompt for the status is looked up in JohnUser and toasted only when it is
          // non-empty, so statuses without a prompt show nothing.
          if (!EmptyChecker.isEmpty(JohnUser.getSharedUser().safeFindPrompt(response.getStatus())))
            Toast.makeText(MeMoreActivity.this, JohnUser.getSharedUser().safeFindPrompt(response.getStatus()), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }
}
