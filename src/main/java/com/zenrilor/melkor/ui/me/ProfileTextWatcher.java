/*
 * Validates profile text as it is edited, showing a counter or an error in hintTxt and enabling
 * submitBtn only for valid input. Input longer than maxLength shows a red count such as "12/10",
 * and this check runs before the pattern check. Input that breaks the pattern, including empty
 * input since it needs one or more characters, shows a red error message. Otherwise the count is
 * gray, for example "4/10", and submitting is allowed.
 */
package com.zenrilor.melkor.ui.me;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.zenrilor.melkor.R;
import com.zenrilor.orc.util.Cxt;

public class ProfileTextWatcher implements TextWatcher {
    private final int maxLength;
    private final TextView hintTxt;
    private final View submitBtn;
    // CJK ideographs and word characters only
    private String contentRegex = "[\u4e00-\u9fa5\\w]+";

    public ProfileTextWatcher(int maxLength, TextView hintTxt, View submitBtn) {
        this.maxLength = maxLength;
        this.hintTxt = hintTxt;
        this.submitBtn = submitBtn;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String tipsTxt = null;
        if (s.length() > maxLength) {
            tipsTxt = s.length() + "/" + maxLength;
        } else if (!s.toString().matches(contentRegex)) {
            tipsTxt = Cxt.getStr(R.string.error_profile_input_not_valid);
        }
        if (tipsTxt != null) {
            hintTxt.setText(tipsTxt);
            hintTxt.setTextColor(Color.RED);
            submitBtn.setEnabled(false);
            return;
        }
        hintTxt.setText(s.length() + "/" + maxLength);
        hintTxt.setTextColor(Color.LTGRAY);
        submitBtn.setEnabled(true);
    }
}
