package com.zenrilor.orc.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A Handler bound to the main looper, so posted work runs on the UI thread.
 */
public class GlobalUIHandler extends Handler {

    private static GlobalUIHandler instance;

    private GlobalUIHandler(Looper looper) {
        super(looper);
    }

    public static GlobalUIHandler getInstance() {
        if (instance == null) {
            // The instance is created lazily and not synchronized, so the first calls from several
            // threads may each build a handler. All of them post to the same main looper.
            return (instance = new GlobalUIHandler(Cxt.get().getMainLooper()));
        } else {
            return instance;
        }
    }


    public static Timer schedule(final Runnable uiThreadTask, long delay) {
        // Each call starts a new Timer thread. The Timer only waits out the delay, and the task
        // itself is posted to the UI thread; then the Timer is cancelled so its thread ends. The
        // caller may cancel the returned Timer to drop a task that has not been posted yet.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                GlobalUIHandler.getInstance().post(uiThreadTask);
                timer.cancel();
            }
        }, delay);
        return timer;
    }

    public static <Result> void post(final SimpleAsyncTask<Result> task) {
        new AsyncTask<Integer, Integer, Result>() {

            @Override
            protected Result doInBackground(Integer... params) {
                return task.doInBackground();
            }

            @Override
            protected void onPostExecute(final Result o) {
                // onPostExecute already runs on the main thread, so this posting only defers the
                // callback by one message.
                getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(o);
                    }
                });
            }

        }.execute(0);
    }

    public interface SimpleAsyncTask<Result> {
        Result doInBackground();
        void onPostExecute(Result result);
    }

}
