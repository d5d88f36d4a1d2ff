/*
 * Header strip of size tags in a horizontal list. setData stores the list and binds it to a single
 * reused adapter, whose tag taps are relayed to the host through WarehouseHeaderListener.
 * setChanged marks as checked the tags whose serial_id appears in a given list and redraws them.
 */
package com.renrimex.salaryreport.goods.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.adapter.WarehouseItemAdapter;
import com.renrimex.ui.ViewMapping;
import com.renrimex.ui.control.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.view_warehouse_header)
public class WarehouseHeaderView extends BaseView{
    public WarehouseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewMapping(R.id.hl_warehouse)
    private HorizontalListView hlWarehouse;

    private WarehouseItemAdapter adapter;

    /**
     * Holds the same list reference passed to adapter.setData, so flags set in setChanged are on
     * the models the adapter shows.
     */
    private List<SizeItemModel> modelList = new ArrayList<>();

    private WarehouseHeaderListener listener;

    public WarehouseHeaderListener getListener() {
        return listener;
    }

    public void setListener(WarehouseHeaderListener listener) {
        this.listener = listener;
    }


    public void setData(List<SizeItemModel> sizeTagData){

        // A null list is ignored, so the previous tags and adapter stay as they were.
        if (sizeTagData!=null){

            this.modelList = sizeTagData;

            if (adapter==null){
                adapter = new WarehouseItemAdapter();

                hlWarehouse.setAdapter(adapter);

            }

            adapter.setData(sizeTagData);

            // Replaced on each call; taps are forwarded only when a host listener is set.
            adapter.setListener(new WarehouseItemAdapter.WarehouseItemListener() {
                @Override
                public void onItemChanged(SizeItemModel model) {
                    if (listener!=null){
                        listener.onItemChanged(model);
                    }
                }
            });

        }

    }

    public void setChanged(List<SizeItemModel> changedModel){

        if (modelList!=null){

            // Each tag ends up checked exactly when some changed model has the same serial_id:
            // with tags 1, 2 and 3 and changed models 2 and 5, only tag 2 is checked and the
            // others are cleared.
            for(SizeItemModel model : modelList){

                boolean isHase = false;

                for (SizeItemModel bindModel : changedModel){

                    if (model.serial_id==bindModel.serial_id){
                        isHase = true;
                    }

                }

                if (isHase){
                    model.isChecked = true;
                }else{
                    model.isChecked = false;
                }

            }

            if (adapter==null){
                adapter = new WarehouseItemAdapter();

                hlWarehouse.setAdapter(adapter);

            }

            // Models are changed in place, so a redraw is enough to show the new checked state.
            adapter.notifyDataSetChanged();

        }



    }

    public interface WarehouseHeaderListener{

        void onItemClick();

        void onItemChanged(SizeItemModel model);

    }

}
