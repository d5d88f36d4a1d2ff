/*
 * Binds one TailorModel into a list row: product image and name, relative update time, finished
 * and lost counts, bed numbers, and a completion percentage shown both as text and on a progress
 * bar. At 70% or more a submit button appears, active unless the model's status is 3, and its taps
 * go to the HomeOrderListener set by the host.
 */
package com.renrimex.salaryreport.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.StringUtil;

@ViewMapping(R.layout.item_home_order)
public class HomeOrderItem extends GpMiscListViewItem<TailorModel> {
    @ViewMapping(R.id.good_name)
    private TextView goodName;
    @ViewMapping(R.id.user_head_view)
    private ImageView userHeaderView;
    @ViewMapping(R.id.tv_cutting_bed)
    private TextView tvCuttingBed;
    @ViewMapping(R.id.tv_percentage)
    private TextView tvPercentage;
    @ViewMapping(R.id.view_progressbar)
    private ProgressBar viewProgressbar;
    @ViewMapping(R.id.tv_bed_number)
    private TextView tvNedNumber;
    @ViewMapping(R.id.tv_stocks)
    private TextView tvStocks;
    @ViewMapping(R.id.tv_time)
    private TextView tvTime;
    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;
    /**
     * Read when the button is tapped rather than at bind time, so a listener set after binding
     * still receives clicks; while null, taps are dropped.
     */
    private HomeOrderListener listenersd;
    private long type;

    public HomeOrderItem(Context context, AttributeSet attrs, long type) {
        super(context, attrs);
        this.type = type;
    }

    public HomeOrderListener getListenersd() {
        return listenersd;
    }

    public void setListenersd(HomeOrderListener listenersd) {
        this.listenersd = listenersd;
    }

    @Override
    public void updateData(final TailorModel data, int position) {
        ImageViewUtil.setScaleUrlGlideRound(userHeaderView, data.goods_url);
        goodName.setText(data.goods_name);
        // An empty update_time shows a blank instead of being passed to the date formatter.
        if (!StringUtil.isEmpty(data.update_time)) {
            tvTime.setText(DateUtil.getTimeStateNew(data.update_time));
        } else {
            tvTime.setText("");
        }
        tvStocks.setText(String.format("已完成:%d件     耗损:%d件", data.finish_num, data.lost_num));
        tvNedNumber.setText(String.format("总床号:%d     分床号:%d", data.all_cut_num, data.cut_num));
        // Finished pieces over total pieces as a percentage; it stays 0 when either count is zero,
        // which also avoids dividing by a zero all_num. Example: 35 finished of 50 gives 0.7, then
        // 70.0, shown as "70.00%" with progress 70 and the button visible.
        float percentage = 0;
        if (data.finish_num != 0 && data.all_num != 0) {
            percentage = data.finish_num / (float) data.all_num;
            percentage = percentage * 100;
        }
        tvPercentage.setText(String.format("%1$.2f", percentage) + "%");
        // The cast truncates, so 69.99 sets progress 69.
        viewProgressbar.setProgress((int) percentage);
        tvCuttingBed.setText(String.format("裁剪数:%d件",data.all_num));
        btnSubmit.setVisibility(percentage >= 70 ? VISIBLE : GONE);
        /**
         1.小于70%，则没有完成按钮
         2.大于70%，则含有完成按钮，当status=3时，呈灰色不可点状态
         */
        if (percentage >= 70) {
            // Status 3 keeps the button visible but greyed out and disabled with its done label;
            // any other status gets the active green button.
            if (data.status == 3) {
                btnSubmit.setVisibility(VISIBLE);
                btnSubmit.setClickable(false);
                btnSubmit.setEnabled(false);
                btnSubmit.setText("已完成");
                btnSubmit.setBackgroundResource(R.drawable.grey_button_bg);
            } else {
                btnSubmit.setVisibility(VISIBLE);
                btnSubmit.setClickable(true);
                btnSubmit.setEnabled(true);
                btnSubmit.setText("完成");
                btnSubmit.setBackgroundResource(R.drawable.green_button_bg_round);
            }
        } else {
            btnSubmit.setVisibility(GONE);
        }
        // A new listener is attached on every bind so a tap submits the data from the row's latest
        // binding even if the row was bound to other data before.
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenersd != null) {
                    listenersd.onClickSubmit(data);
                }
            }
        });
    }

    public interface HomeOrderListener {
        void onClickSubmit(TailorModel data);
    }
}
