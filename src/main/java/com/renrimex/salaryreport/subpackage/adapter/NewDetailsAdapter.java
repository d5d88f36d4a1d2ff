/*
 * Shows SizeEditAModel rows as NewDetailsView items and passes each row's checked-change callback,
 * with the affected model, to an optional adapter listener. createView builds a view and wires it
 * to the listener, and bindView fills it with the model.
 */
package com.renrimex.salaryreport.subpackage.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.salaryreport.subpackage.view.NewDetailsView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class NewDetailsAdapter extends AutoSizeListViewAdapter<SizeEditAModel> {

    /**
     * Overwritten by every createView call, so it refers only to the most recently created row
     * view.
     */
    private  NewDetailsView detailsView;

    public interface OnCheckedChangeListener {

        void onCheckedChangeDetails(SizeEditAModel sizeEditAModel);
    }

    private OnCheckedChangeListener listener;


    public OnCheckedChangeListener getListener() {
        return listener;
    }

    public void setListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView(SizeEditAModel data) {
        detailsView = new NewDetailsView(BaseApplication.getApp(), null);
        // A checked change reaches the adapter listener only if one is set at the moment of the
        // event.
        detailsView.setListener(new NewDetailsView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChangeDetails(SizeEditAModel sizeEditAModel) {
                if (listener != null) {
                    listener.onCheckedChangeDetails(sizeEditAModel);
                }
            }
        });
        return detailsView;
    }

    @Override
    protected void bindView(View view, SizeEditAModel model) {
        // Uses the view passed in rather than the detailsView field, so each row is bound to its
        // own model.
        NewDetailsView detailsView = (NewDetailsView) view;
        detailsView.setData(model);
    }
}
