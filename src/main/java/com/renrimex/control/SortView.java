/*
 * A horizontal bar of sort options. setItems builds one equal-width SortItemView per SortItem,
 * with divider lines between them, and makes the first item current. Tapping another tab makes it
 * current and recolors all tabs. Tapping the current tab flips its direction instead. Either way
 * the listener receives the tapped item, whose sortType already reflects the change.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.LogUtil;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.view_sort)
public class SortView extends BaseView {

	public interface SortViewListener {

		/**
		 * 切换当前选择的类型的时候回调
		 * @param item
		 */
		public void onChanged(SortItem item);
	}

	/**
	 * A mutable holder: sortType is SORT_TYPE_ASC or SORT_TYPE_DESC and is changed in place by
	 * SortItemView.
	 */
	public static class SortItem {
		public int value;// sort的值
		public int sortType;// 排序的类型
		public String text;// 显示的文字

		public SortItem(int value, int sortType, String text) {
			this.value = value;
			this.sortType = sortType;
			this.text = text;
		}
	}

	public static final int SORT_TYPE_ASC = 1;
	public static final int SORT_TYPE_DESC = 2;

	private SortViewListener listener;
	private List<SortItem> items = new ArrayList<>();
	private List<SortItemView> itemViews = new ArrayList<>();
	private SortItem currentItem;

	@ViewMapping(R.id.ll_container)
	private LinearLayout llContainer;

	public SortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortViewListener getListener() {
		return listener;
	}

	public void setListener(SortViewListener listener) {
		this.listener = listener;
	}

	public void setItems(List<SortItem> items) {
		// Clearing before adding makes repeated calls replace the tabs rather than append to them.
		this.items.clear();
		this.itemViews.clear();
		this.llContainer.removeAllViews();

		this.items.addAll(items);
		// The list must hold at least one item, because the first one becomes current.
		this.currentItem = this.items.get(0);

		initItemViews();
	}

	public SortItem getCurrentItem() {
		return currentItem;
	}

	private void setCurrentItem(SortItem currentItem) {
		this.currentItem = currentItem;
		LogUtil.d("SORT", "setCurrentItem");
		updateWithCurrent();
	}

	private void initItemViews() {
		for (int i = 0; i < items.size(); i++) {
			addItemView(items.get(i));

			// Lines go only between tabs, so n items get n − 1 dividers.
			if (i < items.size() - 1) {
				addLine();
			}
		}

		updateWithCurrent();
	}

	private void updateWithCurrent() {
		for (SortItemView view : itemViews) {
			// Comparison is by identity, so two items with equal fields stay distinct.
			view.setIsCurrent(view.getData() == currentItem);
		}
	}

	private SortItemView addItemView(SortItem data) {
		final SortItemView itemView = new SortItemView(getContext(), null);
		itemView.setData(data);
		// Width 0 with weight 1 gives every tab an equal share of the row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1.f;
		llContainer.addView(itemView, layoutParams);
		itemViews.add(itemView);

		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SortItem tempData = itemView.getData();
				// The same object identity test decides between flipping the direction and
				// switching tabs.
				if (tempData == currentItem) {
					itemView.changeSortType();
				} else {
					setCurrentItem(tempData);
				}

				if (listener != null) {
					listener.onChanged(tempData);
				}
			}
		});

		return itemView;
	}

	private void addLine() {
		View line = new View(getContext());
		// The divider's width comes from the line_size dimension, and it fills the bar's height.
		line.setBackgroundResource(com.renrimex.R.color.cd);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				UIUtil.getDimen(com.renrimex.R.dimen.line_size),
				ViewGroup.LayoutParams.MATCH_PARENT);
		llContainer.addView(line, layoutParams);
	}
}
