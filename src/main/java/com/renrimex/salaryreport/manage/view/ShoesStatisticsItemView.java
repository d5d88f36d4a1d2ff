/*
 * Binds one SizeEditAModel record into a list row inflated from item_shoes_view. updateData
 * formats the record's counts and prices into the text views bound through ViewMapping and derives
 * a loss rate from the lost and planned counts. It then passes the record's crafts list to a
 * horizontal list through a TypeNameAdapter that is created on the first bind and reused on later
 * ones.
 */
package com.renrimex.salaryreport.manage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.manage.adapter.TypeNameAdapter;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.HorizontalListView;
import com.renrimex.utils.DateUtil;

import java.util.List;

/**
 * 成品统计 item
 */
@ViewMapping(R.layout.item_shoes_view)
public class ShoesStatisticsItemView extends GpMiscListViewItem<SizeEditAModel> {


    @ViewMapping(R.id.tv_complete_time)
    private TextView tvCompleteTime;

    @ViewMapping(R.id.tv_complete_name)
    private TextView tvCompleteName;

    @ViewMapping(R.id.tv_accomplish)
    private TextView tvAccomplish;

    @ViewMapping(R.id.tv_wages)
    private TextView tvWages;

    @ViewMapping(R.id.tv_cutting_bedno)
    private TextView tvCuttingBedno;

    @ViewMapping(R.id.tv_consume)
    private TextView tvConsume;

    @ViewMapping(R.id.tv_consume_losses)
    private TextView tvConsumeLosses;

    @ViewMapping(R.id.view_list_type)
    private HorizontalListView viewListType;

    /**
     * Created by setAdapter the first time a row is bound, then kept for every later record this
     * view shows.
     */
    private TypeNameAdapter adapter;

    @Override
    public void setTopLineVisibility(boolean visibility) {
        super.setTopLineVisibility(visibility);
    }


    public ShoesStatisticsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void updateData(SizeEditAModel data, int position) {
        tvCompleteName.setText(data.subpk_number);
        tvCompleteTime.setText(DateUtil.getTimeStateNew(data.update_time));
        // The total is the finished count times the summed craft price, shown with three decimals:
        // 10 pieces at 1.25 gives "总金额:12.500元".
        tvAccomplish.setText(String.format("总金额:%1$.3f元",data.finish_num*data. allCraftPrice));
        tvWages.setText(String.format("工价和:%1$.3f元/件", data.allCraftPrice));
        // %d needs integral finish_num and lost_num values; a floating value here would make
        // String.format throw.
        tvCuttingBedno.setText(String.format("实际件数:%d件", data.finish_num));
        tvConsume.setText(String.format("耗损:%d件", data.lost_num));
        float consumeLosses = 0f;
        // Both checks keep the rate at 0 when nothing was lost or the quantity is zero, so a zero
        // quantity never yields an infinite or NaN rate. Otherwise 3 lost out of 60 gives 5.0,
        // which is shown as "耗损率:5.00%".
        if ((data.lost_num!=0)&&(data.quentity!=0)){
            consumeLosses= (float)data.lost_num/(float)data.quentity*100;

        }

        // The percent sign is appended outside the format string, so it needs no escaping.
        tvConsumeLosses.setText(String.format("耗损率:%1$.2f", consumeLosses) + "%");

        setAdapter(data.crafts);
    }

    private void setAdapter(List<String> list) {
        if (adapter == null) {
            adapter = new TypeNameAdapter();
            viewListType.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setData(list);
    }


}
