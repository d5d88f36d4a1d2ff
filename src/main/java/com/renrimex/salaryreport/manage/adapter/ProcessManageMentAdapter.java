/*
 * Binds EmployeeBindingProcess items to ProcessMentView cells, which show the craft name and
 * selection state, not to ProcessManageMentView.
 */
package com.renrimex.salaryreport.manage.adapter;

import android.view.View;

import com.renrimex.BaseApplication;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.salaryreport.manage.view.ProcessMentView;
import com.renrimex.ui.control.AutoSizeListViewAdapter;

public class ProcessManageMentAdapter extends AutoSizeListViewAdapter<EmployeeBindingProcess> {
    @Override
    protected View createView(EmployeeBindingProcess employeeBindingProcess) {
        return new ProcessMentView(BaseApplication.getApp(),null);
    }

    /**
     * The cast matches the ProcessMentView that createView builds.
     */
    @Override
    protected void bindView(View view, EmployeeBindingProcess employeeBindingProcess) {
        ((ProcessMentView)view).setData(employeeBindingProcess);
    }
}
