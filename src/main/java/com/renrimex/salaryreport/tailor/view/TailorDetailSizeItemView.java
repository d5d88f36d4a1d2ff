/*
 * Read-only list row showing one size name and its count, stretched to the screen width minus
 * fixed side margins on every bind.
 */
package com.renrimex.salaryreport.tailor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.PhoneState;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.item_tailor_detail_size)
public class TailorDetailSizeItemView extends GpMiscListViewItem<SizeEditModel> {


    @ViewMapping(R.id.lin_main)
    private LinearLayout lin_main;
    @ViewMapping(R.id.tv_size)
    private TextView tv_size;
    @ViewMapping(R.id.tv_num)
    private TextView tv_num;
    public TailorDetailSizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void updateData(SizeEditModel data, int position) {
        ViewGroup.LayoutParams layoutParams = lin_main.getLayoutParams();
        // Same width rule as the color row: screen width minus 15 dp per side, recomputed on every
        // bind.
        layoutParams.width = (int) PhoneState.getScreenSize().width - UIUtil.dp2px(15) * 2;
        lin_main.setLayoutParams(layoutParams);
        tv_size.setText(data.name);
        // String concatenation turns the number into display text, e.g. 7 shows as "7".
        tv_num.setText(""+data.num);
    }
}
