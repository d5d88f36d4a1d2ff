/*
 * Pages through one employee's subpackages for a cutting record, via
 * MyManager.getSubpackageByEmpId, filtered by finish status and a date range. The constructor
 * decides once, from the XSGJ privilege, whether row views show prices. update stores a new range
 * and calls onRefresh. Each successful response may also carry an allSalary total, which loadData
 * stores while passing the list page to the base adapter.
 */
package com.renrimex.salaryreport.statistics.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.EmployeePrivilege;
import com.renrimex.salaryreport.manage.model.ShoesStatisticsModel;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.salaryreport.staff.model.HaveSalaryStrffModel;
import com.renrimex.salaryreport.statistics.model.StatisticsListModel;
import com.renrimex.salaryreport.statistics.view.StatisticsSubStaffItemView;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class StatisticsSubStaffAdapter extends GpMiscListViewAdapter<HaveSalaryStrffModel> {

    private long tailorId;
    private int isFinish;
    private StatisticsListModel sm;
    private ShoesStatisticsModel data;
    private int all_cut_num;
    private Date beginTime;
    private Date endTime;
    private String emp_id;
    private double allSalary;
    /**
     * This is fixed in the constructor, so a privilege change while the adapter exists is not
     * picked up. Every row view receives this value.
     */
    private boolean isShowPrice = false;

    @Override
    protected boolean isEditable(HaveSalaryStrffModel data) {
        return false;
    }

    @Override
    protected String[] getCommands(HaveSalaryStrffModel data) {
        return new String[]{"作废"};
    }

    public StatisticsSubStaffAdapter(long tailorId, int isFinish, StatisticsListModel sm, int all_cut_num, String emp_id) {
        this.tailorId = tailorId;
        this.isFinish = isFinish;
        this.sm = sm;
        this.all_cut_num = all_cut_num;
        this.emp_id = emp_id;
        // 是否显示价格
        isShowPrice = AccountManager.getInstance().checkPermission(EmployeePrivilege.XSGJ.getCode());
    }

    public void update(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        onRefresh();
    }

    @Override
    protected void loadData(final int pageIndex) {
        // The defaults cover 2018-01-01 through now. Both dates are sent as yyyy-MM-dd strings, so
        // the time of day is dropped; an end moment in the afternoon is sent as its date alone.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }
        // emp_id is parsed with Long.valueOf, so it must hold a decimal number. A null or empty
        // emp_id throws NumberFormatException before any request is made.
        MyManager.getInstance().getSubpackageByEmpId(pageIndex, Long.valueOf(emp_id), isFinish,
                null, tailorId, DateUtil.toString(beginTime, "yyyy-MM-dd"), DateUtil.toString(endTime, "yyyy-MM-dd"), (s, resp) -> {
                    if (s == null) {
                        // allSalary changes only when data is present, so an empty response keeps
                        // the previous total. A null list still produces an empty page.
                        if (resp.getData() != null) {
                            allSalary = resp.getData().allSalary;
                        }
                        if (resp.getData() == null || resp.getData().list == null) {
                            onLoadData(pageIndex, new ArrayList<>());
                        } else {
                            onLoadData(pageIndex, resp.getData().list);
                        }
                    } else {
                        onLoadError(s);
                    }
                });
    }

    @Override
    protected GpMiscListViewItem<HaveSalaryStrffModel> createView(HaveSalaryStrffModel item) {
        return new StatisticsSubStaffItemView(BaseApplication.getApp(), null, isFinish, isShowPrice);
    }
}
