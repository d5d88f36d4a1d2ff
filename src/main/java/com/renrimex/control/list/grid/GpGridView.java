/*
 * A paged grid built from a pull-to-refresh container, a ScrollListenerGridView with a footer row,
 * and an EmptyGridView placeholder, inflated from one layout in initViews. Data comes from a
 * GpGridViewAdapter. setAdapter links the adapter back to this view, and as pages load the adapter
 * drives the package-private methods that show or hide the footer, the placeholder and the refresh
 * spinner. refresh asks the adapter to reload from page 1, and a retry tap on the footer makes the
 * adapter request the next page again.
 */
package com.renrimex.control.list.grid;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.renrimex.common.BaseView;
import com.renrimex.control.ScrollListenerGridView;
import com.renrimex.control.list.GpListFooterView;
import com.renrimex.salaryreport.R;

public class GpGridView extends BaseView implements GpListFooterView.GpListFooterViewListener {

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ScrollListenerGridView gridView;
    protected GpGridViewAdapter adapter;
    protected GpListFooterView footerView;
    private EmptyGridView emptyView;
    private View headerView;
    private int footerViewHeight;

    public GpGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        LayoutInflater.from(getContext()).inflate(R.layout.view_gp_grid, this, true);

        // These lookups depend on view_gp_grid having just been inflated into this view; before
        // that they would find nothing.
        emptyView = (EmptyGridView) findViewById(R.id.empty_view);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        gridView = (ScrollListenerGridView) findViewById(R.id.grid_view);

        // The footer is built in code and reports retry taps back to this view through onRetry.
        this.footerView = new GpListFooterView(getContext(), null);
        this.footerView.setListener(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner from the swipe gesture is stopped at once, and refresh turns it back
                // on only when an adapter exists; after that, endRefresh from the adapter stops
                // it.
                swipeRefreshLayout.setRefreshing(false);
                refresh();
            }
        });

        // Three columns unless setNumColumns changes it later.
        gridView.setNumColumns(3);
        gridView.addFooterView(footerView);
        // The footer starts hidden, so no loading row shows before the first page arrives.
        hideMore();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
    }

    private String emptyText;
    private String emptyButtonText;

    /**
     * The texts are kept so showEmpty can restore them after showErrorEmpty has replaced them with
     * the error message.
     */
    public void setEmptyViewProperty(String emptyText, String emptyButtonText, EmptyGridView.EmptyGridViewListener listener) {
        this.emptyText = emptyText;
        this.emptyButtonText = emptyButtonText;

        emptyView.setProperty(emptyText, emptyButtonText);
        emptyView.setListener(listener);
    }

    public <T> void setAdapter(GpGridViewAdapter<T> adapter) {
        this.adapter = adapter;
        // The adapter calls back into this view when pages arrive, so it is linked here before the
        // grid starts asking it for views.
        this.adapter.setListView(this);
        gridView.setAdapter(adapter);
    }

    public GpGridViewAdapter getAdapter() {
        return adapter;
    }

    public void refresh() {
        // With no adapter there is nothing to load, so the spinner is only stopped.
        if (adapter == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        swipeRefreshLayout.setRefreshing(true);
        adapter.onRefresh();
    }

    public void setHeaderView(View headerView) {
        // The header is kept so the empty placeholder can leave room for its height.
        this.headerView = headerView;
        gridView.addHeaderView(headerView);
    }

    public ScrollListenerGridView getListView() {
        return gridView;
    }

    public void setNumColumns(int cols) {
        // Values below 2, including 0 and negatives, fall back to 3 columns; for example 1 becomes
        // 3.
        if (cols < 2) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(cols);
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
        footerView.showNoMore(null);
    }

    void hideMore() {
        footerView.setVisibility(View.GONE);
        footerView.invalidate();
    }

    void endRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    void showErrorEmpty() {
        // An empty button text hides the command button, so the error placeholder shows only the
        // message.
        emptyView.setProperty("加载数据失败", "");
        emptyView.show(gridView, headerView);
    }

    void showEmpty() {
        emptyView.setProperty(emptyText, emptyButtonText);
        emptyView.show(gridView, headerView);
    }

    void hideEmpty() {
        emptyView.hide();
    }

    @Override
    public void onRetry() {
        // The footer switches back to its loading row before the adapter requests the failed page
        // again.
        footerView.showLoadingMore();
        adapter.retry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // setAdapter may never have been called, hence the check.
        if (adapter != null) {
            adapter.cancel();
        }
    }
}
