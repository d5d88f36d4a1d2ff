/*
 * A header-and-footer grid that records its latest vertical scroll position and forwards every
 * onScrollChanged call to an optional listener.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class ScrollListenerGridView extends GridViewWithHeaderAndFooter {

	public ScrollListenerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnScrollChangedListenerGrid {
		/**
		 * Called when the scroll position changes
		 *
		 * @param l
		 * @param t
		 * @param oldl
		 * @param oldt
		 */
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	/**
	 * The listener
	 */
	private OnScrollChangedListenerGrid onScrollListener;

	public void setOnScrollChangedListener(OnScrollChangedListenerGrid listener) {
		this.onScrollListener = listener;
	}

	public OnScrollChangedListenerGrid getOnScrollChangedListener() {
		return onScrollListener;
	}

	private int scrollOffsetY;
	public int getScrollOffsetY(){return scrollOffsetY;}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The offset is stored before notifying, so a listener calling getScrollOffsetY sees the
		// same value it was passed.
		scrollOffsetY=t;
		if (onScrollListener != null) {
			// With no listener set, only the stored offset changes.
			onScrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

}
