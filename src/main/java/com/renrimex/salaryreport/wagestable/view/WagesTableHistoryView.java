/*
 * List row for one wages-table history record. It shows the goods picture, the name, the
 * cutting-bed total and the finished-piece total, and has a button that opens the goods wages
 * screen for that exact record. The ViewMapping annotations bind the fields to the layout.
 * updateData fills them for each row and sets a new click listener on every call, so the button
 * always uses the model from the latest bind.
 */
package com.renrimex.salaryreport.wagestable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.SytActivityManager;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.staff.activity.GoodsWagesActivity;
import com.renrimex.salaryreport.wagestable.model.WagesTableHistoryModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ImageViewUtil;

/**
 * Description : 工资表的listview 子项 历史界面使用
 */
@ViewMapping(R.layout.view_wages_table)
public class WagesTableHistoryView extends GpMiscListViewItem<WagesTableHistoryModel> {

    @ViewMapping(R.id.user_head_view)
    private ImageView userHeaderView;
    @ViewMapping(R.id.tv_wages_name)
    private TextView tvWagesName;
    @ViewMapping(R.id.tv_wages_stocks)
    private TextView tvWagesStocks;
    @ViewMapping(R.id.tv_count)
    private TextView tv_count;
    @ViewMapping(R.id.btn_detail)
    private Button btnDetail;

    @Override
    public void setTopLineVisibility(boolean bVisible) {
        super.setTopLineVisibility(bVisible);
    }

    public WagesTableHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateData(final WagesTableHistoryModel data, int position) {
        ImageViewUtil.setScaleUrlGlide(userHeaderView, data.goodPic);
        tvWagesName.setText(data.goodName);
        // %d needs tailorSum to be an integer type. For example, 12 gives "裁床总数:12床". A
        // non-integer value would make String.format throw IllegalFormatConversionException.
        tvWagesStocks.setText(String.format("裁床总数:%d床",data.tailorSum));
        tv_count.setText(String.format("总数量:%d件",data.finishSum));

        btnDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//工资表详情
                // goodId goes under the "goodsMainId" key, and historyId is passed as well, so the
                // opened screen can show this history entry and not the current table.
                SytActivityManager.startNew(GoodsWagesActivity.class,"goodsMainId",data.goodId,"historyId",data.historyId);
            }
        });
    }
}
