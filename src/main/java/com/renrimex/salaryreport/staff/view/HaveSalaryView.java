package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.model.HaveSalaryModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ImageViewUtil;

/**
 * A list row for one completed salary item, showing its picture, name, date, quantity, unit price
 * and total. Its button reports the row's model to a listener that an owner registers through
 * setListeners.
 */
@ViewMapping(R.layout.view_have_salary)
public class HaveSalaryView extends GpMiscListViewItem<HaveSalaryModel> {
    @ViewMapping(R.id.view_have_head)
    private ImageView viewHaveHead;
    @ViewMapping(R.id.tv_have_name)
    private TextView tvHaveName;
    @ViewMapping(R.id.tv_have_time)
    private TextView tvHaveHime;
    @ViewMapping(R.id.tv_have_quantity)
    private TextView tvHaveQuantity;
    @ViewMapping(R.id.tv_have_amount)
    private TextView tvHaveAmount;
    @ViewMapping(R.id.btn_have_submit)
    private Button btnHaveSubmit;
    /**
     * Optional. When it is null, taps on the submit button are ignored.
     */
    private HaveSalaryViewListener listeners;
    /**
     * Stored from the constructor; updateData does not read it.
     */
    private long type;

    public HaveSalaryView(Context context, AttributeSet attrs, long type) {
        super(context, attrs);
        this.type = type;
    }

    public HaveSalaryViewListener getListeners() {
        return listeners;
    }

    public void setListeners(HaveSalaryViewListener listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void updateData(final HaveSalaryModel data, int position) {
        ImageViewUtil.setScaleUrlGlideRound(viewHaveHead, data.pic_url);
        tvHaveName.setText(data.subpackage_name);
        tvHaveHime.setText(DateUtil.getTimeStateNew(data.completion_date));
        // Two formatted pieces are joined on one line; for example finish_num 10 and price 2.5
        // give "数量：10件     工价：2.500元/件".
        tvHaveQuantity.setText(String.format("数量：%d件", data.finish_num) + String.format("     工价：%1$.3f元/件", data.price));
        tvHaveAmount.setText(String.format("总金额：%1$.3f元", data.salary_num));
        // The listener is rebound on each bind so that the click passes the model of the row now
        // shown, not one from an earlier position.
        btnHaveSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listeners != null) {
                    listeners.onItemClick(data);
                }
            }
        });
    }

    /**
     * Receives the HaveSalaryModel of the row whose submit button was tapped.
     */
    public interface HaveSalaryViewListener {
        void onItemClick(HaveSalaryModel haveSalaryModel);
    }
}
