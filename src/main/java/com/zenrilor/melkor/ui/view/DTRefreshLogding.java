/*
 * A placeholder view that inflates refresh_loading into itself and switches between a spinning
 * loading state and a tap-to-start state. A frame animation is started once in init; setLoading
 * and setLoaded only change which of the two inner layouts is visible. Tapping the start button
 * notifies the registered OnClick listener and then switches to the loading state.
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
public class DTRefreshLogding extends LinearLayout implements View.OnClickListener {
    private LayoutInflater mLayoutInflater;
    private RelativeLayout mRelativeLayoutWraping;
    private ImageView mImageViewLoading;
    private RelativeLayout mRelativeLayoutLoading;
    private RelativeLayout mRelativeLayoutBegin;
    private Button mBtmLoadingBegin;

    private OnClick mOnClick;

    public DTRefreshLogding(Context context) {
        super(context);
        init(context);
    }

    public DTRefreshLogding(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        // Inflated without a parent, so the MATCH_PARENT params passed to addView below decide how
        // the wrapper fills this view.
        mRelativeLayoutWraping = (RelativeLayout) mLayoutInflater.inflate(R.layout.refresh_loading, null);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mImageViewLoading = (ImageView) mRelativeLayoutWraping.findViewById(R.id.iv_loading);
        mRelativeLayoutLoading = (RelativeLayout) mRelativeLayoutWraping.findViewById(R.id.rl_loading_rotate);
        mRelativeLayoutBegin = (RelativeLayout) mRelativeLayoutWraping.findViewById(R.id.rl_loading_begin);
        mBtmLoadingBegin = (Button) mRelativeLayoutWraping.findViewById(R.id.iv_loading_begin);
        mBtmLoadingBegin.setOnClickListener(this);

        mImageViewLoading.setBackgroundResource(R.anim.loading_rotate);
        // The cast holds only if loading_rotate is an animation-list drawable. Starting it here
        // means it keeps playing even while the loading part is hidden.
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
        // Without a listener a tap does nothing, not even the switch to the loading state.
        if (mOnClick != null){
            // The listener runs before setLoading, so if it calls setLoaded synchronously, that
            // call is overridden straight away.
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
     * The replacement button does not get this view's click listener, so taps on it never reach
     * onClickRefresh.
     */
    public void setmBtmLoadingBegin(Button mBtmLoadingBegin) {
        this.mBtmLoadingBegin = mBtmLoadingBegin;
    }
}
