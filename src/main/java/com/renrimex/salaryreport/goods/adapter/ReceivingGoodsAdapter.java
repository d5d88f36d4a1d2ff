/*
 * Loads pages of tailor records through HomeManager.getTailorList, 15 per page, filtered by a
 * search name, and marks them before display. A record whose tailor_id equals that of choseModel
 * gets isCurrent set. Each entry of the response's status list copies its status into
 * deliverstatus on the records with the same tailor id. update stores a changed name and calls
 * onRefresh, and error text goes to onLoadError.
 */
package com.renrimex.salaryreport.goods.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.goods.view.ReceivingGoodsItem;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.tailor.model.DeliverStatusModel;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.ArrayList;
import java.util.List;

public class ReceivingGoodsAdapter extends GpMiscListViewAdapter<TailorModel> {

    private String name = "";
    /**
     * This field is optional, and when it is null no row is marked current. Marking happens only
     * when a page arrives, so set it before the load it should apply to.
     */
    private TailorModel choseModel;

    public void setChoseModel(TailorModel choseModel) {
        this.choseModel = choseModel;
    }

    /**
     * The name must be non-null because equals is called on it. An unchanged name causes no
     * reload.
     */
    public void update(String name) {
        if (!name.equals(this.name)) {
            this.name = name;
            onRefresh();
        }
    }

    @Override
    protected void loadData(final int pageIndex) {
        // The fixed arguments null, 1 and 8 are passed as given, and the page size is 15.
        HomeManager.getInstance().getTailorList(name, null, 1, pageIndex, 15, 8, new Action2<String, ResponseDataBody<List<TailorModel>>>() {
            @Override
            public void run(String s, ResponseDataBody<List<TailorModel>> data) {
                if (s == null) {
                    if (data.getData() == null) {
                        onLoadData(pageIndex, new ArrayList<TailorModel>());
                    } else {
                        List<TailorModel> datas = data.getData();
                        for (TailorModel tailorModel : datas) {
                            // This step only sets the flag. A row that does not match keeps
                            // whatever isCurrent value it arrived with.
                            if (choseModel != null && tailorModel.tailor_id == choseModel.tailor_id) {
                                tailorModel.isCurrent = true;
                            }
                        }
                        // Every row is checked once per status entry, e.g. 3 entries and 15 rows
                        // make 45 checks. With no status entries, no row is given a status.
                        for (DeliverStatusModel statusModel : data.getStatusList()) {
                            for (TailorModel tailorModel : datas) {
                                // The status id is boxed as a Long and compared with equals. A
                                // later status entry for the same id overwrites an earlier one.
                                if (Long.valueOf(statusModel.tailorId.longValue()).equals(tailorModel.tailor_id)) {
                                    tailorModel.deliverstatus = statusModel.status;
                                }
                            }
                        }
                        // The same list objects, now marked, are passed on to onLoadData.
                        onLoadData(pageIndex, datas);
                    }
                } else {
                    onLoadError(s);
                }
            }
        });
    }

    @Override
    protected GpMiscListViewItem<TailorModel> createView(TailorModel tailorModel) {
        ReceivingGoodsItem view = new ReceivingGoodsItem(BaseApplication.getApp(), null);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        return view;
    }

    @Override
    protected int itemSpace() {
        return 0;
    }

}
