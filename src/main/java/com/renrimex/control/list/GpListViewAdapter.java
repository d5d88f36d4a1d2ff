/*
 * Paging list adapter: subclasses supply loadData, createView and bindView and report each page
 * back through onLoadData or onLoadError. A refresh loads page 1 and replaces the items; getView
 * asks for the next page when the last two rows come into view, unless the end was reached or a
 * load is running. The loading flag, the last loaded page and the page being loaded are the shared
 * state that keeps pages in order and chooses how errors are shown.
 */
package com.renrimex.control.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView的适配器，支持分页加载和异常提示
 *
 * @param <T>
 */
public abstract class GpListViewAdapter<T> extends BaseAdapter implements GpListViewListener {

    protected static final int PAGE_SIZE = 20;
    private static final int DEFAULT_PAGE_INDEX = 1;
    protected GpListView listView;
    GpListViewAdapterListener listener;
    /**
     * Live list returned by getData; cleared on page 1 and appended on later pages.
     */
    private List<T> items = new ArrayList<>();
    /**
     * Last page whose result arrived; loadMore asks for the one after it, so a failed page is
     * requested again on retry.
     */
    private int currentPageIndex = DEFAULT_PAGE_INDEX;
    /**
     * Page most recently requested, used by onLoadError to tell a failed first page from a failed
     * later one.
     */
    private int loadingIndex = 0;
    private boolean noMore = false;
    private boolean loading = false;

    public GpListViewAdapterListener getListener() {
        return listener;
    }

    public void setListener(GpListViewAdapterListener listener) {
        this.listener = listener;
    }

    public List<T> getData() {
        return items;
    }

    /**
     * 请求具体数据的回调
     *
     * @param pageIndex 要加载的页
     */
    protected abstract void loadData(int pageIndex);

    protected abstract View createView(T item);

    protected abstract void bindView(T item, View view, int position);

    /**
     * 数据加载结束
     *
     * @param pageIndex 当前加载的页
     * @param objs      已加载的数据
     */
    protected void onLoadData(int pageIndex, List<T> objs) {
        // Requires a non-null list and a linked GpListView. Recording the page here, not at
        // request time, keeps a failed page from being skipped.
        loading = false;
        this.currentPageIndex = pageIndex;

        if (pageIndex == DEFAULT_PAGE_INDEX) {
            noMore = false;
            this.items.clear();
        }
        // An empty page ends paging, so getView stops requesting more until the next page-1 result
        // resets the flag.
        if (objs.size() == 0) {
            noMore = true;
        }

        this.items.addAll(objs);
        notifyDataSetChanged();
        listView.endRefresh();

        if (objs.size() == 0) {
            if (pageIndex == DEFAULT_PAGE_INDEX) {
                // 第一页没有数据，隐藏底部视图
                listView.hideMore();
            } else {
                // 非第一页没有更多数据
                listView.showNorMore();
            }
        } else {
            // 仍然有内容，底部显示菊花
            listView.showLoadingMore();
        }
        if (listener != null) {
            listener.onLoadEnd(false);
        }

        if (items.size() == 0) {
            // 直接显示空视图
            listView.showEmpty();
        } else {
            // 隐藏空视图
            listView.hideEmpty();
        }
    }

    protected void hideEmpty() {
        listView.hideEmpty();
    }

    /**
     * 加载数据异常
     *
     * @param errorText 异常信息提示
     */
    protected void onLoadError(String errorText) {
        loading = false;
        // With no error text only the loading flag is cleared; no footer, toast, listener or
        // empty-view update happens.
        if (StringUtil.isEmpty(errorText)) {
            return;
        }
        // Pages above 1 keep the rows already shown and offer a retry in the footer.
        if (this.loadingIndex > 1) {
            // 加载下一页失败，在底部显示加载下一页按钮
            this.listView.showRetryMore();
        } else {
            // 首次加载失败，结束刷新并提示
            this.listView.endRefresh();
            ToastUtil.show(errorText);
        }
        if (listener != null) {
            listener.onLoadEnd(true);
        }
        if (items.size() == 0) {
            // 直接显示空视图
            listView.showErrorEmpty(errorText);
        }
    }

    void setListView(GpListView listView) {
        this.listView = listView;
    }

    // 加载数据，页码从1开始
    private void loadPageData(int pageIndex) {
        // Page 1 also notifies the listener's onRefresh before the subclass starts loading.
        this.loadingIndex = pageIndex;
        loading = true;
        if (pageIndex == DEFAULT_PAGE_INDEX) {
            if (listener != null) {
                listener.onRefresh();
            }
        }
        loadData(pageIndex);
    }

    /**
     * 取消加载数据
     */
    public void cancel() {
        // Only the flag is cleared; a loadData call already started still delivers its result
        // through onLoadData.
        loading = false;
    }

    public void setNoMore() {
        noMore = true;
        listView.hideMore();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 尝试加载更多
        if (this.items.size() > 0) {
            // Example: with 20 rows, positions 18 and 19 trigger loadMore (20-18=2), position 17
            // does not.
            if (this.items.size() - position <= 2 && !noMore) {
                loadMore();
            }
        }

        if (convertView == null) {
            convertView = createView(this.items.get(position));
        }
        bindView(this.items.get(position), convertView, position);
        return convertView;
    }


    @Override
    public void onRefresh() {
        // A refresh is never blocked by the loading flag, unlike loadMore, and always restarts at
        // page 1.
        this.cancel();
        loadPageData(DEFAULT_PAGE_INDEX);
    }

    public void retry() {
        loadMore();
    }

    public void loadMore() {
        // Any running load, page 1 included, blocks the next page, which prevents duplicate
        // requests.
        if (loading) {
            return;
        }
        // Example: after page 3 arrived the request is for page 4.
        listView.showLoadingMore();
        loadPageData(currentPageIndex + 1);
    }

    public interface GpListViewAdapterListener {
        void onRefresh();

        void onLoadEnd(boolean error);
    }
}
