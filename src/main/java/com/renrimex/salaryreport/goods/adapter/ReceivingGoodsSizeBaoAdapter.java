/*
 * Backs a plain list of SizeEditAModel rows drawn by ReceivingGoodsBaoItemView. Each row also
 * receives the shared TailorModel and the list of checked entries. setData replaces all three and
 * redraws, while setCheckedData swaps only the checked list. Change, check and binding events from
 * each row are forwarded to the single ManageViewListener on the adapter.
 */
package com.renrimex.salaryreport.goods.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.goods.model.CraftModel;
import com.renrimex.salaryreport.goods.view.ReceivingGoodsBaoItemView;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;

import java.util.ArrayList;
import java.util.List;

public class ReceivingGoodsSizeBaoAdapter extends BaseAdapter {
    private List<SizeEditAModel> data = new ArrayList<>();
    /**
     * This field is held by reference and passed to every row, so the rows and the caller share
     * one list object.
     */
    List<SizeEditAModel> listCheckedMode = new ArrayList<>();
    private TailorModel tailorModel;
    private ManageViewListener listener;

    /**
     * The redraw comes after all three assignments, so rows never bind a mix of old and new
     * values.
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

    public ReceivingGoodsSizeBaoAdapter.ManageViewListener getListener() {
        return listener;
    }

    public void setListener(ReceivingGoodsSizeBaoAdapter.ManageViewListener listener) {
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
        // The position doubles as the id, so ids change when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, final View view, ViewGroup viewGroup) {
        // A recycled row must be a ReceivingGoodsBaoItemView. The forwarding listener is attached
        // only when a new row is created.
        ReceivingGoodsBaoItemView itemView = (ReceivingGoodsBaoItemView) view;
        if (itemView == null) {
            itemView = new ReceivingGoodsBaoItemView(BaseApplication.getApp(), null);
            itemView.setListener(new ReceivingGoodsBaoItemView.ManageViewListener() {
                @Override
                public void onChanged() {
                    // The listener field is read when the event fires, so a listener set after
                    // rows exist still gets their events. If it is null, the event is dropped.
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

            });
        }
        // New and recycled rows are both rebound here to the model at the current position.
        itemView.setData(data.get(i), tailorModel, listCheckedMode);
        return itemView;
    }

    public interface ManageViewListener {
        void onChanged();

        void onChecked(SizeEditAModel modelsCheck, boolean a);

        void onBinding(CraftModel model);
    }
}
