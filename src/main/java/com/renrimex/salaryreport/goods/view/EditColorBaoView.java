/*
 * Shows one craft of a package as a tappable chip and forwards taps to a listener. setData stores
 * the CraftModel and picks the look: a selected craft shows "employee-craft" in white on the green
 * background, otherwise the bare craft name in c7 on the grey background. A click calls onBinding
 * and a long click calls onLongClick, both with the model setData last stored. If the chip is
 * touched before setData has run, the listener receives null.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

/**
 * 包上的工种：已绑定的显示"员工-工种"（绿色），点击绑定，长按解绑
 */
@ViewMapping(R.layout.view_subpackage_color_bao)
public class EditColorBaoView extends BaseView {

    @ViewMapping(R.id.view_size)
    private TextView viewSize;
    private EditSizeListener listener;
    private CraftModel data;

    public EditColorBaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditSizeListener getListener() {
        return listener;
    }

    public void setListener(EditSizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBinding(data);
                }
            }
        });
        viewSize.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onLongClick(data);
                }
                // Returning true consumes the long press, so the normal click and its onBinding
                // call do not also fire after it.
                return true;
            }
        });
    }

    public void setData(CraftModel data) {
        this.data = data;
        // isSelect is read before any null check, so data must not be null here.
        if (data.isSelect) {
            viewSize.setText(data.employee_name + "-" + data.craft_name);
            viewSize.setTextColor(UIUtil.getColor(R.color.white));
            viewSize.setBackgroundResource(R.drawable.green_button_bg);
        } else {
            viewSize.setText(data.craft_name);
            viewSize.setTextColor(UIUtil.getColor(R.color.c7));
            viewSize.setBackgroundResource(R.drawable.greyf5_button_bg);
        }
    }

    public interface EditSizeListener {
        void onLongClick(CraftModel data);

        void onBinding(CraftModel data);
    }
}
