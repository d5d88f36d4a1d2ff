/*
 * Loads pages of tailor records through HomeManager.getTailorList, 15 per page, filtered by a
 * search name, and shows each record as a ReceivingGoodsItem with no spacing between rows. update
 * stores a changed name and calls onRefresh. The callback sends error text to onLoadError and a
 * success to onLoadData, replacing a null data body with an empty list.
 */
package com.renrimex.salaryreport.goods.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.goods.view.ReceivingGoodsItem;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.ArrayList;
import java.util.List;

public class DeliverGoodsAdapter extends GpMiscListViewAdapter<TailorModel> {

    private String name = "";

    /**
     * The name must be non-null because equals is called on it. Passing the same name again does
     * not refresh.
     */
    public void update(String name) {
        if (!name.equals(this.name)) {
            this.name = name;
            onRefresh();
        }
    }

    @Override
    protected void loadData(final int pageIndex) {

        // The fixed arguments "1", 0 and null are passed through as given, and the page size is
        // 15.
        HomeManager.getInstance().getTailorList(name, "1", 0, pageIndex, 15, null, new Action2<String, ResponseDataBody<List<TailorModel>>>() {
            @Override
            public void run(String s, ResponseDataBody<List<TailorModel>> data) {
                // A null message means success. Any non-null string is treated as the error text.
                if (s == null) {
                    // A missing data body becomes an empty list, so onLoadData never receives
                    // null.
                    if (data.getData() == null) {
                        onLoadData(pageIndex, new ArrayList<TailorModel>());
                    } else {
                        onLoadData(pageIndex, data.getData());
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

    /**
     * Returns zero, so rows are drawn with no gap between them.
     */
    @Override
    protected int itemSpace() {
        return 0;
    }

}
