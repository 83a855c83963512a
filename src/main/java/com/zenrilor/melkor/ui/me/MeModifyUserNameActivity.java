/*
 * Lets the user change their nickname in two server steps. The edit box is capped at 20 characters
 * by a ProfileTextWatcher and prefilled from the shared user, or left empty when none is signed
 * in. Confirming sends the name through the John spice manager. Only when that succeeds is the
 * profile reloaded through MelkorUser.initUser on the Melkor manager. The name it returns is then
 * copied into the shared JohnUser before the screen finishes with RESULT_OK.
 */
package com.zenrilor.melkor.ui.me;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.USER_PROFILE_info;
import com.zenrilor.melkor.model.UserInfo;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.orc.john.model.ACCOUNT_set_user_name;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.network.ACCOUNT_set_user_name_Request;
import com.zenrilor.orc.retrofitspice.StopLoadingStrategy;
import com.zenrilor.orc.retrofitspice.UiTaskListener;

public class MeModifyUserNameActivity extends MelkorCustomTitleActivity {
  private static final String tag = MeModifyUserNameActivity.class.getSimpleName();

  @InjectView(R.id.nickname_edit) EditText nickname_edit;
  @InjectView(R.id.counter_txt) TextView counter_txt;

  public final static int NICKNAME_MAX_LENGTH = 20;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.me_activity_modify_user_name);

    nickname_edit.addTextChangedListener(new ProfileTextWatcher(NICKNAME_MAX_LENGTH, counter_txt, getRightButtonView()));

    // Unlike the sign screen, a missing shared user does not close this screen; the box just
    // starts empty.
    UserInfo user = MelkorUser.getSharedUser();
    nickname_edit.setText(user != null ? user.getUser_name() : "");
  }

  @Override public View createCustomActionBar(LayoutInflater inflater) {
    return inflater.inflate(R.layout.actionbar_cancel_confirm, null);
  }


  @Override
  public void onClickRightButton(View view) {
    final String nickName = nickname_edit.getText().toString();

    showLoading(true);

    ACCOUNT_set_user_name_Request request = new ACCOUNT_set_user_name_Request(nickName);
    // This listener takes StopLoadingStrategy.StopOnFail, whereas the profile listener below uses
    // the two-argument constructor. On success control moves straight on to updateUserProfile.
    getJohnSpiceMgr().execute(request, new UiTaskListener<ACCOUNT_set_user_name.Response>(this, this, StopLoadingStrategy.StopOnFail) {
      @Override
      protected void onResponseCorrect(ACCOUNT_set_user_name.Response response) {
        updateUserProfile();
      }
    });
  }

  /**
   * Reloads the profile so the stored name comes from the server's answer rather than from the
   * typed text; the second argument to initUser is passed as true.
   */
  private void updateUserProfile() {
    MelkorUser.initUser(getMelkorSpiceMgr(), true, new UiTaskListener<USER_PROFILE_info.Response>(this, this) {
      @Override
      protected void onResponseCorrect(USER_PROFILE_info.Response response) {
        USER_PROFILE_info userProfileInfo = response.getData();
        String userName = userProfileInfo.getUser_name();

        Log.d(tag, "user_name: " + userName);

        // The name from the profile response, not the local nickName, is what gets written into
        // the shared JohnUser.
        JohnUser.getSharedUser().setUserName(userName);

        setResult(RESULT_OK);
        finish();
      }
    });
  }

  @Override public void showLoading(boolean loading) {
    super.showLoading(loading);
    nickname_edit.setEnabled(!loading);
    getRightButtonView().setEnabled(!loading);
  }
}
