package com.app.categoryTab;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.utility.Debugger;
import com.google.rvadapter.AdmobNativeAdAdapter;

/**
 * Highly configurable implementation of {@link RecyclerView.OnScrollListener} to provide infinite scrolling for {@link RecyclerView}.
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {

    // Default setting
    private int visibleThreshold = 2; // The minimum amount of items to have below your current scroll position before loading more.
    /**
     * currentPage is pre-incremented before onLoadMore, so with the default starting index of 0
     * the first request asks for page 1.
     */
    private int currentPage = 0;
    /**
     * Item count recorded at the last request. Without a footer, another request fires only after
     * the count grows past it.
     */
    private int previousTotalItemCount = 0;
    public boolean loading = true; // True if we are still waiting for the last set of data to load.
    private int startingPageIndex = 0;

    // If you use special footer view in your list, you can return its view type here with getFooterViewType(),
    // some calculations will ignore this type of view. If footer view is loading, onLoadMore() will not be called.
    private int defaultNoFooterViewType = -1;
    private int footerViewType = -1;
    private String TAG = "scroll-listener";
    RecyclerView.LayoutManager layoutManager;

    /**
     * Constructor
     *
     * @param layoutManager - {@link RecyclerView.LayoutManager} uses for RecyclerView
     */
    public ScrollListener(LinearLayoutManager layoutManager) {
        // init() runs the overridable getters here, before a subclass's own fields are assigned,
        // so overrides should return constants.
        init();
        this.layoutManager = layoutManager;
    }

    /**
     * Initializing parameters
     */
    private void init() {
        footerViewType = getFooterViewType(defaultNoFooterViewType);
        startingPageIndex = getStartingPageIndex();
        int visibleThresholdNew = getVisibleThreshold();
        // The threshold only ever grows. A getVisibleThreshold() below 2 is ignored.
        if (visibleThresholdNew > visibleThreshold) {
            visibleThreshold = visibleThresholdNew;
        }
    }

    /**
     * You should return footer view type. This method will be called in {@link #onScrolled(RecyclerView, int, int)}.
     *
     * @param defaultNoFooterViewType - set this value to your method
     * @return footer view type
     */
    public abstract int getFooterViewType(int defaultNoFooterViewType);

    /**
     * Returns the largest of the given positions.
     *
     * @param lastVisibleItemPositions - array
     * @return the largest position, or 0 if the array is empty
     */
    public int getVisibleItem(int[] lastVisibleItemPositions) {
        int maxPosition = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            // The first element seeds the maximum, so arrays of negative positions still give
            // their largest value. An empty array gives 0.
            if (i == 0) {
                maxPosition = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxPosition) {
                maxPosition = lastVisibleItemPositions[i];
            }
        }
        return maxPosition;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // RecyclerView reports dy == 0 after a layout pass, such as a data change. The settings
        // are re-read and the recorded count cleared, so the next downward scroll can request
        // again.
        if (dy == 0) {
            init();
            previousTotalItemCount = 0;
        }
        // If scrolled up we don't need to load more items.
        if (dy <= 0) {
            return;
        }
        RecyclerView.Adapter adapter = view.getAdapter();
        // This is an exact class match, not subclasses. The wrapped adapter is used so the count
        // leaves out inserted ad rows.
        if (adapter.getClass().equals(AdmobNativeAdAdapter.class)) {
            AdmobNativeAdAdapter admobNativeAdAdapter = (AdmobNativeAdAdapter) adapter;
            adapter = admobNativeAdAdapter.getWrappedAdapter();
        }
        int totalItemCount = adapter.getItemCount();
        int lastVisibleItem = getLastVisibleItemPosition();

        Debugger.debugD(TAG, "TotalItemCount: " + totalItemCount);
        Debugger.debugD(TAG, "lastVisibleItemPosition: " + lastVisibleItem);

        // Example with threshold 2: 20 items and last visible position 19 give 21 > 20, which
        // allows a load. Position 18 gives 20 > 20, which does not.
        boolean isAllowLoadMore = (lastVisibleItem + visibleThreshold) > totalItemCount;
        Debugger.debugD(TAG, "isAllowLoadMore: " + isAllowLoadMore);

        if (isAllowLoadMore) {
            if (isUseFooterView()) {
                Debugger.debugD(TAG, "isUseFooterView: ");
                // A footer in the last row means a load is already showing, so no new request is
                // made.
                if (!isFooterView(adapter)) { // then check is it real footer view position
                    Debugger.debugD(TAG, "!isFooterView: ");
                    // A shrunk list, as after a refresh, restarts paging from the starting index.
                    // An unchanged count, as after a failed load, asks for the same page again.
                    if (totalItemCount < previousTotalItemCount) {
                        currentPage = startingPageIndex;
                    } else if (totalItemCount == previousTotalItemCount) {
                        currentPage = (currentPage != startingPageIndex) ? currentPage - 1 : startingPageIndex;
                    }
                    loading = false;
                }
            } else {
                // Without a footer, only growth since the last request allows the next one. Equal
                // counts mean the previous page has not arrived yet.
                if (totalItemCount > previousTotalItemCount) {
                    loading = false;
                }
            }
            if (!loading) {
                // The count is recorded and loading set again, so further scroll events wait until
                // the data changes.
                previousTotalItemCount = totalItemCount;
                onLoadMore(++currentPage, totalItemCount);
                loading = true;
                Debugger.debugE(TAG, "request pageindex:" + currentPage + ",totalItemsCount:" + totalItemCount);
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    /**
     * Is using footer view.
     *
     * @return true - if using, false - if it is not using
     */
    public boolean isUseFooterView() {
        return footerViewType != defaultNoFooterViewType;
    }

    /**
     * Is this position is footer view position.
     *
     * @param adapter - just adapter
     * @return true - if position is footer view position, false - if position is item view position.
     */
    public boolean isFooterView(RecyclerView.Adapter adapter) {
        int itemCount = adapter.getItemCount();
        // An empty adapter never counts as showing a footer.
        return itemCount > 0 && adapter.getItemViewType(itemCount - 1) == footerViewType;
    }

    private int getLastVisibleItemPosition() {
        // Other layout managers always report position 0, which allows a load only while the item
        // count is below the threshold.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return 0;
        }
    }

    /**
     * This method will be called when more data is required and provide the current page and total items count.
     *
     * @param pageIndex           current page index
     * @param totalItemsCount current total items count
     */
    public abstract void onLoadMore(int pageIndex, int totalItemsCount);

    /**
     * @return the minimum amount of items to have below your current scroll position before loading more.
     */
    public int getVisibleThreshold() {
        return visibleThreshold;
    }

    public int getStartingPageIndex() {
        return startingPageIndex;
    }
}
