/*
 * Binds craft statistics rows to CraftView cells, creating one CraftView per item and filling it
 * from its CraftsItemModel.
 */
package com.renrimex.salaryreport.manage.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.manage.model.CraftsItemModel;
import com.renrimex.salaryreport.manage.view.CraftView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class CraftAdapter extends AutoSizeListViewAdapter<CraftsItemModel> {
    @Override
    protected View createView(CraftsItemModel craftsItemModel) {
        return new CraftView(BaseApplication.getApp(), null);
    }

    /**
     * The cast matches the CraftView type that createView returns.
     */
    @Override
    protected void bindView(View view, CraftsItemModel craftsItemModel) {
        ((CraftView)view).setData(craftsItemModel);
    }
}
