/*
 * Runs the app-wide setup once when the process starts, and keeps a static handle to the
 * application context for code that has none. Screens of the pay flow add and remove themselves in
 * a list held by this instance, and finishPay closes whatever is still listed.
 */
package com.zenrilor.melkor;

import android.app.Activity;
import android.content.Context;

import com.zenrilor.hxchat.HXHelper;
import com.zenrilor.melkor.network.error.MelkorUiTaskErrorHandler;
import com.zenrilor.orc.john.network.JohnService;
import com.zenrilor.orc.retrofitspice.UiTaskListener;
import com.zenrilor.orc.util.Cxt;
import com.zenrilor.orc.util.ImageUtil;
import com.zenrilor.orc.weixin.WeixinConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the shared parts at start and keeps the screens of the pay flow, so the flow can be closed at once.
 */
public class Application extends android.app.Application {

    /**
     * Set first in onCreate, so getContext returns null only if called before the application is
     * created.
     */
    private static Context sContext;

    /**
     * Duplicates are kept: adding the same activity twice lists it twice, and deletePayList
     * removes one entry.
     */
    private final List<Activity> mPayList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        Cxt.init(this);
        ImageUtil.getImageLoader();
        WeixinConfigure.config("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET", "aman_weixin_android");
        JohnService.setUserAgent(Constants.UserAgent);
        UiTaskListener.setErrorHandler(new MelkorUiTaskErrorHandler());
        HXHelper.getInstance().init(this);
    }

    public static Context getContext() {
        return sContext;
    }

    public void AddPayList(Activity activity) {
        mPayList.add(activity);
    }

    public void deletePayList(Activity activity) {
        mPayList.remove(activity);
    }

    /**
     * Closes every screen of the pay flow.
     */
    public void finishPay() {
        // Loops over a copy, so a deletePayList call made while an activity finishes cannot break
        // the loop.
        for (Activity activity : new ArrayList<Activity>(mPayList)) {
            activity.finish();
        }
        mPayList.clear();
    }
}
