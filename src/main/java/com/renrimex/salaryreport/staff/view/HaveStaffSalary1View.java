/*
 * Binds one HaveSalaryStrffModel into a list row. updateData loads a rounded picture from pic_url
 * and writes the goods name, the total cut number, the creation time, the finished quantity, the
 * total amount, the unit price and the craft name into TextViews that are annotated with
 * ViewMapping ids.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.model.HaveSalaryStrffModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

@ViewMapping(R.layout.view_have_staff_salary1)
public class HaveStaffSalary1View extends GpMiscListViewItem<HaveSalaryStrffModel> {
    @ViewMapping(R.id.view_have_head)
    private ImageView viewHaveHead;
    @ViewMapping(R.id.tv_have_name)
    private TextView tvHaveName;
    @ViewMapping(R.id.tv_have_quantity)
    private TextView tvHaveQuantity;
    @ViewMapping(R.id.tv_have_amount)
    private TextView tvHaveAmount;
    @ViewMapping(R.id.tv_time)
    private TextView tv_time;
    @ViewMapping(R.id.tv_price)
    private TextView tv_price;
    @ViewMapping(R.id.tv_gongzhong)
    private TextView tv_gongzhong;
    @ViewMapping(R.id.tv_all_cut_num)
    private TextView tv_all_cut_num;
    private HaveStaffSalary1View.HaveSalaryStaffViewListener listeners;

    public HaveStaffSalary1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HaveSalaryStaffViewListener getListeners() {
        return listeners;
    }

    public void setListeners(HaveSalaryStaffViewListener listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void updateData(HaveSalaryStrffModel data, int position) {
        ImageViewUtil.setScaleUrlGlideRound(viewHaveHead, data.pic_url);
        tvHaveName.setText(data.goodsName);
        tv_all_cut_num.setText(String.format("总床号:%d", data.all_cut_num));
        // Concatenating with an empty string turns create_time into text whatever its type. A null
        // becomes the word null instead of throwing.
        tv_time.setText("" + data.create_time);
        tvHaveQuantity.setText(String.format("数量:%d件", data.finishNum));
        tvHaveAmount.setText(String.format("总金额:%1$.3f元", data.total));
        tv_price.setText(String.format("工价:%1$.3f元/件", data.price));
        tv_gongzhong.setText(String.format("工种:%s", data.craftName));
    }

    public interface HaveSalaryStaffViewListener {
        void onItemClick (HaveSalaryStrffModel data);
    }
}
