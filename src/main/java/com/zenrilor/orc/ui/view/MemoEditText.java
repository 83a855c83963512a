/*
 * Text field that restores its text from preferences under a key given in layout XML, and saves it
 * back when detached from the window. Without that attribute it behaves as a plain EditText.
 */
package com.zenrilor.orc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.PreferenceUtil;
import com.zenrilor.orc.util.generic.Callback;

/**
 * get from sharedPreference
 * save memo content when destroy
 *
 */
public class MemoEditText extends EditText {
    private String key;
    private Callback<String> callback;

    public static final String KEY = "key";

    public MemoEditText(Context context) {
        this(context, null);
    }

    public MemoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 拿到保存的key
        key = attrs == null ? null : attrs.getAttributeValue(null, KEY);
        // Runs inside the constructor, before setOnHasMemoCallback can be called, so the callback
        // fires only on later explicit calls.
        setMemoText();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (key != null) {
            PreferenceUtil.put(key, getText());
        }
    }

    /**
     * 从SharedPreference中set text信息
     */
    public void setMemoText() {
        if (key != null) {
            String memo = PreferenceUtil.get(key, null);
            if (EmptyChecker.isNotEmpty(memo)) {
                setText(memo);
                if (callback != null) {
                    callback.onCallback(memo);
                }
            }
        }
    }

    public void setOnHasMemoCallback(Callback<String> callback) {
        this.callback = callback;
    }
}
