/*
 * Loads salary records page by page from MyManager for a date range and keeps the totals from the
 * replies for callers. loadData fills in default bounds, formats them as yyyy-MM-dd and asks
 * getSalaryAbout for the page; the callback copies totals into dataModel and hands the record
 * list, or the error, back to the base adapter. update changes the range and restarts loading
 * through onRefresh, and getAllSalary exposes the stored totals.
 */
package com.renrimex.salaryreport.my.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.salaryreport.my.model.WageStatisticsDataModel;
import com.renrimex.salaryreport.my.model.WageStatisticsModel;
import com.renrimex.salaryreport.my.view.WagesStatisticsView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class WagesStatisticsAdapter extends GpMiscListViewAdapter<WageSalaryinfoVOList> {
    /**
     * Range bounds; both stay null until loadData fills the defaults, a fixed start day and the
     * current moment.
     */
    private Date beginTime;
    private Date endTime;
    /**
     * Totals from replies that carried data; null until the first successful reply.
     */
    private WageStatisticsDataModel dataModel;

    /**
     * Reloads only when either bound differs by equals, so passing the same dates does nothing; it
     * dereferences the stored dates, so it expects a load to have set them first.
     */
    public void update(Date beginTime, Date endTime) {
        if (!this.beginTime.equals(beginTime) || !this.endTime.equals(endTime)) {
            this.beginTime = beginTime;
            this.endTime = endTime;
            onRefresh();
        }
    }

    /**
     * Returns null before any successful reply; otherwise the adapter's own object, which later
     * replies update in place.
     */
    public WageStatisticsDataModel getAllSalary() {

        return dataModel;
    }

    @Override
    protected void loadData(int pageIndex) {
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }

        // The same pageIndex goes to the request and back into onLoadData, tying each reply to the
        // page that asked for it.
        MyManager.getInstance().getSalaryAbout(pageIndex,
                DateUtil.toString(beginTime, "yyyy-MM-dd"),
                DateUtil.toString(endTime, "yyyy-MM-dd"),
                new Action2<String, ResponseDataBody<WageStatisticsModel>>() {
                    @Override
                    public void run(String errorMsg, ResponseDataBody<WageStatisticsModel> reply) {
                        if (errorMsg == null) {
                            // Created once and then reused, so getAllSalary keeps returning the
                            // same object.
                            if (dataModel == null) {
                                dataModel = new WageStatisticsDataModel();
                            }
                            // Only three totals are copied and allSalary is not carried over; a
                            // reply without data leaves the previous totals in place.
                            if (reply.getData() != null) {
                                dataModel.allSalaryJiekuan = reply.getData().allSalaryJiekuan;
                                dataModel.allSalaryWeijie = reply.getData().allSalaryWeijie;
                                dataModel.allSalaryYijie = reply.getData().allSalaryYijie;
                            }

                            // A missing body or list is reported as an empty page, not as an
                            // error.
                            if (reply.getData() == null || reply.getData().salaryinfoVOList == null) {
                                onLoadData(pageIndex, new ArrayList<>());
                            } else {
                                onLoadData(pageIndex, reply.getData().salaryinfoVOList);
                            }
                        } else {
                            // Any non-null errorMsg ends the load as an error and leaves dataModel
                            // untouched.
                            onLoadError(errorMsg);
                        }
                    }
                });
    }

    @Override
    protected GpMiscListViewItem<WageSalaryinfoVOList> createView(WageSalaryinfoVOList data) {

        // Only the bottom divider line is shown on these rows.
        WagesStatisticsView v = new WagesStatisticsView(BaseApplication.getApp(), null);
        v.setTopLineVisibility(false);
        v.setBottomLineVisibility(true);
        return v;
    }
}
