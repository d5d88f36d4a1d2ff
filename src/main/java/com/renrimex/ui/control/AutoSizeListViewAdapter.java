/*
 * Base adapter over a list of T. Subclasses create a row view once and bind an item to it on every
 * call. setData swaps the list and notifies the attached view, and while no list is set getCount
 * reports zero rows.
 */
package com.renrimex.ui.control;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AutoSizeListViewAdapter<T> extends BaseAdapter {

    private List<T> data;

    public void setData(List<T> list) {
        data = list;
        Log.d("ASL", hashCode() + " setData:" + data.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data == null) {
            Log.d("ASL", hashCode() + " getCount:" + data);
            return 0;
        }
        else {
            Log.d("ASL", hashCode() + " getCount:" + data.size());
            return data.size();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip createView, so createView should only build structure and bindView
        // must set every item-dependent value.
        if (convertView == null) {
            convertView = createView(data.get(position));
        }
        bindView(convertView, data.get(position));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    protected abstract void bindView(View view, T data);

    protected abstract View createView(T data);

}
