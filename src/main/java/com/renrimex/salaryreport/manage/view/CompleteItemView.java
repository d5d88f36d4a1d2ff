/*
 * Renders one completed order row from a TailorModel: goods image, name, relative update time,
 * finished count, and the overall and split bed numbers. The loss count and loss rate appear only
 * for status 3.
 */
package com.renrimex.salaryreport.manage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ImageViewUtil;

@ViewMapping(R.layout.item_complete_view)
public class CompleteItemView extends GpMiscListViewItem<TailorModel> {

    //订单头像
    @ViewMapping(R.id.view_complete_head)
    private ImageView viewCompleteHead;
    //订单名称
    @ViewMapping(R.id.tv_complete_name)
    private TextView tvCompleteName;
    //订单时间
    @ViewMapping(R.id.tv_complete_time)
    private TextView tvCompleteTime;
    //已完工件数
    @ViewMapping(R.id.tv_accomplish)
    private TextView tvAccomplish;
    //耗损件数
    @ViewMapping(R.id.tv_consume)
    private TextView tvConsume;
    //耗损率
    @ViewMapping(R.id.tv_consume_losses)
    private TextView viewConsumeLosses;
    //裁床编号-总床
    @ViewMapping(R.id.tv_cutting_bedno)
    private TextView tvCuttingBedno;
    //裁床编号-分床
    @ViewMapping(R.id.tv_cutting_fen)
    private TextView tv_cutting_fen;

    @Override
    public void setTopLineVisibility(boolean topLineVisibility) {
        super.setTopLineVisibility(topLineVisibility);
    }

    public CompleteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateData(TailorModel tailorModel, int tag) {
                 ImageViewUtil.setScaleUrlGlideRound(viewCompleteHead,tailorModel.goods_url);
                 tvCompleteName.setText(tailorModel.goods_name);
                 tvCompleteTime.setText(DateUtil.getTimeStateNew(tailorModel.update_time));
                 tvAccomplish.setText(String.format("已完工商品总件数:%d件",tailorModel.finish_num));
                 tvCuttingBedno.setText(String.format("总床号:%d",tailorModel.all_cut_num));
                 tv_cutting_fen.setText(String.format("分床号:%d",tailorModel.cut_num));
                 // Status 3 shows the loss count and rate; any other status hides both views,
                 // although the rate text below is still computed and set.
                 if(tailorModel.status == 3) {
                     tvConsume.setVisibility(VISIBLE);
                     viewConsumeLosses.setVisibility(VISIBLE);
                     tvConsume.setText(String.format("耗损:%d件",tailorModel.lost_num));
                 }else {
                     tvConsume.setVisibility(GONE);
                     viewConsumeLosses.setVisibility(GONE);
                 }
                float percentage = 0;
                 // Both counts must be non-zero before dividing; otherwise the rate stays 0, which
                 // avoids dividing by a zero total. For 3 lost out of 200, the rate is 1.5.
                 if(tailorModel.lost_num != 0 && tailorModel.all_num != 0 )  {
                     percentage = ((float)tailorModel.lost_num / (float)tailorModel.all_num) * 100;
                 }
                 // Formats to two decimals and appends the percent sign separately, so 1.5 prints
                 // as 耗损率:1.50%.
                 viewConsumeLosses.setText(String.format("耗损率:%1$.2f",percentage)+"%");
    }
}
