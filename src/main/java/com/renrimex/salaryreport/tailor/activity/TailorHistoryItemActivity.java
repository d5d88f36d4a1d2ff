/*
 * Lists the tailoring entries of one history item passed as the "TailorHistoryItemModel" extra.
 * Its beginTime and endTime strings are shown as text and parsed into dates. Those dates bound the
 * time range view and form the adapter's first filter. Later search text goes to updateName and
 * range changes go to update. The adapter reports the total through onUpdate, which sets the count
 * label.
 */
package com.renrimex.salaryreport.tailor.activity;

import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.tailor.adapter.TailorHistoryItemAdapter;
import com.renrimex.salaryreport.tailor.model.TailorHistoryItemModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

@ViewMapping(R.layout.activity_tailor_history_item)
public class TailorHistoryItemActivity extends BaseActivity {


    @ViewMapping(R.id.search_text_view)
    private SearchTextView viewSearchText;
    @ViewMapping(R.id.time_range_view)
    public TimeRangeView timeRangeView;
    @ViewMapping(R.id.tv_starttime)
    private TextView tv_starttime;
    @ViewMapping(R.id.tv_endtime)
    private TextView tv_endtime;
    @ViewMapping(R.id.tv_tailor_num)
    private TextView tvTailorNum;
    @ViewMapping(R.id.lv_tailor)
    private GpListView lvOrders;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;

    private TailorHistoryItemAdapter adapter;

    private TailorHistoryItemModel historyModel;

    @Override
    protected void onLoad() {
        setTitle("裁床详情");
        historyModel = (TailorHistoryItemModel) getIntent().getSerializableExtra("TailorHistoryItemModel");

        // Parsed dates drive the filter, while the labels show the raw strings unchanged.
        Date from =  DateUtil.parse(historyModel.beginTime);
        Date to = DateUtil.parse(historyModel.endTime);
        tv_starttime.setText(historyModel.beginTime);
        tv_endtime.setText(historyModel.endTime);

        viewSearchText.setHint("请输入裁剪名称");
        // adapter is assigned further down, so this listener relies on no text change arriving
        // before then.
        viewSearchText.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                adapter.updateName(text.trim());
            }
        });

        timeRangeView.setMode(1);
        timeRangeView.setRange(from, to);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date from, Date to) {
                adapter.update (from, to);
            }
        });

        // The adapter is built with a fixed 1L and the history item's id.
        adapter = new TailorHistoryItemAdapter(1L,historyModel.id);
        adapter.setListenersd(new TailorHistoryItemAdapter.HomeOrderListener() {
            @Override
            public void onUpdate(int total) {
                tvTailorNum.setText(total+"件");
            }
        });
        // The filter is set before the adapter is attached and refreshed, so the first load
        // already uses the item's range.
        adapter.update(from, to);
        lvOrders.setAdapter(adapter);
        lvOrders.refresh();
        goToTopView.setListView(lvOrders.getListView());

    }
}
