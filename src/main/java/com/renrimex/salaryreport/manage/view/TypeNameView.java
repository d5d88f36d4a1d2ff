/*
 * Shows a single type name: setData writes the given string into the tv_type_name text view that
 * ViewMapping binds from view_type_name.
 */
package com.renrimex.salaryreport.manage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

/**
 * Description: 类型名称
 */
@ViewMapping(R.layout.view_type_name)
public class TypeNameView extends BaseView {
    @ViewMapping(R.id.tv_type_name)
    private TextView tvTypeName;

    public TypeNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String typeName) {
        tvTypeName.setText(typeName);
    }

}
