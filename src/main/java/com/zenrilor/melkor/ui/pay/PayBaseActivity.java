/*
 * Base class for pay screens. onCreate prepares circular avatar image options and caches the
 * Application. The other methods hand pay-list bookkeeping to that Application and loading display
 * to the parent's showLoading. Because the pay-list methods dereference mApplication, they only
 * work after onCreate has run.
 */
package com.zenrilor.melkor.ui.pay;

import android.app.Activity;
import android.os.Bundle;

import com.zenrilor.melkor.Application;
import com.zenrilor.melkor.ui.MelkorSpiceActivity;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 支付页面的Activity基类
 */
public class PayBaseActivity extends MelkorSpiceActivity {


    //网络图片初始化
    public DisplayImageOptions mOptions;

    public Application mApplication;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOptions = UniversalImageloaderHelper.getCircleTouxiangOption();
        mApplication = (Application) getApplication();
    }

    /**
     * 添加支付Activity入栈
     *
     * @param mActivity
     */
    public void AddPayList(Activity mActivity) {
        mApplication.AddPayList(mActivity);

    }

    /**
     * 移除支付Activity入栈
     *
     * @param mActivity
     */
    public void deletePayList(Activity mActivity) {
        mApplication.deletePayList(mActivity);

    }

    /**
     * 移除所有的支付Activity入栈,通知当前页面需要finish掉
     */
    public void finishPay() {
        mApplication.finishPay();

    }
    /**
     * 加载动画
     *
     * @param show
     */
    public void  ChangeLoading(boolean show){
        super.showLoading(show);
    }
}
