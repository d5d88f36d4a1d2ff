/*
 * Backs a plain list of SizeEditAModel rows. Each row is drawn by a DeliverGoodsBaoItemView that
 * also receives the shared TailorModel and the list of checked entries. setData replaces all three
 * and redraws, while setCheckedData swaps only the checked list. Four kinds of row event (change,
 * check, binding and long click) are forwarded from each item view to the single
 * ManageViewListener set on the adapter.
 */
package com.renrimex.salaryreport.goods.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.salaryreport.goods.view.DeliverGoodsBaoItemView;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;

import java.util.ArrayList;
import java.util.List;

public class DeliverGoodsSizeBaoAdapter extends BaseAdapter {
    private List<SizeEditAModel> data = new ArrayList<>();
    /**
     * This field is kept by reference and handed to every row, so the rows and the caller work on
     * the same list object.
     */
    List<SizeEditAModel> listCheckedMode = new ArrayList<>();
    private TailorModel tailorModel;
    private ManageViewListener listener;

    /**
     * The redraw runs only after all three fields are set, so no row binds a new data list with an
     * old owner or an old checked list.
     */
    public void setData(List<SizeEditAModel> data, TailorModel tailorModel,List<SizeEditAModel> listCheckedMode) {
        this.data = data;
        this.tailorModel = tailorModel;
        this.listCheckedMode = listCheckedMode;
        notifyDataSetChanged();
    }

    public void setCheckedData(List<SizeEditAModel> listCheckedMode) {
        this.listCheckedMode = listCheckedMode;
        notifyDataSetChanged();
    }

    public DeliverGoodsSizeBaoAdapter.ManageViewListener getListener() {
        return listener;
    }

    public void setListener(DeliverGoodsSizeBaoAdapter.ManageViewListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(final int i, final View view, ViewGroup viewGroup) {
        // A recycled row arrives as the convert view and must be a DeliverGoodsBaoItemView. Only
        // brand-new rows get a listener attached.
        DeliverGoodsBaoItemView itemView = (DeliverGoodsBaoItemView) view;
        if (itemView == null) {
            itemView = new DeliverGoodsBaoItemView(BaseApplication.getApp(), null);
            itemView.setListener(new DeliverGoodsBaoItemView.ManageViewListener() {
                @Override
                public void onChanged() {
                    // The adapter's listener field is read when the event fires, not when the row
                    // is built. A listener set after rows exist therefore still gets their events,
                    // and with no listener set the events are dropped.
                    if (listener != null) {
                        listener.onChanged();
                    }
                }

                @Override
                public void onChecked(SizeEditAModel model, boolean check) {
                    if (listener != null) {
                        listener.onChecked(model, check);
                    }
                }

                @Override
                public void onBinding(CraftModel mode) {
                    if (listener != null) {
                        listener.onBinding(mode);
                    }
                }

                @Override
                public void onLongClick(CraftModel mode) {
                    if (listener != null) {
                        listener.onLongClick(mode);
                    }
                }

            });
        }
        // This runs for new and recycled rows alike, rebinding the row to the model at the current
        // position.
        itemView.setData(data.get(i), tailorModel, listCheckedMode);
        return itemView;
    }

    public interface ManageViewListener {
        void onChanged();

        void onChecked(SizeEditAModel modelscheck, boolean a);

        void onBinding(CraftModel model);

        void onLongClick(CraftModel model);
    }
}
