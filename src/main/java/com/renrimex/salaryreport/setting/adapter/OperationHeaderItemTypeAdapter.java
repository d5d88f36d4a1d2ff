/*
 * Supplies list rows for operation header models. createView builds a new
 * OperationHeaderItemTypeView on the application context, and bindView pushes each model's name
 * and selection state into that view.
 */
package com.renrimex.salaryreport.setting.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.setting.model.OperationHeaderModel;
import com.renrimex.salaryreport.setting.view.OperationHeaderItemTypeView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class OperationHeaderItemTypeAdapter extends AutoSizeListViewAdapter<OperationHeaderModel> {
    protected View createView(OperationHeaderModel data) {
        return new OperationHeaderItemTypeView(BaseApplication.getApp(),null);
    }


    protected void bindView(View view, OperationHeaderModel data) {
        // The cast relies on the view having been built by createView above.
        OperationHeaderItemTypeView operationHeaderItemTypeView = (OperationHeaderItemTypeView) view;
        operationHeaderItemTypeView.setData(data);
    }

}
