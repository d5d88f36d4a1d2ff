/*
 * Shows one historical wage table, reusing the layout of the current table screen. The table is
 * identified by the id of the TailorHistoryItemModel passed in the intent. initViews reads that id
 * before onLoad builds the adapter with it, so the two must run in that order. The search box then
 * filters the already loaded rows inside the adapter.
 */
package com.renrimex.salaryreport.wagestable.activity;

import com.renrimex.common.BaseActivity;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.list.GpListView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.tailor.model.TailorHistoryItemModel;
import com.renrimex.salaryreport.wagestable.adapter.WagesTableHistoryAdapter;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.activity_wages_table)
public class WagerTableHistoryActivity extends BaseActivity {
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView gotoTopView;

    @ViewMapping(R.id.lv_wages_table)
    private GpListView lvWagesTable;

    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;

    private WagesTableHistoryAdapter adapter;
    private Long historyId;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("历史工价表");

        // The intent must carry this extra as a TailorHistoryItemModel; without it m is null and
        // reading its id fails.
        TailorHistoryItemModel m = (TailorHistoryItemModel) getIntent().getSerializableExtra("TailorHistoryItemModel");
        historyId = m.id;

    }

    @Override
    protected void onLoad() {
        super.onLoad();

        adapter = new WagesTableHistoryAdapter(historyId);
        lvWagesTable.setAdapter(adapter);
        lvWagesTable.refresh();
        gotoTopView.setListView(lvWagesTable.getListView());

        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String txt) {
                // Filtering runs on the adapter's cached rows; an empty text makes the adapter
                // reload the full history from the server.
                adapter.filter(txt);
            }
        });

    }


}
