/*
 * Lists EditSizeColorModel entries as GoodsSizeColorItemView rows with at most one selected
 * position, held in selectItem, where -1 means none. Tapping a row toggles it. Tapping the
 * selected row clears the selection and reports null to the listener, and tapping any other row
 * selects it and reports its model. Either way the list redraws, so only the selected row is bound
 * as selected.
 */
package com.renrimex.salaryreport.goods.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.goods.view.GoodsSizeColorItemView;
import com.renrimex.salaryreport.subpackage.model.EditSizeColorModel;

import java.util.ArrayList;
import java.util.List;

public class ManageGoodsColorAdapter extends BaseAdapter {
    private List<EditSizeColorModel> data = new ArrayList<>();
    /**
     * Holds the selected position, or -1 for none. Positions are never negative, so -1 matches no
     * row.
     */
    int selectItem = -1;
    private ManageGoodsColorViewListener listener;

    /**
     * Only replaces the list reference. This method itself does not trigger a redraw.
     */
    public void setData(List<EditSizeColorModel> data) {
        this.data = data;
    }

    /**
     * Sets the selection from outside and redraws, without telling the listener.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    public void setListener(ManageGoodsColorViewListener listener) {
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        GoodsSizeColorItemView itemView = (GoodsSizeColorItemView) view;
        if (itemView == null) {
            itemView = new GoodsSizeColorItemView(BaseApplication.getApp(), null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 位置取自本次绑定，重用的视图也按当前位置选择
                    int i = (Integer) view.getTag();
                    // For example, with selectItem at 2, tapping row 2 sets it to -1 and reports
                    // null, while tapping row 4 sets it to 4 and reports data.get(4).
                    if (selectItem == i) {
                        selectItem = -1;
                        if (listener != null) {
                            listener.onColorSelect(null);
                        }
                    } else {
                        selectItem = i;
                        if (listener != null) {
                            listener.onColorSelect(data.get(i));
                        }
                    }
                    // The redraw rebinds the previously selected row as unselected.
                    notifyDataSetChanged();
                }
            });
        }
        // The tag must be set on every bind, because the click handler reads the position from it.
        itemView.setTag(i);
        if (selectItem == i) {
            itemView.setData(data.get(i), true);
        } else {
            itemView.setData(data.get(i), false);
        }
        return itemView;
    }

    public interface ManageGoodsColorViewListener {
        void onColorSelect(EditSizeColorModel colorModel);
    }
}
