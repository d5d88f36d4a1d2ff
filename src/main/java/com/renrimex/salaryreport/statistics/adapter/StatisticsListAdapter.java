/*
 * Pages through goods statistics for one employee, filtered by a name string, a status and a date
 * range. Each setter stores its filter and calls onRefresh so the list reloads with it. loadData
 * passes the current filters and the requested page to StatisticsManager. Every row is a
 * StatisticsListView built with the adapter's status and emp_id.
 */
package com.renrimex.salaryreport.statistics.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.statistics.StatisticsManager;
import com.renrimex.salaryreport.statistics.model.StatisticsListModel;
import com.renrimex.salaryreport.statistics.view.StatisticsListView;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class StatisticsListAdapter extends GpMiscListViewAdapter<StatisticsListModel> {

    private String emp_id;
    private String name = "";
    private int status = 1;
    private Date beginTime;
    private Date endTime;

    public StatisticsListAdapter(String emp_id) {
        this.emp_id = emp_id;
    }

    public void update(String name) {
        // The list reloads only when the name differs from the stored one, so repeating the same
        // search string sends no new request. name must not be null, since equals is called on it.
        if (!name.equals(this.name)) {
            this.name = name;
            onRefresh();
        }
    }

    public void updateDate(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        onRefresh();
    }

    public void updateStatus(int status) {
        this.status = status;
        onRefresh();
    }

    @Override
    protected void loadData(final int pageIndex) {
        // Unset dates fall back to 2018-01-01 through the current time. The defaults are written
        // into the fields, so later pages reuse the same range.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }
        StatisticsManager.getInstance()
                .getGoodsListByEmpId(name, status, emp_id, pageIndex, beginTime, endTime, (s, resp) -> {
                    // A null first callback argument means success. A response with no data is
                    // delivered as an empty page rather than as an error.
                    if (s == null) {
                        if (resp.getData() == null) {
                            onLoadData(pageIndex, new ArrayList<>());
                        } else {
                            onLoadData(pageIndex, resp.getData());
                        }
                    } else {
                        onLoadError(s);
                    }
                });
    }

    @Override
    protected GpMiscListViewItem<StatisticsListModel> createView(StatisticsListModel item) {
        return new StatisticsListView(BaseApplication.getApp(), null, status, emp_id);
    }
}
