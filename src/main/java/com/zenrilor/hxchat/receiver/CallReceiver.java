/*
 * Handles a broadcast without reading the intent or context. It checks the login state of the
 * HXHelper singleton and writes one debug log line only when a user is logged in.
 */
package com.zenrilor.hxchat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.zenrilor.hxchat.HXHelper;

/**
 * 来电广播接收者，已登录时仅记录日志
 */
public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (HXHelper.getInstance().isLogined()) {
            EMLog.d("CallReceiver", "app received a incoming call");
        }

    }
}
