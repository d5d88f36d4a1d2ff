/*
 * A drop-down trigger for statistics screens that shows only a text label inflated from its
 * layout, with no background state handling.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_statistics_drop_down)
public class DropStatisticsDownView extends BaseView {

    @ViewMapping(R.id.tv_content)
    TextView tvContent;

    public DropStatisticsDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text){
        tvContent.setText(text);
    }

}
