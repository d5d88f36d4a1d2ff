/*
 * Pages through tailor records for one goods item, taken from the StatisticsListModel's goods_id,
 * for a given status and employee within a date range. updateDate stores the range and calls
 * onRefresh. loadData sends the stored values to StatisticsManager and hands the page, or an empty
 * list, to the base adapter.
 */
package com.renrimex.salaryreport.statistics.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.statistics.StatisticsManager;
import com.renrimex.salaryreport.statistics.model.StatisticsListModel;
import com.renrimex.salaryreport.statistics.model.StatisticsProdModel;
import com.renrimex.salaryreport.statistics.view.StatisticsProdView;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class StatisticsProdAdapter extends GpMiscListViewAdapter<StatisticsProdModel> {

    private int status;
    private String emp_id;
    private StatisticsListModel sm;
    private Date beginTime;
    private Date endTime;

    /**
     * The model must be non-null, since loadData reads its goods_id and every row view receives
     * it.
     */
    public StatisticsProdAdapter(int status, String emp_id, StatisticsListModel sm) {
        this.status = status;
        this.emp_id = emp_id;
        this.sm = sm;
    }

    public void updateDate(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        onRefresh();
    }

    @Override
    protected void loadData(final int pageIndex) {
        // Dates left null default to 2018-01-01 through now. Once set they stay in the fields, so
        // later pages query the same range.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }
        StatisticsManager.getInstance()
                .getTailorListByGoodsIdAndEmpId(status, emp_id, sm.goods_id, pageIndex, beginTime, endTime, (s, resp) -> {
                    // Success with null data yields an empty page. A non-null first argument is
                    // reported through onLoadError.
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
    protected GpMiscListViewItem<StatisticsProdModel> createView(StatisticsProdModel item) {
        return new StatisticsProdView(BaseApplication.getApp(), null, sm, status, emp_id);
    }
}
