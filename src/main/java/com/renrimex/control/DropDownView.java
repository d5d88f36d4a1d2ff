/*
 * A labelled drop-down trigger: a row container whose background styling follows a type and click
 * state, and a text label that displays the current choice.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

@ViewMapping(R.layout.view_drop_down)
public class DropDownView extends BaseView {
    @ViewMapping(R.id.ll_drop)
    LinearLayout llDrop;
    @ViewMapping(R.id.tv_content)
    TextView tvContent;

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Hands the row container, style type and pressed flag to UIUtil, which applies the matching
     * background, so callers restyle on each state change.
     */
    public void setBackgroundRec(int type,boolean isClick) {
        UIUtil.setCustomStatusColor(llDrop, type, isClick);
    }

    public void setText(String text){
        tvContent.setText(text);
    }

}
