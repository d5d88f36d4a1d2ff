/*
 * A view that appears once a ScrollListenerGridView has scrolled past its first few items and
 * scrolls the grid back to the top when tapped. setListView registers this view as the grid's
 * scroll-change listener, and each scroll callback checks the grid's position again to decide
 * visibility. setListView has to run before any tap, because the click handler uses the stored
 * grid.
 */
package com.renrimex.control.list.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renrimex.common.BaseView;
import com.renrimex.control.ScrollListenerGridView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_goto_top)
public class GoToTopGridView extends BaseView implements ScrollListenerGridView.OnScrollChangedListenerGrid {

    public GoToTopGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden until update has seen a grid position.
        this.setVisibility(GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.smoothScrollToPosition(0);
            }
        });
    }

    private ScrollListenerGridView listView;

    public void setListView(ScrollListenerGridView listView) {
        // The previous grid is detached only if this view is still its listener, so a listener
        // that replaced this one there is left alone.
        if (this.listView != null && this.listView.getOnScrollChangedListener() == this) {
            this.listView.setOnScrollChangedListener(null);
        }

        this.listView = listView;
        this.listView.setOnScrollChangedListener(this);

        this.update();
    }

    @Override
    public void onScrollChanged(int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollState) {
        this.update();
    }

    private void update() {
        // Shown only from first visible position 6 onward; at position 5 it stays hidden.
        boolean visible = listView.getFirstVisiblePosition() > 5;
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (this.getVisibility() != visibility) {
            this.setVisibility(visibility);
        }
    }
}
