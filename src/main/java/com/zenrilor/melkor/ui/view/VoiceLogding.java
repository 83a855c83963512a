/*
 * A placeholder view that inflates voice_loading into itself and toggles between an animated
 * loading state and a tap-to-start state. init starts the loading_voice frame animation once, and
 * it keeps running whichever state is visible. setLoading and setLoaded only swap the visibility
 * of the two inner layouts. A tap on the start button calls the registered OnClick listener and
 * then shows the loading state.
 */
package com.zenrilor.melkor.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenrilor.melkor.R;

/**
 * 刷新控件
 *
 */
public class VoiceLogding extends LinearLayout implements View.OnClickListener {
    private LayoutInflater mLayoutInflater;
    private RelativeLayout mRelativeLayoutWraping;
    private ImageView mImageViewLoading;
    private RelativeLayout mRelativeLayoutLoading;
    private RelativeLayout mRelativeLayoutBegin;
    private Button mBtmLoadingBegin;

    private OnClick mOnClick;

    public VoiceLogding(Context context) {
        super(context);
        init(context);
    }

    public VoiceLogding(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the MATCH_PARENT params given to addView below control the
        // wrapper's size.
        mRelativeLayoutWraping = (RelativeLayout) mLayoutInflater.inflate(R.layout.voice_loading, null);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mImageViewLoading = (ImageView) mRelativeLayoutWraping.findViewById(R.id.iv_loading);
        mRelativeLayoutLoading = (RelativeLayout) mRelativeLayoutWraping.findViewById(R.id.rl_loading_rotate);
        mRelativeLayoutBegin = (RelativeLayout) mRelativeLayoutWraping.findViewById(R.id.rl_loading_begin);
        mBtmLoadingBegin = (Button) mRelativeLayoutWraping.findViewById(R.id.iv_loading_begin);
        mBtmLoadingBegin.setOnClickListener(this);

        mImageViewLoading.setBackgroundResource(R.anim.loading_voice);
        // This cast requires loading_voice to be an animation-list drawable, or init fails on
        // construction.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageViewLoading.getBackground();
        mAnimationDrawable.start();

        addView(mRelativeLayoutWraping, mLayoutParams);
    }

    public void setRefreshListener(OnClick onclick) {
        this.mOnClick = onclick;
    }

    public void setLoading() {
        mRelativeLayoutLoading.setVisibility(RelativeLayout.VISIBLE);
        mRelativeLayoutBegin.setVisibility(RelativeLayout.GONE);
    }

    public void setLoaded() {
        mRelativeLayoutLoading.setVisibility(RelativeLayout.GONE);
        mRelativeLayoutBegin.setVisibility(RelativeLayout.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap leaves the view unchanged.
        if (mOnClick != null){
            // The listener runs first and setLoading second, so a listener that calls setLoaded
            // synchronously sees the loading state again right after it returns.
            mOnClick.onClickRefresh();
            setLoading();
        }
    }

    public static interface OnClick {
        public void onClickRefresh();
    }

    public Button getmBtmLoadingBegin() {
        return mBtmLoadingBegin;
    }

    /**
     * A button set here does not receive this view as its click listener, so taps on it do not
     * call onClickRefresh.
     */
    public void setmBtmLoadingBegin(Button mBtmLoadingBegin) {
        this.mBtmLoadingBegin = mBtmLoadingBegin;
    }
}
