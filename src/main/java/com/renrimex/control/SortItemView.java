/*
 * One tab of a sort bar that shows its SortItem's text and an arrow. setIsCurrent colors the text
 * for the current tab, and changeSortType flips the item's direction; both redraw through update.
 * setData must be called before either, since update reads data.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.view_sort_item)
public class SortItemView extends BaseView {

	private SortView.SortItem data;

	@ViewMapping(R.id.tv_content)
	private TextView tvContent;
	@ViewMapping(R.id.img_arrow)
	private ImageView imgArrow;

	private boolean isCurrent;

	public SortItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(SortView.SortItem data) {
		this.data = data;

		this.tvContent.setText(data.text);
	}

	public SortView.SortItem getData() {
		return data;
	}

	public void setIsCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;

		update();
	}

	public void changeSortType() {
		// This changes the shared SortItem in place, so SortView and its listener see the new
		// type.
		data.sortType = data.sortType == SortView.SORT_TYPE_ASC ? SortView.SORT_TYPE_DESC : SortView.SORT_TYPE_ASC;
		update();
	}

	private void update() {
		tvContent.setTextColor(UIUtil.getColor(this.isCurrent ? com.renrimex.R.color.syt_red : com.renrimex.R.color.c3));

		// Ascending shows the arrow bitmap rotated 180 degrees, and descending shows it unrotated.
		if (data.sortType == SortView.SORT_TYPE_ASC) {
			imgArrow.setImageBitmap(ImageViewUtil.rotateBitmap(R.mipmap.arrow_sort, 180));
		} else {
			imgArrow.setImageResource(R.mipmap.arrow_sort);
		}
	}
}
