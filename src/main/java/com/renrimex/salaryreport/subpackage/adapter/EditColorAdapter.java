/*
 * Builds an EditColorView for each EditSizeColorModel and forwards every view's delete, change and
 * colour-change callbacks to one adapter-level EditSizeListener. createView sets up the forwarding
 * when a view is made. bindView pushes the model, together with the reSubpackage value given to
 * the constructor, into the view. Events are dropped while no listener is set.
 */
package com.renrimex.salaryreport.subpackage.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.salaryreport.subpackage.view.EditColorView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class EditColorAdapter extends AutoSizeListViewAdapter<EditSizeColorModel> {

    public interface EditSizeListener {

        public void onDelete(EditSizeColorModel model);

        public void onChanged();

        public void onColorChange(EditSizeColorModel model);
    }

    private EditSizeListener listener;
    /**
     * Fixed at construction and passed unchanged to every row in bindView, along with that row's
     * model.
     */
    private int reSubpackage;
    public EditColorAdapter(int reSubpackage) {
        this.reSubpackage = reSubpackage;
    }

    public EditSizeListener getListener() {
        return listener;
    }

    public void setListener(EditSizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView( EditSizeColorModel model) {
        EditColorView editColorView = new EditColorView(BaseApplication.getApp(), null);
        // The forwarding reads the listener field when an event fires, so a listener set after
        // rows exist still receives their events.
        editColorView.setListener(new EditColorView.EditSizeListener() {
            @Override
            public void onChanged() {
                if (listener != null) {
                    listener.onChanged();
                }
            }

            @Override
            public void onColorChange(EditSizeColorModel model) {
                if (listener != null) {
                    listener.onColorChange(model);
                }
            }

            @Override
            public void onDelete(EditSizeColorModel model) {
                if (listener != null) {
                    listener.onDelete(model);
                }
            }
        });
        return editColorView;
    }

    @Override
    protected void bindView(View view, EditSizeColorModel model) {
        // The cast holds because createView always returns an EditColorView.
        EditColorView editColorView = (EditColorView) view;
        editColorView.setData(model,reSubpackage);
    }
}
