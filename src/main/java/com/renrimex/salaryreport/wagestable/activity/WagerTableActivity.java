/*
 * Shows the current wage table as a searchable, paged list of goods and reloads it when related
 * modules publish certain events. onLoad creates the adapter, wires the search text to it and
 * starts the first load. It also subscribes this activity to the staff, goods and subpackage event
 * buses, and onDestroy removes the same three subscriptions. The three onEvent handlers are marked
 * for the event bus by their annotation, so they are private yet receive events.
 */
package com.renrimex.salaryreport.wagestable.activity;

import com.renrimex.common.BaseActivity;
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
public class WagerTableActivity extends BaseActivity {
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView gotoTopView;

    @ViewMapping(R.id.lv_wages_table)
    private GpListView lvWagesTable;

    @ViewMapping(R.id.search_text_view)
    private SearchTextView searchTextView;

    private WagesTableAdapter adapter;


    @Override
    protected void initViews() {
        super.initViews();
        setTitle("工价表");

    }

    @Override
    protected void onLoad() {
        super.onLoad();

        searchTextView.setHint("请输入工价名称");
        // Each text change passes the full current text to the adapter, which ignores unchanged
        // text and otherwise refreshes the list with the new name.
        searchTextView.setListener(new SearchTextView.SearchTextViewListener() {
            @Override
            public void onTextChanged(String txt) {
                adapter.update(txt);
            }
        });

        adapter = new WagesTableAdapter();
        lvWagesTable.setAdapter(adapter);
        // Starts the first load; at this point the adapter's name is empty, so the request carries
        // no name condition.
        lvWagesTable.refresh();
        gotoTopView.setListView(lvWagesTable.getListView());
        // Subscriptions added here are removed in onDestroy; both lists must stay in step, or a
        // destroyed activity would keep receiving events.
        StaffManager.getInstance().getEventBus().addSubscriber(this);//订阅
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
    private void onEvent(StaffEvent e){
        // Only staff events of type 10 cause a reload; every other staff event type is ignored.
        if (e.getEventArg().eventType == 10){
            lvWagesTable.refresh();//重新加载
        }
    }

    @EventBus.Event
    private void onEvent(GoodsEvent e){
        // Goods events of type 21 or 23 reload the list; for example, an event of type 22 leaves
        // it untouched.
        if (e.getEventArg().eventType == 21 || e.getEventArg().eventType == 23){
            lvWagesTable.refresh();//重新加载
        }
    }

    @EventBus.Event
    private void onEvent(SubpackageEvent e){
        // Only subpackage events of type 11 trigger a reload.
        if (e.getEventArg().eventType == 11){
            lvWagesTable.refresh();//重新加载
        }
    }




}
