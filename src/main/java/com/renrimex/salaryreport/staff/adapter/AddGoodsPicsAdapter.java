/*
 * Adapts GoodsPicsModel items to AddGoodsPicsView rows for an auto-sizing list and relays each
 * row's click to one listener held by the adapter. createView builds a row and wires its click,
 * and bindView pushes a model into an existing row.
 */
package com.renrimex.salaryreport.staff.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.staff.model.GoodsPicsModel;
import com.renrimex.salaryreport.staff.view.AddGoodsPicsView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class AddGoodsPicsAdapter extends AutoSizeListViewAdapter<GoodsPicsModel> {
    private AddGoodsPicsViewListener listener;

    public interface AddGoodsPicsViewListener {
        void onItemClick(GoodsPicsModel model);
    }

    public AddGoodsPicsViewListener getListener() {
        return listener;
    }

    public void setListener(AddGoodsPicsViewListener  listener) {
        this.listener = listener;
    }
    @Override
    protected View createView(GoodsPicsModel model) {
        AddGoodsPicsView view = new AddGoodsPicsView(BaseApplication.getApp(), null);
        view.setListener(new AddGoodsPicsView.AddGoodsPicsViewListener() {
            @Override
            public void onItemClick(GoodsPicsModel model) {
                // The field is read when the click happens, not when the row is built, so a
                // listener set after rows exist still gets clicks; with none set, the click is
                // dropped.
                if (listener != null){
                    listener.onItemClick(model);
                }
            }
        });
        return view;
    }

    @Override
    protected void bindView(View item, GoodsPicsModel model) {
        // The cast relies on every row having been made by createView.
        AddGoodsPicsView view = (AddGoodsPicsView) item;
        view.setData(model);
    }

}
