/*
 * Lists SizeEditModel entries as GoodsSizeItemView rows with at most one selected position, held
 * in selectItem, where -1 means none. A tap toggles the tapped row. Re-tapping the selected row
 * clears it and reports null to the listener, and tapping another row selects it and reports its
 * model. The list then redraws, so only one row is bound as selected.
 */
package com.renrimex.salaryreport.goods.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.goods.view.GoodsSizeItemView;
import com.renrimex.salaryreport.subpackage.model.SizeEditModel;

import java.util.ArrayList;
import java.util.List;

public class ManageGoodsSizeAdapter extends BaseAdapter {
    private List<SizeEditModel> data = new ArrayList<>();
    /**
     * Holds the selected position, or -1 when no row is selected.
     */
    private int selectItem = -1;
    private ManageGoodsSizeViewListener listener;

    public void setListener(ManageGoodsSizeViewListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws at once.
     */
    public void setData(List<SizeEditModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Only stores the position, which shows the next time rows are bound. The listener is not
     * told.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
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
        GoodsSizeItemView itemView = (GoodsSizeItemView) view;
        if (itemView == null) {
            itemView = new GoodsSizeItemView(BaseApplication.getApp(), null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 位置取自本次绑定，重用的视图也按当前位置选择
                    int i = (Integer) view.getTag();
                    // For example, with selectItem at 1, tapping row 1 sets it to -1 and reports
                    // null, while tapping row 3 sets it to 3 and reports data.get(3).
                    if (selectItem == i) {
                        selectItem = -1;
                        if (listener != null) {
                            listener.onSizeSelect(null);
                        }
                    } else {
                        selectItem = i;
                        if (listener != null) {
                            listener.onSizeSelect(data.get(i));
                        }

                    }
                    // The redraw rebinds the old selected row as unselected and the new one as
                    // selected.
                    notifyDataSetChanged();
                }
            });
        }
        // The tag is refreshed on every bind so that the click handler reads this row's current
        // position.
        itemView.setTag(i);
        if (selectItem == i) {
            itemView.setData(data.get(i), true);
        } else {
            itemView.setData(data.get(i), false);
        }
        return itemView;
    }

    public interface ManageGoodsSizeViewListener {
        void onSizeSelect(SizeEditModel sizeEditModel);
    }
}
