/*
 * Lets the signed-in user edit their profile signature. onCreate attaches a ProfileTextWatcher to
 * the edit box with a 40-character limit, the counter label and the right action-bar button. It
 * then fills the box from the shared user, or closes the screen if there is none. Tapping the
 * right button sends the text to the server. On a correct response the shared user's sign is
 * updated, RESULT_OK is set and the activity finishes.
 */
package com.zenrilor.melkor.ui.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.USER_PROFILE_update;
import com.zenrilor.melkor.network.USER_PROFILE_update_sign_Request;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.orc.retrofitspice.UiTaskListener;

public class MeModifySignActivity extends MelkorCustomTitleActivity {
  @InjectView(R.id.sign_edit) EditText sign_edit;
  @InjectView(R.id.counter_txt) TextView counter_txt;

  private final static int MAX_SIGN_LENGTH = 40;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.me_activity_modify_sign);

    // The watcher is attached before setText below, so the prefilled signature already passes
    // through it and updates the counter.
    sign_edit.addTextChangedListener(new ProfileTextWatcher(MAX_SIGN_LENGTH, counter_txt, getRightButtonView()));

    if (MelkorUser.getSharedUser() == null) {
      finish();
    } else {
      sign_edit.setText(MelkorUser.getSharedUser().getUser_sign());
    }
  }

  @Override public View createCustomActionBar(LayoutInflater inflater) {
    return inflater.inflate(R.layout.actionbar_cancel_confirm, null);
  }

  @Override
  public void onClickRightButton(View view) {
    final String sign = sign_edit.getText().toString();

    // Disables the edit box and confirm button while the request is in flight, so the text cannot
    // change under it.
    showLoading(true);

    USER_PROFILE_update_sign_Request request = new USER_PROFILE_update_sign_Request(sign);
    getMelkorSpiceMgr().execute(request, new UiTaskListener<USER_PROFILE_update.Response>(this, this) {
      @Override
      protected void onResponseCorrect(USER_PROFILE_update.Response response) {
        // The local copy is updated only after the server accepts the change. It uses the text
        // captured when the button was tapped, not the box's current content.
        MelkorUser.getSharedUser().setUser_sign(sign);

        setResult(RESULT_OK);
        finish();
      }
    });
  }

  /**
   * Besides the base loading indicator, locks the edit box and confirm button while loading is
   * true and frees them again when it is false.
   */
  @Override public void showLoading(boolean loading) {
    super.showLoading(loading);
    sign_edit.setEnabled(!loading);
    getRightButtonView().setEnabled(!loading);
  }
}
