/*
 * A vertical list of labels where dragging a finger over it selects the row under the touch point.
 * dispatchTouchEvent maps the touch y to a row using a fixed 18dp row height and clamps it into
 * range. It notifies the listener only when the row differs from the last one reported during the
 * gesture, and up or cancel resets that memory. The inner adapter renders items with toString.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.view_slider_selector)
public class SliderSelectorView extends BaseView {

	public interface SliderSelectorViewListener {

		/**
		 * 选择回调
		 * @param index
		 * @param value
		 */
		public void onSelect(int index, Object value);

	}

	@ViewMapping(R.id.lv_selector_items)
	private ListView lvSelectorItems;

	private List<Object> data = new ArrayList<>();
	private Adapter adapter = new Adapter();
	private SliderSelectorViewListener listener;

	public SliderSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		super.initViews();

		lvSelectorItems.setAdapter(adapter);
		lvSelectorItems.setDividerHeight(0);
	}

	public SliderSelectorViewListener getListener() {
		return listener;
	}

	public void setListener(SliderSelectorViewListener listener) {
		this.listener = listener;
	}

	public void setData(List<Object> data) {
		// A fresh adapter makes the list reload; every adapter reads the outer data field.
		this.data = data;
		lvSelectorItems.setAdapter(new Adapter());
	}

	private Integer index = null;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean b = super.dispatchTouchEvent(event);

		// Selection runs only when the view hierarchy handled the event.
		if (b) {
			// This assumes every row is 18dp tall, matching the item layout.
			int itemHeight = UIUtil.dp2px(18);
			// The product is zero when the list is empty, which avoids calling data.get on it.
			if (data.size() * itemHeight == 0) {
				return b;
			}
			// For example, y = 50px with 36px rows gives floor(1.39) = 1.
			int index = (int) Math.floor(event.getY() / itemHeight);

			// Dragging above the first row or below the last row clamps to that end row.
			if (index < 0) {
				index = 0;
			}

			if (index >= data.size()) {
				index = data.size() - 1;
			}

			// The local index shadows the field, and the comparison uses Integer.equals.
			if (this.index == null || !this.index.equals(index)) {
				this.index = index;
				if (listener != null) {
					listener.onSelect(index, data.get(index));
				}
			}
		}

		if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			// Clearing the index lets the next gesture report its first row even if it is the same
			// one.
			this.index = null;
		}

		return b;
	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Recycled rows are reused and only their text is reset.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(R.layout.item_slider_selector, parent, false);
			}

			TextView tvItem = (TextView) view.findViewById(R.id.tv_item);
			tvItem.setText(data.get(position).toString());

			return view;
		}
	}
}
