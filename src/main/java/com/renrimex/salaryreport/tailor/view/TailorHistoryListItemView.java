/*
 * Binds one history row to a TailorHistoryItemModel, showing its begin and end times and, for any
 * type other than "工价历史", its hisCount followed by "床". The type string given to the constructor
 * also picks which screen a tap opens, and the tapped model is passed to that screen under the key
 * "TailorHistoryItemModel".
 */
package com.renrimex.salaryreport.tailor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.SytActivityManager;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.tailor.activity.TailorHistoryItemActivity;
import com.renrimex.salaryreport.tailor.model.TailorHistoryItemModel;
import com.renrimex.salaryreport.wagestable.activity.WagerTableHistoryActivity;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.item_tailor_history_list)
public class TailorHistoryListItemView extends GpMiscListViewItem<TailorHistoryItemModel> {
    @ViewMapping(R.id.ll_history_item)
    private LinearLayout ll_history_item;
    @ViewMapping(R.id.tv_history_bed)
    private TextView tv_history_bed;
    @ViewMapping(R.id.tv_history_start)
    private TextView tv_history_start;
    @ViewMapping(R.id.tv_history_end)
    private TextView tv_history_end;
    /**
     * Set once in the constructor and compared with equals on every bind and every tap, so it must
     * not be null.
     */
    private String type;

    @Override
    public void setTopLineVisibility(boolean visible) {
        super.setTopLineVisibility(visible);
    }

    public TailorHistoryListItemView(Context context, AttributeSet attrs,String type) {
        super(context, attrs);
        this.type = type;
    }

    @Override
    public void updateData(final TailorHistoryItemModel data, int position) {
        tv_history_start.setText(data.beginTime);
        tv_history_end.setText(data.endTime);
        // For "工价历史" rows the count label is set to empty rather than left as it was; any other
        // type shows, for example, hisCount 3 as "3床".
        if (type.equals("工价历史")){
            tv_history_bed.setText("");
        }else {
            tv_history_bed.setText(data.hisCount + "床");
        }

        // The listener is replaced on each bind and captures this call's data, so a tap opens the
        // model most recently bound to this row.
        ll_history_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same type test as the label decides the target: "工价历史" opens
                // WagerTableHistoryActivity, and every other type opens TailorHistoryItemActivity.
                if (type.equals("工价历史")){
                    SytActivityManager.startNew(WagerTableHistoryActivity.class,"TailorHistoryItemModel",data);
                }else {
                    SytActivityManager.startNew(TailorHistoryItemActivity.class,"TailorHistoryItemModel",data);
                }

            }
        });

    }

}
