/*
 * Base activity that replaces the support action bar's title with a custom view holding a title, a
 * left back button and a right button. It also provides spice managers and a loading toggle
 * through delegates. onCreate builds the bar with createCustomActionBar, which subclasses may
 * override, and routes button clicks to onClickLeftButton and onClickRightButton. setContentView
 * with a layout id also runs ButterKnife injection, and onDestroy recycles the spice managers.
 */
package com.zenrilor.melkor.ui.view;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.network.holder.SpiceHolder;
import com.zenrilor.melkor.network.holder.SpiceHolderImp;
import com.zenrilor.orc.john.ui.LoadingToggle;
import com.zenrilor.orc.john.ui.LoadingToggleImp;
import com.zenrilor.orc.retrofitspice.BaseSpiceManager;

/**
 * 自定义ActionBar基类
 */
public class MelkorCustomTitleActivity extends ActionBarActivity implements View.OnClickListener,SpiceHolder,LoadingToggle {

    private final static String tag = MelkorCustomTitleActivity.class.getSimpleName();

    private View customActionBarView;

    private TextView titleView;

    private TextView rightButtonView;

    private TextView leftButtonView;

    /**
     * Holds the spice managers; every SpiceHolder method in this class forwards to this instance,
     * which is built with this activity.
     */
    private SpiceHolder spiceHolder = new SpiceHolderImp(this);
    /**
     * LoadingToggleImp is given the window's decor view as the view that showLoading works on.
     */
    private LoadingToggle loadingToggle = new LoadingToggleImp() {
        @Override
        public View getView() {
            return getWindow().getDecorView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0f);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            customActionBarView = createCustomActionBar(getLayoutInflater());
            actionBar.setCustomView(customActionBarView);
            // The parent is cast to Toolbar, so this relies on a Toolbar-backed action bar. Zero
            // content insets let the custom view start at the very edges.
            Toolbar parent = (Toolbar) customActionBarView.getParent();
            parent.setContentInsetsAbsolute(0, 0);

            titleView = (TextView) customActionBarView
                    .findViewById(R.id.title);
            // Uses the activity title at creation time. Later changes arrive through setTitle,
            // which is why setTitle checks titleView for null.
            titleView.setText(getTitle());
            leftButtonView = (TextView) customActionBarView
                    .findViewById(R.id.back);
            leftButtonView.setOnClickListener(this);
            rightButtonView = (TextView) customActionBarView
                    .findViewById(R.id.right_button);
            rightButtonView.setOnClickListener(this);
        } else {
            // Without an action bar the three view fields stay null, so the getters return null
            // and setTitle only sets the window title.
            Log.e(tag, "actionbar is null");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.back:
                onClickLeftButton(v);
                break;
            case R.id.right_button:
                onClickRightButton(v);
                break;
        }
    }

    /**
     * 子类复写该方法，处理右侧按钮点击
     * @param view
     */
    public void onClickRightButton(View view){
    }

    /**
     * 子类如果复写了该方法，要么处理完finish这个activity，要么调用父类的方法
     * @param view
     */
    public void onClickLeftButton(View view){
        finish();
    }

    public View createCustomActionBar(LayoutInflater inflater) {
        return inflater.inflate(R.layout.actionbar_back, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injecting here binds views as soon as a subclass sets its layout by resource id. The
        // View-based setContentView overloads do not inject.
        ButterKnife.inject(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void showLoading(boolean show) {
		loadingToggle.showLoading(show);
	}

    @Override
    public BaseSpiceManager getJohnSpiceMgr() {
        return spiceHolder.getJohnSpiceMgr();
    }

    @Override
    public BaseSpiceManager getMelkorSpiceMgr() {
        return spiceHolder.getMelkorSpiceMgr();
    }

    @Override
    public void recycleManager() {
        spiceHolder.recycleManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The spice managers are recycled after the framework teardown in super.onDestroy.
        recycleManager();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightButtonView() {
        return rightButtonView;
    }

    public TextView getLeftButtonView() {
        return leftButtonView;
    }
}
