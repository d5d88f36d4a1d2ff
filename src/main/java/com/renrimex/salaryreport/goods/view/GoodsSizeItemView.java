/*
 * Renders one size chip for a SizeEditModel, with the same layout and selected or unselected
 * styling as the size/color chip. It keeps the bound model for getData.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.item_size_color)
public class GoodsSizeItemView extends BaseView {
    private SizeEditModel data;
    @ViewMapping(R.id.tv_content)
    private TextView tv_content;

    public GoodsSizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeEditModel getData() {
        return data;
    }

    /**
     * Styling is applied in both branches so recycled views reset. A null name shows as "null"
     * because of the + "" concatenation.
     */
    public void setData(SizeEditModel data,boolean isSelect) {
        if(isSelect){
            tv_content.setBackgroundResource(R.drawable.green_button_bg);
            tv_content.setTextColor(getResources().getColor(R.color.white));
        }else {
            tv_content.setBackgroundResource(R.drawable.greyf5_button_bg);
            tv_content.setTextColor(getResources().getColor(R.color.c3));
        }
        this.data = data;
        tv_content.setText(data.name+"");
    }
}
