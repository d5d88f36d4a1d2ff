/*
 * List view that measures to the full height of all its rows instead of the height its parent
 * offers.
 */
package com.renrimex.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * listview控件自适应，实现 onMeasure
 * 
 * 
 */
public class AutoSizeListView extends ListView {

	public AutoSizeListView(Context context) {
		super(context);
	}

	public AutoSizeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 keeps the size within a MeasureSpec's 30 size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
	}
}
