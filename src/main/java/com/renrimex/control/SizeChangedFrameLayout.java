/*
 * A frame layout that passes each size change to an optional listener after the base class has
 * handled it.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SizeChangedFrameLayout extends FrameLayout {

	public interface SizeChangedFrameLayoutListener {

		/**
		 * 尺寸改变回调
		 *
		 * @param w
		 * @param h
		 * @param oldw
		 * @param oldh
		 */
		public void onSizeChanged(int w, int h, int oldw, int oldh);

	}

	private SizeChangedFrameLayoutListener listener;

	public SizeChangedFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SizeChangedFrameLayoutListener getListener() {
		return listener;
	}

	public void setListener(SizeChangedFrameLayoutListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, a size change has no extra effect.
		if (this.listener != null) {
			this.listener.onSizeChanged(w, h, oldw, oldh);
		}
	}
}
