/*
 * Loads pages of HaveSalaryStrffModel rows for one employee over a date range through MyManager,
 * choosing one of two requests by the constructor's type and typeBool. It records the total salary
 * returned with each page. update sets the range and calls onRefresh, which leads to loadData, and
 * unset dates get defaults on the first load. Rows are HaveStaffSalary1View items whose clicks go
 * to one adapter-level listener.
 */
package com.renrimex.salaryreport.staff.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.salaryreport.staff.model.HasBeenOutModel;
import com.renrimex.salaryreport.staff.model.HaveSalaryStrffModel;
import com.renrimex.salaryreport.staff.view.HaveStaffSalary1View;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

//    计件员工的已结清未结清
public class HasWagesStaff1Adapter extends GpMiscListViewAdapter<HaveSalaryStrffModel> {
    private long employeeId;

    /**
     * Zero until a response with data arrives; each such response overwrites it, whichever request
     * branch produced it.
     */
    public double getAllSalary() {
        return allSalary;
    }

    private double allSalary;

    /**
     * type and typeBool are fixed here and decide, on every load, which request is made.
     */
    public HasWagesStaff1Adapter(long employeeId, int type, boolean typeBool) {
        this.employeeId = employeeId;
        this.type = type;
        this.typeBool = typeBool;
    }

    private boolean typeBool;

    private int type;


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
     * Passing null for either date makes the next load use that date's default.
     */
    public void update(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        onRefresh();
    }

    @Override
    protected void loadData(int pageIndex) {
        // Defaults are kept in the fields, so the end time chosen on the first load is reused for
        // later pages until update is called again.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }
        // Only type 0 with typeBool set takes the first request, which sends the constant 1
        // together with type. For example, type 0 with typeBool false, or type 2 with typeBool
        // true, falls to the second request, which sends 0 and omits type. Both requests send the
        // dates as yyyy-MM-dd strings.
        if (type == 0 && typeBool) {
            //        未发放工资 获取工资单明细
            MyManager.getInstance().getEmpSalaryTailorList(pageIndex, employeeId, 1, type, DateUtil.toString(beginTime, "yyyy-MM-dd"), DateUtil.toString(endTime, "yyyy-MM-dd"), new Action2<String, ResponseDataBody<HasBeenOutModel>>() {
                @Override
                public void run(String error, ResponseDataBody<HasBeenOutModel> body) {
                    // Both callbacks handle results the same way: a null error means success,
                    // missing data or a missing list becomes an empty page, and allSalary changes
                    // only when data is present.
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
        } else {

//                计算工资 /已发放 / 结清工资 对账单明细
            MyManager.getInstance().getEmpSalaryLists(pageIndex, employeeId, 0, DateUtil.toString(beginTime, "yyyy-MM-dd"), DateUtil.toString(endTime, "yyyy-MM-dd"), new Action2<String, ResponseDataBody<HasBeenOutModel>>() {
                @Override
                public void run(String error, ResponseDataBody<HasBeenOutModel> body) {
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
    }

    @Override
    protected GpMiscListViewItem<HaveSalaryStrffModel> createView(HaveSalaryStrffModel model) {
        HaveStaffSalary1View view = new HaveStaffSalary1View(BaseApplication.getApp(), null);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        view.setListeners(new HaveStaffSalary1View.HaveSalaryStaffViewListener() {
            @Override
            public void onItemClick(HaveSalaryStrffModel model) {
                // The listener field is read at click time, so a listener set after rows are built
                // still gets clicks.
                if (listeners != null) {
                    listeners.onItemClick(model);
                }
            }
        });
        return view;
    }


}
