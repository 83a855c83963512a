/*
 * Shows the terms text and its title, both read from the shared user's base config, under an
 * action bar inflated from the cancel/confirm layout with its right button hidden.
 */
package com.zenrilor.melkor.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.orc.john.model.JohnUser;

public class AccountTermsActivity extends MelkorCustomTitleActivity {

    @InjectView(R.id.terms_txt)
    TextView terms_txt;
    @InjectView(R.id.terms_title_txt)
    TextView terms_title_txt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_terms);

        getRightButtonView().setVisibility(View.GONE);

        // 获取条款
        terms_txt.setText(JohnUser.getSharedUser().safeFindConfigBase(Constants.Config.BASE.ALERT_TIPS));
        terms_title_txt.setText(JohnUser.getSharedUser().safeFindConfigBase(Constants.Config.BASE.ALERT_TIPS_TITLE));
    }

    @Override
    public View createCustomActionBar(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the caller decides where the bar is
        // placed.
        return inflater.inflate(R.layout.actionbar_cancel_confirm, null, false);
    }
}
