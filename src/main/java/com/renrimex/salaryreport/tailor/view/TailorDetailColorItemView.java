/*
 * Read-only list row for one color entry: it shows the color name and a nested AutoSizeListView of
 * its sizes, built on each updateData with a ListSizeDetailAdapter over data.sizeArray.
 */
package com.renrimex.salaryreport.tailor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.salaryreport.tailor.adapter.ListSizeDetailAdapter;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.AutoSizeListView;
import com.renrimex.utils.PhoneState;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.item_tailor_detail_color)
public class TailorDetailColorItemView extends GpMiscListViewItem<EditSizeColorModel> {


    @ViewMapping(R.id.lin_main)
    private RelativeLayout lin_main;
    @ViewMapping(R.id.tv_color)
    private TextView tv_color;
    @ViewMapping(R.id.lv_size)
    private AutoSizeListView lv_size;
    private ListSizeDetailAdapter adapter;
    public TailorDetailColorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void updateData(EditSizeColorModel data, int position) {
        ViewGroup.LayoutParams layoutParams = lin_main.getLayoutParams();
        // Width is the screen width minus 15 dp on each side, e.g. 1080 px at a density of 3 gives
        // 1080 − 2 × 45 = 990 px.
        layoutParams.width = (int) PhoneState.getScreenSize().width - UIUtil.dp2px(15) * 2;
        lin_main.setLayoutParams(layoutParams);
        tv_color.setText(data.name);
        // A new adapter on each bind keeps a reused row from showing the previous color's sizes.
        adapter = new ListSizeDetailAdapter(data.sizeArray);
        lv_size.setAdapter(adapter);

    }

}
