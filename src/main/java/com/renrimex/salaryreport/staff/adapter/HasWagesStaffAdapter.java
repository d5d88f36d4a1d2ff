/*
 * Loads pages of HaveSalaryStrffModel rows for one employee through a single MyManager request.
 * The request is filtered by a date range and an optional staff value, and the adapter keeps the
 * total salary it returns. update and updateStaff change the filters and call onRefresh, which
 * leads back into loadData. Each row is a HaveStaffSalaryView built with typeBool, and its clicks
 * reach one adapter-level listener.
 */
package com.renrimex.salaryreport.staff.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.salaryreport.staff.model.HasBeenOutModel;
import com.renrimex.salaryreport.staff.model.HaveSalaryStrffModel;
import com.renrimex.salaryreport.staff.view.HaveStaffSalaryView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class HasWagesStaffAdapter extends GpMiscListViewAdapter<HaveSalaryStrffModel> {
    private long employeeId;

    public double getAllSalary() {
        return allSalary;
    }

    private double allSalary;

    /**
     * type is boxed, may be null and is passed unchanged to every request.
     */
    public HasWagesStaffAdapter(long employeeId, Integer type, boolean typeBool) {
        this.employeeId = employeeId;
        this.type = type;
        this.typeBool = typeBool;
    }

    private boolean typeBool;

    private Integer type;

    public HaveSalaryStaffViewListener getListeners() {
        return listeners;
    }

    public void setListeners(final HaveSalaryStaffViewListener listeners) {
        this.listeners = listeners;
    }

    private HaveSalaryStaffViewListener listeners;

    public interface HaveSalaryStaffViewListener {
        void onItemClick(HaveSalaryStrffModel model);
    }

    private
    Date endTime, beginTime;
    /**
     * Null until updateStaff sets it; sent as it stands with each request.
     */
    private Integer employeeStaff;

    public void update(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        onRefresh();
    }

    //    部门筛选
    public void updateStaff(Integer employeeStaff) {
        // The change test is null-safe. Null to null, or 3 to 3, does nothing, while null to 3, 3
        // to null or 3 to 4 stores the value and refreshes. equals compares Integer values, not
        // identity.
        if (employeeStaff == null ? this.employeeStaff != null : !employeeStaff.equals(this.employeeStaff)) {
            this.employeeStaff = employeeStaff;
            onRefresh();
        }
    }

    @Override
    protected void loadData(int pageIndex) {
        // Missing dates are defaulted and kept in the fields, so later pages reuse the same end
        // time until update runs.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }

        MyManager.getInstance().getSubpackageByEmpId(pageIndex, employeeId, employeeStaff, type, 0L, DateUtil.toString(beginTime, "yyyy-MM-dd"), DateUtil.toString(endTime, "yyyy-MM-dd"), new Action2<String, ResponseDataBody<HasBeenOutModel>>() {
            @Override
            public void run(String error, ResponseDataBody<HasBeenOutModel> body) {
                // A null error means success. No data or no list gives an empty page, and
                // allSalary is replaced only when data is present.
                if (error == null) {
                    if (body.getData() != null) {
                        allSalary = body.getData().allSalary;
                    }
                    if (body.getData() == null || body.getData().list == null) {
                        onLoadData(pageIndex, new ArrayList<HaveSalaryStrffModel>());
                    } else {
                        onLoadData(pageIndex, body.getData().list);
                    }
                } else {
                    onLoadError(error);
                }
            }
        });
    }

    @Override
    protected GpMiscListViewItem<HaveSalaryStrffModel> createView(HaveSalaryStrffModel model) {
        HaveStaffSalaryView view = new HaveStaffSalaryView(BaseApplication.getApp(), null, typeBool);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        view.setListeners(new HaveStaffSalaryView.HaveSalaryStaffViewListener() {
            @Override
            public void onItemClick(HaveSalaryStrffModel model) {
                if (listeners != null) {
                    listeners.onItemClick(model);
                }
            }
        });
        return view;
    }


}
