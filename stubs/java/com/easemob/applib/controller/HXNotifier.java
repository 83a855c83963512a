// Stand-in for the Easemob chat SDK's applib (not on Maven Central): the new-message notice.
package com.easemob.applib.controller;

import android.app.NotificationManager;
import android.content.Context;

public class HXNotifier {

    /** The id of the status-bar notice for new chat messages. */
    private static final int NOTIFY_ID = 341;

    private NotificationManager notificationManager;

    void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Takes the new-message notice off the status bar, as the user is now looking at the chat. */
    public void reset() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }
}
