/*
 * Shows the processes bound to an employee in an auto-sizing list. createView builds each row once
 * and bindView pushes an EmployeeBindingProcess into it. A row's binding event is passed up to the
 * one adapter-level EditSizeListener, so a screen only needs to register with the adapter.
 */
package com.renrimex.salaryreport.home.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.salaryreport.home.view.GoodsCraftListView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class GoodsCraftListAdapter extends AutoSizeListViewAdapter<EmployeeBindingProcess> {

    @Override
    protected View createView(EmployeeBindingProcess item) {
        GoodsCraftListView view = new GoodsCraftListView(BaseApplication.getApp(), null);
        // The inner listener reads the listener field when the event fires, not when the row is
        // created. A listener set after rows exist still receives events, and a null one silently
        // drops them.
        view.setListener(new GoodsCraftListView.EditSizeListener() {
            @Override
            public void onBinding(EmployeeBindingProcess item) {
                if (listener!=null){
                    listener.onBinding(item);
                }
            }
        });
        return view;
    }

    @Override
    protected void bindView(View view, EmployeeBindingProcess item) {
        // The cast holds only because every view this adapter receives was made by createView.
        GoodsCraftListView edit = (GoodsCraftListView) view;
        edit.setData(item);
    }

    public EditSizeListener getListener() {
        return listener;
    }

    public void setListener(EditSizeListener listener) {
        this.listener = listener;
    }

    private EditSizeListener listener;

    public interface EditSizeListener {
        void onBinding(EmployeeBindingProcess model);
    }
}
