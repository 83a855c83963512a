/*
 * Shown in place of the user's area when nobody is signed in. It sets the login text and tip from
 * JohnUser's config values, and either login control opens LoginActivity for a result. When that
 * login returns RESULT_OK under request code 1, the hosting MainActivity is switched to its ME
 * tab.
 */
package com.zenrilor.melkor.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.MainActivity;
import com.zenrilor.melkor.ui.account.LoginActivity;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.ui.JohnSpiceFragment;

public class MeUnloginFragment extends JohnSpiceFragment {
  @InjectView(R.id.login_tips_txt) TextView login_tips_txt;
  @InjectView(R.id.login_now_txt) TextView login_now_txt;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.me_fragement_unlogin, container, false);
    // Injection must run before the labels are set, since the fields are null until then.
    ButterKnife.inject(this, fragmentView);

    login_now_txt.setText(JohnUser.getSharedUser().safeFindConfigBase("login_button_title"));
    login_tips_txt.setText(JohnUser.getSharedUser().safeFindConfigBase("login_tip"));
    return fragmentView;
  }

  @OnClick({R.id.login_now_txt, R.id.login_now_btn}) void login_now() {
    Intent intent = new Intent(getActivity(), LoginActivity.class);
    // Request code 1 is what onActivityResult checks; any other code here would leave the tab
    // switch unreached.
    startActivityForResult(intent, 1);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      // Cast without a check, so this fragment relies on being hosted by MainActivity.
      MainActivity activity = (MainActivity) getActivity();
      activity.setTabSelection(MainActivity.TAB_ITEM.ME);
    }
  }
}
