/*
 * Waiting indicator whose content comes entirely from the layout named in its ViewMapping
 * annotation; it adds no behavior to BaseView.
 */
package com.renrimex.control;

import android.content.Context;
import android.util.AttributeSet;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.view_waiting)
public class WaitingView extends BaseView {

    public WaitingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }
}
