/*
 * Shows the records that HomeManager.getTailor returns for one tailor id, given at construction,
 * and a search name. They appear as ReceivingGoodsItem rows with no spacing. Only page 1 makes a
 * request, and any other page index is answered at once with an empty list. update stores a
 * changed name and calls onRefresh.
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

public class ReceivingGoodsSingleAdapter extends GpMiscListViewAdapter<TailorModel> {

    private String name = "";
    /**
     * Set only by the constructor and fixed for the adapter's life.
     */
    private String tailor_id = "";

    public ReceivingGoodsSingleAdapter(String tailor_id) {
        this.tailor_id = tailor_id;
    }

    /**
     * The name must be non-null because equals is called on it. A repeated name does not refresh.
     */
    public void update(String name) {
        if (!name.equals(this.name)) {
            this.name = name;
            onRefresh();
        }
    }

    @Override
    protected void loadData(final int pageIndex) {
        // getTailor takes no page arguments, so its whole result is delivered as page 1. Page 2 or
        // later returns an empty page without a request.
        if (pageIndex != 1) {
            onLoadData(pageIndex, new ArrayList<TailorModel>());

        } else {
            HomeManager.getInstance().getTailor(name, tailor_id, new Action2<String, ResponseDataBody<List<TailorModel>>>() {
                @Override
                public void run(String s, ResponseDataBody<List<TailorModel>> data) {
                    // A null message means success, and a null data body becomes an empty list.
                    // Any other message goes to onLoadError.
                    if (s == null) {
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
