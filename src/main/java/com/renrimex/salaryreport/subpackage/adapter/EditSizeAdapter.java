/*
 * Shows each SizeEditModel in an EditSizeView and relays any row's onChanged to a single optional
 * listener on the adapter. createView attaches the relay and bindView loads the model into the
 * view.
 */
package com.renrimex.salaryreport.subpackage.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;
import com.renrimex.salaryreport.subpackage.view.EditSizeView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class EditSizeAdapter extends AutoSizeListViewAdapter<SizeEditModel> {

    public interface EditSizeListener {

        public void onChanged();
    }

    private EditSizeListener listener;
    public EditSizeAdapter() {
    }

    public EditSizeListener getListener() {
        return listener;
    }

    public void setListener(EditSizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView(SizeEditModel data) {
        EditSizeView editSizeView = new EditSizeView(BaseApplication.getApp());
        // The listener field is read when the event fires, so setting or replacing it later also
        // covers existing rows; with no listener set, the event is dropped.
        editSizeView.setListener(new EditSizeView.EditSizeListener() {
            @Override
            public void onChanged() {
                if (listener != null) {
                    listener.onChanged();
                }
            }
        });
        return editSizeView;


    }

    @Override
    protected void bindView(View view, SizeEditModel model) {
        // The cast holds because createView only returns EditSizeView instances.
        EditSizeView sizeView = (EditSizeView) view;
        sizeView.setData(model);
    }

}
