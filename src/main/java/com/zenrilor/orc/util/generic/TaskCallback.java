package com.zenrilor.orc.util.generic;

/**
 * Outcome of a background task: exactly one of onSuccess, onFailed or onCanceled is called.
 * onFailed gets the exception (may be null), an error code from CommonConstant.ErrCode and any
 * extra details.
 */
public abstract class TaskCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailed(Exception ex, int code, Object... params);

    /**
     * Not abstract, so callbacks for tasks that are never canceled need not override it.
     */
    public void onCanceled() {
    }

    /**
     * A callback that ignores every outcome, for callers that pass none.
     */
    public static <T> TaskCallback<T> defaultCallback() {
        // A new instance on each call; onCanceled keeps the empty base behaviour.
        return new TaskCallback<T>() {
            @Override
            public void onSuccess(T result) {
            }

            @Override
            public void onFailed(Exception ex, int code, Object... params) {
            }
        };
    }
}
