/*
 * Watches an AbsListView's scrolling and calls loadingMore() when the user stops scrolling near
 * the end of the list. onScroll only records whether the last visible row lies within the
 * threshold of the end, and onScrollStateChanged acts on that flag when the list goes idle.
 * Subclasses must set loading and noMoreContent themselves, because while loading is true the flag
 * is not updated.
 */
package com.zenrilor.melkor.ui.me;

import android.widget.AbsListView;

/**
 * Scroll listener that triggers {@link #loadingMore()} once the list is scrolled
 * close to its end and comes to rest.
 */
public abstract class AutoLoadMoreListener implements AbsListView.OnScrollListener {

    private final static String TAG = AutoLoadMoreListener.class.getSimpleName();
    private final static int DEFAULT_THRESHOLD = 4;

    private boolean shouldAutoLoad;
    private boolean noMoreContent;
    private boolean loading;
    private int autoLoadThreshold = DEFAULT_THRESHOLD;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!loading && scrollState == SCROLL_STATE_IDLE && shouldAutoLoad && !noMoreContent) {
            // The flag is cleared first so the same idle event cannot start a second load; a new
            // load needs onScroll to arm it again.
            shouldAutoLoad = false;
            loadingMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (!loading) {
            // With the default threshold of 4 and 20 items, showing rows 12 to 16 gives 12 + 5 =
            // 17 >= 16, so a load is armed; an empty list never arms one.
            shouldAutoLoad = totalItemCount > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount - autoLoadThreshold;
        }
    }

    public abstract void loadingMore();

    public int getAutoLoadThreshold() {
        return autoLoadThreshold;
    }

    public void setAutoLoadThreshold(int autoLoadThreshold) {
        this.autoLoadThreshold = autoLoadThreshold;
    }

    public boolean isNoMoreContent() {
        return noMoreContent;
    }

    public void setNoMoreContent(boolean noMoreContent) {
        this.noMoreContent = noMoreContent;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


}
