/*
 * A base adapter that loads items page by page into a GpGridView; subclasses supply loadData,
 * createView and bindView. onRefresh requests page 1, and getView asks for the next page once the
 * grid draws one of the last two items. loadPageData records the requested page in loadingIndex
 * before calling loadData. The subclass reports back through onLoadData or onLoadError, which
 * update the item list, the loading and noMore flags, and the host's footer, spinner and
 * placeholder. setListView, which GpGridView.setAdapter calls, must run before any result arrives.
 */
package com.renrimex.control.list.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrimex.control.list.GpListViewListener;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class GpGridViewAdapter<T> extends BaseAdapter implements GpListViewListener {

    protected static final int PAGE_SIZE = 20;
    private static final int DEFAULT_PAGE_INDEX = 1;
    protected GpGridView listView;

    private List<T> items = new ArrayList<>();
    /**
     * The last page whose data was accepted; loadMore requests the page after it.
     */
    private int currentPageIndex = DEFAULT_PAGE_INDEX;
    /**
     * The page most recently requested; 0 until the first request.
     */
    private int loadingIndex = 0;
    /**
     * Set once a page comes back empty; it stops getView from asking for more until page 1 loads
     * again.
     */
    private boolean noMore = false;
    private boolean loading = false;


    GpGridViewAdapterListener listener;
    public GpGridViewAdapterListener getListener() {
        return listener;
    }
    public void setListener(GpGridViewAdapterListener listener) {
        this.listener = listener;
    }

    public List<T> getData() {
        return this.items;
    }

    protected void onLoadData(int pageIndex, List<T> data) {
        // A result for a page other than the one last requested is stale and ignored.
        if (pageIndex != this.loadingIndex) {
            return;
        }
        this.loading = false;
        this.currentPageIndex = pageIndex;
        // Page 1 replaces the list and clears noMore, so a refresh starts over.
        if (pageIndex == DEFAULT_PAGE_INDEX) {
            this.noMore = false;
            this.items.clear();
        }

        // Only an empty page marks the end; page size is not checked. Example: pages of 20 and
        // then 5 items still lead to a request for a third page, and only its empty reply sets
        // noMore.
        if (data.size() == 0) {
            this.noMore = true;
        }


        this.items.addAll(data);
        notifyDataSetChanged();

        listView.endRefresh();
        // An empty first page hides the footer because the placeholder takes over, an empty later
        // page shows the end-of-list footer, and a non-empty page keeps the loading row.
        if (data.size() == 0) {
            if (pageIndex == DEFAULT_PAGE_INDEX) {
                listView.hideMore();
            } else {
                listView.showNorMore();
            }
        } else {
            listView.showLoadingMore();
        }
        if(listener != null)
            listener.onLoadEnd(false);

        // Decided by the whole list, not by this page: an empty page 3 after 40 items still hides
        // the placeholder.
        if (items.size() == 0) {
            listView.showEmpty();
        } else {
            listView.hideEmpty();
        }
    }

    protected void onLoadError(String errorMsg) {
        this.loading = false;

        // An empty errorMsg only clears the loading flag and changes nothing on screen.
        if (!StringUtil.isEmpty(errorMsg)) {
            // A failure after page 1 offers a retry in the footer. A failed first page stops the
            // spinner and shows a toast instead.
            if (loadingIndex > 1) {
                listView.showRetryMore();
            } else {
                listView.endRefresh();
                ToastUtil.show(errorMsg);
            }

            if(listener != null)
                listener.onLoadEnd(true);

            // The error placeholder appears only when nothing is loaded yet.
            if (items.size() == 0) {
                listView.showErrorEmpty();
            }
        }
    }

    public static interface GpGridViewAdapterListener {
        void onLoadEnd(boolean error);
        void onRefresh();
    }

    void setListView(GpGridView listView) {
        this.listView = listView;

    }

    private void loadPageData(int pageIndex) {
        this.loadingIndex = pageIndex;
        this.loading = true;
        // A page 1 request tells the listener before the subclass starts loading.
        if (pageIndex == 1 && listener != null) {
            listener.onRefresh();
        }
        loadData(pageIndex);
    }

    protected abstract void loadData(int pageIndex);

    protected abstract View createView(T item);

    protected abstract void bindView(T item, View convertView, int position);

    void cancel() {
        // Only the flag is cleared. A result that later arrives for loadingIndex is still applied
        // by onLoadData.
        this.loading = false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Example: with 20 items, drawing position 18 or 19 calls loadMore, which ignores repeat
        // calls while a page is loading.
        if (items.size() > 0 && (items.size() - position) <= 2 && !noMore) {
            loadMore();
        }

        // A recycled view is only rebound; createView runs just for new views.
        if (convertView == null) {
            convertView = createView(items.get(position));
        }

        bindView(items.get(position), convertView, position);
        return convertView;
    }

    @Override
    public void onRefresh() {
        // Clearing the flag lets the page 1 request go ahead even while a later page is loading;
        // that page's reply is then dropped because loadingIndex is now 1.
        cancel();
        loadPageData(DEFAULT_PAGE_INDEX);
    }

    public void retry() {
        // Asks for currentPageIndex + 1 again, since a failed page never advanced
        // currentPageIndex.
        loadMore();
    }

    public void loadMore() {
        // Calls are ignored while any page, the first included, is still loading.
        if (loading) {
            return;
        }

        listView.showLoadingMore();
        loadPageData(currentPageIndex + 1);
    }
}
