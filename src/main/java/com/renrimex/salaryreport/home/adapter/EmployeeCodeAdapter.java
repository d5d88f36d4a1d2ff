/*
 * Fills a paged list with employee code rows fetched through HomeManager. Each page request from
 * the base adapter goes to getSubpkDetailsList, and the callback reports back with onLoadData or
 * onLoadError. Rows are plain EmployeeCodeView instances with their divider lines hidden.
 */
package com.renrimex.salaryreport.home.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.model.EmployeeCodeModel;
import com.renrimex.salaryreport.home.view.EmployeeCodeView;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.ArrayList;
import java.util.List;

public class EmployeeCodeAdapter extends GpMiscListViewAdapter<EmployeeCodeModel> {

    @Override
    protected void loadData(final int pageIndex) {
        HomeManager.getInstance().getSubpkDetailsList(pageIndex, new Action2<String, ResponseDataBody<List<EmployeeCodeModel>>>() {
            @Override
            public void run(String extra, ResponseDataBody<List<EmployeeCodeModel>> simpleEntityResponseDataBody) {
                // A null extra means success; otherwise extra carries the error text handed to
                // onLoadError.
                if (extra == null) {
                    // A missing data list becomes an empty list, so onLoadData never receives
                    // null.
                    if (simpleEntityResponseDataBody.getData() == null) {
                        onLoadData(pageIndex, new ArrayList<EmployeeCodeModel>());
                    } else {
                        onLoadData(pageIndex, simpleEntityResponseDataBody.getData());
                    }
                } else {
                    onLoadError(extra);
                }
            }
        });
    }


    @Override
    protected GpMiscListViewItem<EmployeeCodeModel> createView(EmployeeCodeModel item) {
        // The row is built from the application context, not an activity context; the item is not
        // read here.
        EmployeeCodeView view = new EmployeeCodeView(BaseApplication.getApp(), null);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        return view;
    }
}
