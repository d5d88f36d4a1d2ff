/*
 * Adapts a list of EditSizeColorModel entries into NotAllCodeView rows for an auto-sizing list.
 * createView builds a row and wires its three callbacks to this adapter's single listener, and
 * bindView pushes the model into the row. Each forwarding callback reads the listener field when
 * the event fires, so a listener set after rows exist still receives their events, and with no
 * listener set events are dropped.
 */
package com.renrimex.salaryreport.tailor.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;
import com.renrimex.salaryreport.tailor.view.NotAllCodeView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class NotAllCodeAdapter extends AutoSizeListViewAdapter<EditSizeColorModel> {
    public NotAllCodeListener getListener() {
        return listener;
    }
    public void setListener(NotAllCodeListener listener) {
        this.listener = listener;
    }

    private NotAllCodeListener listener;
    @Override
    protected View createView(EditSizeColorModel editSizeColorModel) {
        // Rows are built on the application context with no attributes; the model, its click
        // handlers and its subtotal are attached later, when bindView calls setData.
        NotAllCodeView view = new NotAllCodeView(BaseApplication.getApp(), null);
        view.setListener(new NotAllCodeView.NotAllCodeViewListener() {
            @Override
            public void onChanged() {
                if (listener!=null){
                    listener.onChanged();
                }
            }
            @Override
            public void onDelete(EditSizeColorModel data) {
                if (listener!=null){
                    listener.onDelete(data);
                }
            }
            @Override
            public void onColorChanged(EditSizeColorModel data) {
                if (listener!=null){
                    listener.onColorChanged(data);
                }
            }
        });
        return view;
    }

    @Override
    protected void bindView(View view, EditSizeColorModel editSizeColorModel) {
        // The cast holds because createView in this adapter only ever returns a NotAllCodeView.
        NotAllCodeView v = (NotAllCodeView) view;
        v.setData(editSizeColorModel);
    }

    public interface NotAllCodeListener{
        void onChanged();
        void onDelete(EditSizeColorModel data);
        void onColorChanged(EditSizeColorModel data);
    }

}
