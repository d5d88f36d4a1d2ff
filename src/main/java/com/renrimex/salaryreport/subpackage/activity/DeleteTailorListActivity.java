/*
 * Screen that lists TailorModel rows from a DeleteTailorAdapter in a GpListView and opens
 * TailorDetailActivity for a tapped row. The adapter and its listener are set up in onLoad before
 * the list is refreshed, and a GoToTopView is tied to the same inner list.
 */
package com.renrimex.salaryreport.subpackage.activity;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.list.GpListView;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.subpackage.adapter.DeleteTailorAdapter;
import com.renrimex.salaryreport.tailor.activity.TailorDetailActivity;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.activity_delete_tailor_list)
public class DeleteTailorListActivity extends BaseActivity {

    @ViewMapping(R.id.lv_tailor)
    private GpListView lvTailor;
    @ViewMapping(R.id.goto_top_view)
    private GoToTopView goToTopView;
    private DeleteTailorAdapter tailoringAdapter;

    @Override
    protected void initViews() {
        super.initViews();

        setTitle("作废列表");
    }

    @Override
    protected void onLoad() {
        super.onLoad();

        // The adapter gets its listener before it is attached and refreshed, so rows from the
        // first load already respond to taps.
        tailoringAdapter = new DeleteTailorAdapter();
        tailoringAdapter.setListener(new GpMiscListViewAdapter.GpMiscListViewAdapterListener<TailorModel>() {
            @Override
            public void onClick(TailorModel model) {
                // The tapped model goes under the key "tailorModel"; the detail screen must read
                // that exact key.
                SytActivityManager.startNew(TailorDetailActivity.class, "tailorModel", model);
            }

            // Long-press, command, refresh and load-end events do nothing on this screen.
            @Override
            public void onLongClick(TailorModel model) {

            }

            @Override
            public void onCmd(int cmd, TailorModel model) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadEnd(boolean end) {

            }
        });
        lvTailor.setAdapter(tailoringAdapter);
        // refresh() starts the first load; the go-to-top control is bound to the list's own
        // ListView so it follows that list's scrolling.
        lvTailor.refresh();
        goToTopView.setListView(lvTailor.getListView());
    }
}
