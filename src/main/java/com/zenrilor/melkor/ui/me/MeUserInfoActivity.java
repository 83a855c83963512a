/*
 * Hosts a MeUserInfoFragment in R.id.content, handing on the caller's userId extra as the
 * fragment's userId argument.
 */
package com.zenrilor.melkor.ui.me;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.MelkorSpiceActivity;

public class MeUserInfoActivity extends MelkorSpiceActivity {
  private MeUserInfoFragment userInfoFragment;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.me_activity_user_info);

    userInfoFragment = new MeUserInfoFragment();

    Bundle bundle = new Bundle();
    // -1 is passed on when the launching intent has no userId extra.
    bundle.putInt("userId", getIntent().getIntExtra("userId",-1));
    userInfoFragment.setArguments(bundle);

    FragmentManager fm = getFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // A new fragment is added on the first onCreate only; after recreation the restored one stays.
    if (savedInstanceState == null) ft.add(R.id.content, userInfoFragment);
    ft.commit();
  }


}
