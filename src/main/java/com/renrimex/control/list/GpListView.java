/*
 * Pull-to-refresh list that pages through a GpListViewAdapter and shows loading, retry,
 * end-of-list and empty states. The adapter is linked back through setAdapter and then drives the
 * footer, refresh spinner and empty view through the package-private show and hide methods. A
 * swipe or refresh call restarts loading at the adapter, the footer's retry button asks the
 * adapter for the failed page again, and scroll position is reported to an optional
 * ListViewListener.
 */
package com.renrimex.control.list;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.renrimex.common.BaseView;
import com.renrimex.control.EmptyView;
import com.renrimex.control.ScrollListenerListView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

/**
 * 可以刷新和加载更多的视图
 */
@ViewMapping(R.layout.view_gp_list)
public class GpListView extends BaseView implements GpListFooterView.GpListFooterViewListener {
    @ViewMapping(R.id.swipe_refresh_layout)
    protected RefreshLayout swipeRefreshLayout;
    @ViewMapping(R.id.list_view)
    protected ScrollListenerListView listView;
    @ViewMapping(R.id.empty_view)
    private EmptyView emptyView;
    /**
     * When true, showEmpty leaves the empty view hidden; error empties still appear.
     */
    private boolean noEmpty = false;
    /**
     * Remembered so showEmpty can restore the normal message after showErrorEmpty replaced it.
     */
    private String emptyText;
    private String emptyButtonText;
    protected GpListFooterView footerView;
    protected GpListViewAdapter adapter;
    private int footerViewHeight;

    public void setNoEmpty(boolean noEmpty) {
        this.noEmpty = noEmpty;
    }

    public GpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewListener getListener() {
        return listener;
    }

    public void setListener(ListViewListener listener) {
        this.listener = listener;
    }

    private ListViewListener listener;

    @Override
    protected void initViews() {
        super.initViews();
        footerView = new GpListFooterView(getContext(), null);
        footerView.setListener(this);
        // The gesture's spinner is cleared first, then refresh turns it back on only when an
        // adapter exists, so without an adapter the spinner never stays on.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                refresh();
                if (listener != null) {
                    listener.onRefreshed();
                }
            }
        });
        // The footer is added once and stays hidden until the adapter reports a paging state.
        listView.addFooterView(footerView);
        hideMore();
        listView.setDividerHeight(0);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listener != null) {
                    // Reports true once the first visible row is past position 0, which counts a
                    // header view if one was added.
                    if (firstVisibleItem >= 1) {
                        listener.onChanged(true);
                    } else {
                        listener.onChanged(false);
                    }
                }
            }
        });
    }

    @Override
    protected void onLoad() {
        super.onLoad();
    }

    /**
     * 设置空视图内容
     *
     * @param text       空视图提示文字
     * @param buttonText 按钮文字
     * @param listener   按钮回调
     */
    public void setEmptyViewProperty(String text, String buttonText, EmptyView.EmptyViewListener listener) {
        this.emptyText = text;
        this.emptyButtonText = buttonText;
        emptyView.setProperty(text, buttonText);
        emptyView.setListener(listener);
    }

    /**
     * Only the text is remembered; the button text from an earlier setEmptyViewProperty call is
     * reused by showEmpty.
     */
    public void setEmptyViewPropertyImg(String text, Integer res) {
        // 保存原来提示文字
        this.emptyText = text;
        emptyView.setPropertyImg(text, res);
    }

    public <T> void setAdapter(GpListViewAdapter<T> adapter) {
        this.adapter = adapter;
        // The back link lets the adapter reach the footer, spinner and empty view of this list.
        this.adapter.setListView(this);
        listView.setAdapter(adapter);
    }

    public GpListViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Without an adapter there is nothing to load, so the spinner is switched off.
     */
    public void refresh() {
        if (adapter == null) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            swipeRefreshLayout.setRefreshing(true);
            adapter.onRefresh();
        }
    }

    private View headerView;

    public void setHeaderView(View view) {
        // Kept so it can be passed to the empty view each time that view is shown.
        headerView = view;
        this.listView.addHeaderView(view);
    }

    public ScrollListenerListView getListView() {
        return listView;
    }

    public void setDivider(Integer color) {
        // Null hides dividers; a color draws them with the height of the line_size dimension.
        if (color == null) {
            listView.setDividerHeight(0);
        } else {
            listView.setDivider(new ColorDrawable(color));
            listView.setDividerHeight(UIUtil.getDimen(com.renrimex.R.dimen.line_size));
        }
    }

    void showLoadingMore() {
        footerView.setVisibility(View.VISIBLE);
        footerView.showLoadingMore();
    }

    void showRetryMore() {
        footerView.setVisibility(View.VISIBLE);
        footerView.showRetryMore();
    }

    void showNorMore() {
        footerView.setVisibility(View.VISIBLE);
        // Null keeps the footer's existing no-more text.
        footerView.showNoMore(null);
    }

    void hideMore() {
        footerView.setVisibility(View.GONE);
        footerView.invalidate();
    }

    void endRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    void showErrorEmpty(String errorText) {
        // Error empties use an empty button text and ignore noEmpty.
        emptyView.setProperty(errorText, "");
        emptyView.show(listView, headerView);
    }

    void showEmpty() {
        if (!noEmpty) {
            emptyView.setProperty(emptyText, emptyButtonText);
            emptyView.show(listView, headerView);
        }
    }

    void hideEmpty() {
        emptyView.hide();
    }

    @Override
    public void onRetry() {
        // Relies on an adapter being set; the retry button only appears after the adapter reported
        // a failed page.
        footerView.showLoadingMore();
        adapter.retry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter's loading flag when the view is destroyed.
        if (adapter != null) {
            adapter.cancel();
        }
    }

    /**
     * onChanged(true) means the list has scrolled past its first row.
     */
    public interface ListViewListener {
        void onRefreshed();

        void onChanged(boolean show);
    }

}
