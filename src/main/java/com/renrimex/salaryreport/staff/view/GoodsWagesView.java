/*
 * A checkable list row for one goods wage record. It shows the goods picture, the time and the
 * wage figures. A checkbox tap is reported to an optional listener, and a button opens the detail
 * screen for this row with the history id given at construction.
 */
package com.renrimex.salaryreport.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.SytActivityManager;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.activity.WagesDetailActivity;
import com.renrimex.salaryreport.staff.model.GoodsWagesModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ImageViewUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.view_goods_wages)
public class GoodsWagesView extends GpMiscListViewItem<GoodsWagesModel> {
    @ViewMapping(R.id.view_checkbox)
    private CheckBox viewCheckbox;
    @ViewMapping(R.id.user_head_view)
    private ImageView userHeadView;
    @ViewMapping(R.id.tv_wages_name)
    private TextView tvWagesName;
    @ViewMapping(R.id.tv_time)
    private TextView tvTime;
    @ViewMapping(R.id.tv_total_wages)
    private TextView tvTotalWages;
    @ViewMapping(R.id.tv_separately)
    private TextView tvSeparately;
    @ViewMapping(R.id.tv_num)
    private TextView tv_num;
    @ViewMapping(R.id.tv_bed_num)
    private TextView tvBedNum;
    @ViewMapping(R.id.btn_detail)
    private Button btnDetail;
    private OnCheckedChangeListener listeners;
    /**
     * Passed unchanged to the detail screen with every row's detail button.
     */
    private Long historyId;

    public GoodsWagesView(Context context, AttributeSet attrs, Long historyId) {
        super(context, attrs);
        this.historyId = historyId;
    }

    public OnCheckedChangeListener getListeners() {
        return listeners;
    }

    public void setListeners(OnCheckedChangeListener listeners) {
        this.listeners = listeners;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChangeDetails(GoodsWagesModel goodsWagesModel);
    }


    @Override
    protected void updateData(final GoodsWagesModel data, int position) {
        ImageViewUtil.setScaleUrlGlide(userHeadView, data.goodsUrl);
        tvWagesName.setText(data.goodsName);
        // createTime is formatted by DateUtil instead of being shown raw.
        tvTime.setText(DateUtil.getTimeStateNew(data.createTime));
        tvTotalWages.setText(String.format(String.format("总工价:%1$.3f元", data.total)));
        tvSeparately.setText(String.format("分床号:%d", data.cutNum));
        tv_num.setText(String.format("数量:%d件", data.finishNum));
        tvBedNum.setText(String.format("总床号:%d", data.allCutNum));
        // The checkbox only reflects data.isChecked. This view never writes that field, so the
        // row's state follows whatever the model holds on the next bind.
        viewCheckbox.setChecked(data.isChecked);

        // A click listener is used, not a checked-change listener. The callback therefore fires on
        // user taps only, not when setChecked runs during binding. It is rebound on each
        // updateData so it captures the current row's model.
        viewCheckbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listeners != null) {
                    listeners.onCheckedChangeDetails(data);
                }
            }
        });

        btnDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is given a one-element list holding this row's model under
                // "wagesModel", together with historyId.
                List<GoodsWagesModel> goodsWagesModelDetails = new ArrayList<>();
                goodsWagesModelDetails.add(data);
                SytActivityManager.startNew(WagesDetailActivity.class, "wagesModel", goodsWagesModelDetails, "historyId", historyId);
            }
        });


    }
}
