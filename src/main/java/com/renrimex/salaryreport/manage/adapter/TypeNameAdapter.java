/*
 * Shows plain strings as a list of TypeNameView cells, with one new view per item, each given its
 * string through setData.
 */
package com.renrimex.salaryreport.manage.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.manage.view.TypeNameView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class TypeNameAdapter extends AutoSizeListViewAdapter<String> {
    @Override
    protected View createView(String s) {
        return new TypeNameView(BaseApplication.getApp(),null);
    }

    @Override
    protected void bindView(View view, String s) {
        ((TypeNameView)view).setData(s);
    }
}
