/*
 * Pull-to-refresh wrapper for lists that adds nothing to SwipeRefreshLayout beyond its two
 * standard constructors.
 */
package com.renrimex.control.list;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 列表的下拉刷新
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
