/*
 * Shows a searchable list of wage table entries through a WagesTableAdapter. The list reloads on
 * every resume and after selected events from the staff, goods and subpackage event buses. Those
 * subscriptions are made in onLoad and removed in onDestroy.
 */
package com.renrimex.salaryreport.home.activity;

import com.renrimex.common.BaseFragment;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.SearchTextView;
import com.renrimex.control.list.GpListView;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.GoodsManager;
import com.renrimex.salaryreport.goods.event.GoodsEvent;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.event.StaffEvent;
import com.renrimex.salaryreport.subpackage.SubpackageManager;
import com.renrimex.salaryreport.subpackage.event.SubpackageEvent;
import com.renrimex.salaryreport.wagestable.adapter.WagesTableAdapter;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.activity_wages_table)
public class WagerTableFragment extends BaseFragment {
    @ViewMapping(R.id.lv_wages_table)
    private GpListView lvWagesTable;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView gotoTopView;
    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;

    private WagesTableAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before the list view field has been filled in.
        if (lvWagesTable != null) lvWagesTable.refresh();
    }

    @Override
    protected void onLoad() {

        searchTextView.setHint("请输入工价名称");
        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String text) {
                // Unlike the tailor search, the text is passed on without trimming.
                adapter.update(text);
            }
        });

        // The adapter has to exist before the list is refreshed; the search listener only reads it
        // when text changes.
        adapter = new WagesTableAdapter();

        lvWagesTable.setAdapter(adapter);
        lvWagesTable.refresh();
        this.gotoTopView.setListView(lvWagesTable.getListView());

        StaffManager.getInstance().getEventBus().addSubscriber(this);
        GoodsManager.getInstance().getEventBus().addSubscriber(this);
        SubpackageManager.getInstance().getEventBus().addSubscriber(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        StaffManager.getInstance().getEventBus().removeSubscriber(this);
        GoodsManager.getInstance().getEventBus().removeSubscriber(this);
        SubpackageManager.getInstance().getEventBus().removeSubscriber(this);
    }

    @EventBus.Event
    private void onEvent(StaffEvent e) {
        // Only staff event type 10 reloads the list.
        if (e.getEventArg().eventType == 10) {
            this.lvWagesTable.refresh();
        }
    }

    @EventBus.Event
    private void onEvent(GoodsEvent e) {
        // Goods event types 21 and 23 reload the list; type 22 does not here.
        if (e.getEventArg().eventType == 21 || e.getEventArg().eventType == 23) {
            lvWagesTable.refresh();
        }
    }

    @EventBus.Event
    private void onEvent(SubpackageEvent e) {
        // Only subpackage event type 11 reloads the list.
        if (e.getEventArg().eventType == 11) {
            lvWagesTable.refresh();
        }
    }
}
