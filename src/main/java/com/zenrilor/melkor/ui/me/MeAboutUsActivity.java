/*
 * Shows the about screen. Once the layout is set, one text view gets a fixed version string and
 * the other three get texts looked up by key from the shared user's configuration.
 */
package com.zenrilor.melkor.ui.me;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.orc.john.model.JohnUser;

public class MeAboutUsActivity extends MelkorCustomTitleActivity {
    @InjectView(R.id.about_txt)
    TextView about_txt;
    @InjectView(R.id.version_txt)
    TextView version_txt;
    @InjectView(R.id.contact_txt)
    TextView contact_txt;
    @InjectView(R.id.copyright_txt)
    TextView copyright_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_about_us);
        // The version shown is this literal, so it must be edited by hand to match a new release.
        version_txt.setText("2.1.3");

        // Each key is read through safeFindConfigBase, so the texts come from configuration and
        // not from string resources.
        about_txt.setText(JohnUser.getSharedUser().safeFindConfigBase("about_aman"));
        contact_txt.setText(JohnUser.getSharedUser().safeFindConfigBase("aman_contactway"));
        copyright_txt.setText(JohnUser.getSharedUser().safeFindConfigBase("aman_copyright"));

    }
}
