/*
 * Pages through the subpackages of one cutting record, identified by tailorId and isFinish, within
 * a date range, using ManageManager.getCutList. Rows are read-only and each offers a single
 * command string. update stores a new range and calls onRefresh. Every row view receives the
 * picture URL from the StatisticsListModel along with isFinish and all_cut_num.
 */
package com.renrimex.salaryreport.statistics.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.manage.ManageManager;
import com.renrimex.salaryreport.manage.model.ShoesStatisticsModel;
import com.renrimex.salaryreport.statistics.model.StatisticsListModel;
import com.renrimex.salaryreport.statistics.view.StatisticsSubBossItemView;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class StatisticsSubBossAdapter extends GpMiscListViewAdapter<SizeEditAModel> {

    private long tailorId;
    private int isFinish;
    private StatisticsListModel sm;
    private ShoesStatisticsModel data;
    private int all_cut_num;
    private Date beginTime;
    private Date endTime;

    @Override
    protected boolean isEditable(SizeEditAModel data) {
        return false;
    }

    @Override
    protected String[] getCommands(SizeEditAModel data) {
        return new String[]{"作废"};
    }

    public void update(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        onRefresh();
    }

    public StatisticsSubBossAdapter(long tailorId, int isFinish, StatisticsListModel sm, int all_cut_num) {
        this.tailorId = tailorId;
        this.isFinish = isFinish;
        this.sm = sm;
        this.all_cut_num = all_cut_num;
    }

    @Override
    protected void loadData(final int pageIndex) {
        // With no range chosen, the query covers 2018-01-01 up to the current moment. The defaults
        // stay stored for later pages.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }
        ManageManager.getInstance().getCutList(tailorId, isFinish, pageIndex, beginTime, endTime, (s, resp) -> {
            if (s == null) {
                // The whole response is kept in data before the subpacks check. A null response,
                // null subpacks or an empty subpacks list all become an empty page.
                this.data = resp.getData();
                if (resp.getData() == null || resp.getData().subpacks == null || resp.getData().subpacks.size() < 1) {
                    onLoadData(pageIndex, new ArrayList<>());
                } else {
                    onLoadData(pageIndex, resp.getData().subpacks);
                }
            } else {
                onLoadError(s);
            }
        });
    }

    @Override
    protected GpMiscListViewItem<SizeEditAModel> createView(SizeEditAModel item) {
        // sm must be non-null here, since its pic_url is read for every row.
        return new StatisticsSubBossItemView(BaseApplication.getApp(), null, sm.pic_url, isFinish, all_cut_num);
    }
}
