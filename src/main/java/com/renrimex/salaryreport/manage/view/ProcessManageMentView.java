/*
 * Row for one employee-bound process, showing the craft name, the price in yuan, and the assigned
 * employee's name when there is one.
 */
package com.renrimex.salaryreport.manage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.BaseView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.SytStringFormatUtil;

@ViewMapping(R.layout.view_process_management)
public class ProcessManageMentView extends BaseView {
    @ViewMapping(R.id.view_staff_header)
    private ImageView viewStaffHeader;
    @ViewMapping(R.id.tv_process_type)
    private TextView tvProcessType;
    @ViewMapping(R.id.iv_selected)
    private ImageView ivSelected;
    @ViewMapping(R.id.tv_process_name)
    private TextView tvProcessName;
    @ViewMapping(R.id.view_layout)
    private LinearLayout viewLayout;
    @ViewMapping(R.id.tv_process_num)
    private TextView tvProcessNum;

    public ProcessManageMentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Price goes through SytStringFormatUtil with the 元 suffix. The avatar and selection icon are
     * left as the layout sets them.
     */
    public void setData(EmployeeBindingProcess employeeBindingProcess){
        tvProcessType.setText(employeeBindingProcess.craft_name);
        SytStringFormatUtil.setTextMoney(tvProcessNum,employeeBindingProcess.price,"元");
        // With no employee name the whole name row is hidden. The name text view keeps whatever it
        // held before, but it cannot be seen.
        if(!StringUtil.isEmpty(employeeBindingProcess.employee_name)){
            viewLayout.setVisibility(VISIBLE);
            tvProcessName.setText(employeeBindingProcess.employee_name);
        }else{
            viewLayout.setVisibility(GONE);
        }
    }
}
