/*
 * Lists tailoring history through TailorHistoryListAdapter in a GpListView and loads it once in
 * onLoad. The intent's "title" extra is used as both the screen title and the adapter's
 * constructor argument.
 */
package com.renrimex.salaryreport.tailor.activity;

import com.renrimex.common.BaseActivity;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.list.GpListView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.tailor.adapter.TailorHistoryListAdapter;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.activity_tailor_history_list)
public class TailorHistoryListActivity extends BaseActivity {


    @ViewMapping(R.id.lv_tailor)
    private GpListView lvTailor;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;

    private TailorHistoryListAdapter adapter;

    @Override
    protected void onLoad() {
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        adapter = new TailorHistoryListAdapter(title);
        lvTailor.setAdapter(adapter);
        lvTailor.refresh();
        goToTopView.setListView(lvTailor.getListView());

    }
}
