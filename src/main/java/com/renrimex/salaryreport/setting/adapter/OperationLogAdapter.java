/*
 * Pages operation log entries into a list filtered by type, user name and date range. Each setter
 * stores its new filter and calls onRefresh, after which the base adapter asks loadData for pages.
 * loadData sends every filter plus the page index to SettingManager. Its callback hands the page's
 * rows, or an empty list, back through onLoadData, or passes the error to onLoadError.
 */
package com.renrimex.salaryreport.setting.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.setting.SettingManager;
import com.renrimex.salaryreport.setting.model.OperationLogModel;
import com.renrimex.salaryreport.setting.view.OperationLogView;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OperationLogAdapter extends GpMiscListViewAdapter<OperationLogModel> {

    /**
     * Starts at -1, so the first update with any other id triggers a refresh.
     */
    private long typeId = -1;
    private String userName = "";
    private Date beginTime, endTime;

    public void updateName(String userName) {
        // Compares references, not text, so a different String object with equal contents still
        // triggers a refresh.
        if (userName != this.userName) {
            this.userName = userName;
            onRefresh();
        }
    }


    public void update(long typeId) {
        if (typeId != this.typeId) {
            this.typeId = typeId;
            onRefresh();
        }
    }

    /**
     * Unlike the other two setters, always refreshes, even when both dates are unchanged.
     */
    public void updateDate(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        onRefresh();
    }

    @Override
    protected void loadData(final int pageIndex) {
        // A missing date defaults to the current moment, and the default is kept in the field for
        // later pages.
        if (beginTime == null)
            beginTime = new Date();
        if (endTime == null)
            endTime = new Date();
        SettingManager.getInstance().getOperationLogList(typeId, userName, pageIndex, beginTime, endTime, new Action2<String, ResponseDataBody<List<OperationLogModel>>>() {
            @Override
            public void run(String error, ResponseDataBody<List<OperationLogModel>> response) {
                if (error == null) {
                    // Null or empty data becomes an empty list, so onLoadData is still called for
                    // this page index.
                    if (response.getData() != null && response.getData().size() > 0)
                        onLoadData(pageIndex, response.getData());
                    else
                        onLoadData(pageIndex, new ArrayList<OperationLogModel>());
                } else {
                    onLoadError(error);
                }
            }
        });


    }

    @Override
    protected GpMiscListViewItem<OperationLogModel> createView(OperationLogModel data) {
        OperationLogView view = new OperationLogView(BaseApplication.getApp(), null);
        // Both divider lines are hidden on every row this adapter creates.
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        return view;
    }


}
