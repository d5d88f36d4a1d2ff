/*
 * A floating "back to top" button tied to a ScrollListenerListView. It registers as the list's
 * scroll listener, appears once the list is scrolled past its first rows, and scrolls smoothly to
 * position 0 when tapped.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_goto_top)
public class GoToTopView extends BaseView implements ScrollListenerListView.OnScrollChangedListener {
    private ScrollListenerListView listView;

    public GoToTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden; update() reveals it only after a list is attached and scrolled.
        setVisibility(GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs setListView to have run first, since listView is read here.
                listView.smoothScrollToPosition(0);
            }
        });
    }

    public void setListView(ScrollListenerListView listView) {
        // Detaches from the old list only when this view is still its listener, so a listener set
        // there by someone else is left alone.
        if (this.listView != null && this.listView.getOnScrollChangedListener() == this) {
            this.listView.setOnScrollChangedListener(null);
        }
        this.listView = listView;
        this.listView.setOnScrollChangedListener(this);
        update();
    }

    @Override
    public void onScrollChanged(int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {
        update();
    }

    private void update() {
        // Shown only when the first visible row index exceeds 5, i.e. from row 6 onward; the check
        // avoids redundant visibility changes on every scroll event.
        int visibility = listView.getFirstVisiblePosition() > 5 ? VISIBLE : GONE;
        if (getVisibility() != visibility) {
            setVisibility(visibility);
        }
    }

}
