package com.zenrilor.orc.retrofitspice;

import android.app.Activity;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.ui.LoadingToggle;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.UIUtil;

/**
 * Request listener for screens: hands only successful responses to onResponseCorrect, sends other
 * statuses to the registered ErrorHandler (or toasts the configured prompt), stops the loading
 * indicator according to the StopLoadingStrategy and calls onRequestFinished at the end of every
 * request, successful or not.
 */
public abstract class UiTaskListener<T> implements RequestListener<T> {

    /**
     * App-wide handler for non-success statuses; returns true when it has dealt with the status.
     */
    public interface ErrorHandler {
        boolean handleError(Activity activity, int errorRtn, BaseResponse<?> baseResponse);
    }

    /**
     * One handler for every listener. Setting it again replaces the previous one.
     */
    private static ErrorHandler errorHandler;

    public static void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    private final Activity activity;
    private final LoadingToggle loadingToggle;
    private final StopLoadingStrategy stopLoadingStrategy;

    public UiTaskListener(Activity activity) {
        this(activity, null);
    }

    public UiTaskListener(Activity activity, LoadingToggle loadingToggle) {
        // The default strategy stops the indicator on every outcome.
        this(activity, loadingToggle, StopLoadingStrategy.StopOnFinish);
    }

    public UiTaskListener(Activity activity, LoadingToggle loadingToggle, StopLoadingStrategy stopLoadingStrategy) {
        this.activity = activity;
        this.loadingToggle = loadingToggle;
        this.stopLoadingStrategy = stopLoadingStrategy;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        // A failed request stops the indicator whatever the strategy and still calls
        // onRequestFinished. onResponseCorrect is not called.
        SpiceHelper.handleFrequentExceptions(spiceException);
        stopLoading();
        onRequestFinished();
    }

    @Override
    public void onRequestSuccess(T result) {
        // A non-null result that is not a BaseResponse always counts as correct.
        BaseResponse<?> response = result instanceof BaseResponse ? (BaseResponse<?>) result : null;
        // A null result stops the indicator but shows nothing, since there is no status to look
        // up.
        if (result == null || (response != null && !response.isSuccess())) {
            stopLoading();
            if (response != null) {
                handleError(response);
            }
        } else {
            // StopOnFail leaves the indicator on, for a request that goes on after this one.
            if (stopLoadingStrategy == StopLoadingStrategy.StopOnFinish) {
                stopLoading();
            }
            // Reached only with a non-null result. A BaseResponse here always has status 0.
            onResponseCorrect(result);
        }
        // Runs after onResponseCorrect or after the error handling, in both branches.
        onRequestFinished();
    }

    private void handleError(BaseResponse<?> response) {
        int status = response.getStatus();
        // A handler that returns true suppresses the prompt toast.
        if (errorHandler != null && errorHandler.handleError(activity, status, response)) {
            return;
        }
        String prompt = JohnUser.getSharedUser().safeFindPrompt(status);
        // An empty prompt means no toast for this status.
        if (EmptyChecker.isNotEmpty(prompt)) {
            UIUtil.toastShort(prompt);
        }
    }

    private void stopLoading() {
        if (loadingToggle != null) {
            loadingToggle.showLoading(false);
        }
    }

    protected abstract void onResponseCorrect(T response);

    /**
     * Runs after every request, successful or failed.
     */
    protected void onRequestFinished() {
    }
}
