/*
 * A wheel picker. A ListenedScrollView with tall empty content supplies the scroll range, and a
 * PickerContentView added on top paints the rows from the scroll offset. setData and
 * setSelectedIndex schedule updateView, which sizes the scroll content and then scrolls to the
 * selected row. When scrolling stops, the offset is rounded to the nearest row, the view snaps to
 * it, and the new index and value go to the listener. Masks sized on load leave one row band
 * uncovered in the middle.
 */
package com.renrimex.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

import java.util.List;

@ViewMapping(R.layout.view_picker)
public class PickerView extends BaseView {

	// 配置信息
	static class PickerViewConfig {
		/**
		 * A single instance is shared with the content view, so both read the same sizes and
		 * color.
		 */
		public int textColor = UIUtil.getColor(com.renrimex.R.color.c3);
		public int fontSize = UIUtil.dp2px(15);
		public int itemHeight = UIUtil.dp2px(35);
	}

	// 显示数据的内容视图
	private PickerContentView contentView;

	// 已选择的索引和值
	private int selectedIndex = 0;
	private Object selectedValue = null;

	// 数据列表
	private List<Object> listData;

	// 配置变量
	private PickerViewConfig config;

	/**
	 * 监听器，选择器选择的索引变化的时候会调用其方法
	 */
	public interface PickerViewListener {

		/**
		 * 选择器选择的索引变化的时候会调用该方法
		 *
		 * @param view
		 * @param selectedIndex
		 */
		public void onSelectedIndexChanged(PickerView view, int selectedIndex);

	}

	private PickerViewListener listener;

	@ViewMapping(R.id.view_scroll_content)
	private View scrollContentView;
	@ViewMapping(R.id.scroll_view)
	private ListenedScrollView scrollView;

	// 下部和上部的背景阴影
	@ViewMapping(R.id.view_top_mask)
	private View viewTopMask;
	@ViewMapping(R.id.view_bottom_mask)
	private View viewBottomMask;

	public PickerView(Context context) {
		super(context);
	}

	/**
	 * 设置显示的数据
	 *
	 * @param listData
	 */
	public void setData(List<Object> listData) {
		this.listData = listData;

		// The value changes only for an index in range, so an empty list or a bad index keeps the
		// previous value.
		if (this.listData.size() > 0 && selectedIndex >= 0 && selectedIndex < this.listData.size()) {
			selectedValue = this.listData.get(selectedIndex);
		}

		updateView();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;

		// setData must have been called first, because listData is dereferenced here.
		if (listData.size() > 0 && selectedIndex >= 0 && selectedIndex < listData.size()) {
			selectedValue = listData.get(selectedIndex);
		}

		updateView();
	}

	public Object getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(Object selectedValue) {
		// indexOf matches with equals and takes the first hit; a value not in the list leaves the
		// selection unchanged.
		int index = listData.indexOf(selectedValue);
		if (index >= 0) {
			setSelectedIndex(index);
		}
	}

	// 选择索引变化监听
	public PickerViewListener getListener() {
		return listener;
	}

	public void setListener(PickerViewListener listener) {
		this.listener = listener;
	}

	// 滚动偏移量
	private int offset = 0;

	@Override
	protected void initViews() {
		super.initViews();

		// 初始化config
		this.config = new PickerViewConfig();

		// 生成内容View，并且设置显示的数据列表
		this.contentView = new PickerContentView(getContext());
		// The content view is neither focusable nor clickable, so it only draws.
		this.contentView.setFocusableInTouchMode(false);
		this.contentView.setClickable(false);
		this.contentView.setConfig(this.config);
		// Added last, the content view sits above the inflated children and paints over the scroll
		// view.
		this.addView(this.contentView);

		// 设置滚动条的滚动监听
		this.scrollView.setOnScrollListener(new ListenedScrollView.OnScrollListener() {
			@Override
			public void onScrollChanged(int x, int y, int oldX, int oldY) {
				// The offset is cached so the stop handler can snap from the last scroll position.
				offset = y;
				contentView.setOffset(y);
				contentView.invalidate();
			}

			@Override
			public void onBottomArrived() {

			}

			@Override
			public void onScrollStateChanged(ListenedScrollView view, int scrollState) {
				// 0 表示滚动已停止
				if (scrollState == 0) {
					// 设置scrollTo的滚动位置到索引对应的位置
					int tempIndex = (int) (offset / config.itemHeight);
					// r is the fractional part of offset / itemHeight, because the second term
					// uses integer division. With itemHeight 35, offset 87 gives index 2 with r ≈
					// 0.49 and snaps to 70. Offset 88 gives r ≈ 0.51, rounds to index 3, and snaps
					// to 105.
					double r = offset * 1.0 / config.itemHeight - offset / config.itemHeight;
					if (r == 0) {
						// r=0 说明是刚好在某个位置上，不用再滚动
					} else {
						if (r > 0.5) {
							tempIndex++;
						}
						scrollView.smoothScrollTo(0, tempIndex * config.itemHeight);
					}

					// 设置选择的索引
					selectedIndex = tempIndex;
					// The reported value comes from the rounded index, not from a later scroll
					// position.
					selectedValue = listData.get(selectedIndex);
					if (listener != null) {
						listener.onSelectedIndexChanged(PickerView.this, selectedIndex);
					}
				}
			}
		});
	}

	@Override
	protected void onLoad() {
		super.onLoad();

		this.updateMaskHeight();
	}

	/**
	 * 设置滚动内容的高度
	 *
	 * @param bottom
	 */
	private void setScrollHeight(int bottom) {
		ViewGroup.LayoutParams layoutParams = scrollContentView.getLayoutParams();
		// The extra height equals the scroll range. With 5 rows of 35, it is (5 − 1) × 35 = 140,
		// which lets the last row reach the middle.
		layoutParams.height = getHeight() + bottom;
		scrollContentView.setLayoutParams(layoutParams);
	}

	/**
	 * 更新阴影的高度
	 */
	private void updateMaskHeight() {
		View[] views = {viewTopMask, viewBottomMask};
		for (int i = 0; i < views.length; i++) {
			ViewGroup.LayoutParams layoutParams = views[i].getLayoutParams();
			// Each mask covers half of what remains after one row. For example, height 200 and
			// item 35 give 82 per mask.
			layoutParams.height = (getHeight() - config.itemHeight) / 2;
			views[i].setLayoutParams(layoutParams);
		}
	}

	private void updateView() {
		// 更新设置数据之后的视图
		updateHandler.removeCallbacksAndMessages(null);
		// The inner post runs the scroll in a later message, so the content height set just before
		// can take effect first.
		updateHandler.post(new Runnable() {
			@Override
			public void run() {
				// 设置高度
				setScrollHeight((listData.size() - 1) * config.itemHeight);

				// 更新子视图
				post(new Runnable() {
					@Override
					public void run() {
						contentView.setData(listData);

						// 设置scrollView的选择
						scrollView.scrollTo(0, selectedIndex * config.itemHeight);

						// 重新绘制
						contentView.invalidate();
					}
				});
			}
		});
	}

	private Handler updateHandler = new Handler(Looper.getMainLooper());
}
