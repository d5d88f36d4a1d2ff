/*
 * Lists the cut subpackages of one tailor order, reloading whenever the date range changes.
 * loadData sends the tailor id, finish flag, page and dates to ManageManager.getCutList. The
 * returned subpacks become the rows, and the whole ShoesStatisticsModel is kept for getDatas. Rows
 * are ShoesStatisticsItemView instances offering one command and no edit mode.
 */
package com.renrimex.salaryreport.home.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.manage.ManageManager;
import com.renrimex.salaryreport.manage.model.ShoesStatisticsModel;
import com.renrimex.salaryreport.manage.view.ShoesStatisticsItemView;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class ShoesStatisticsAdapter extends GpMiscListViewAdapter<SizeEditAModel> {
    private Date beginTime;
    private Date endTime;
    private long tailorId;
    private int isFinish;
    /**
     * Holds the last successful response body; it is null before the first success and is not
     * cleared by errors.
     */
    private ShoesStatisticsModel data;

    public void update(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;

        onRefresh();
    }

    public ShoesStatisticsAdapter(long tailorId, int isFinish) {
        this.tailorId = tailorId;
        this.isFinish = isFinish;
    }

    @Override
    protected void loadData(final int pageIndex) {

        // Missing dates get a fixed start date and the current time, and those values stay in the
        // fields for later loads.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }
        ManageManager.getInstance().getCutList(tailorId, isFinish, pageIndex, beginTime, endTime, new Action2<String, ResponseDataBody<ShoesStatisticsModel>>() {
            @Override
            public void run(String extra, ResponseDataBody<ShoesStatisticsModel> simpleEntityResponseDataBody) {
                if (extra == null) {
                    // Stored before the emptiness check, so getDatas reflects this load even when
                    // it yields no rows.
                    data = simpleEntityResponseDataBody.getData();
                    // Any of null data, null subpacks or an empty subpacks list gives an empty
                    // page. For example, a body with three subpacks passes that list straight to
                    // onLoadData.
                    if (simpleEntityResponseDataBody.getData() == null || simpleEntityResponseDataBody.getData().subpacks == null || simpleEntityResponseDataBody.getData().subpacks.size() <= 0) {
                        onLoadData(pageIndex, new ArrayList<SizeEditAModel>());
                    } else {
                        onLoadData(pageIndex, simpleEntityResponseDataBody.getData().subpacks);
                    }
                } else {
                    onLoadError(extra);
                }
            }
        });
    }

    public ShoesStatisticsModel getDatas() {
        return data;
    }


    @Override
    protected String[] getCommands(SizeEditAModel item) {
        // Each row offers exactly one command label.
        return new String[]{"作废",};
    }

    @Override
    protected boolean isEditable(SizeEditAModel item) {
        return false;
    }

    @Override
    protected GpMiscListViewItem<SizeEditAModel> createView(SizeEditAModel item) {
        ShoesStatisticsItemView view = new ShoesStatisticsItemView(BaseApplication.getApp(), null);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        return view;
    }

    @Override
    protected int itemSpace() {
        return 0;
    }
}
