/*
 * Loads pages of TailorModel records for one history id from HomeManager, filtered by user name
 * and a date range, and shows them as HomeOrderItem rows. update and updateName change the filters
 * and call onRefresh, which goes through the base list adapter to reload. After each successful
 * page the server's total is kept in mcount and pushed to the HomeOrderListener.
 */
package com.renrimex.salaryreport.tailor.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.home.view.HomeOrderItem;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TailorHistoryItemAdapter extends GpMiscListViewAdapter<TailorModel> {
    /**
     * Only passed to each HomeOrderItem row; it is not sent with the request.
     */
    private long type;
    private Date beginTime,endTime;
    private String userName="";
    private Long historyId;
    /**
     * Total from the latest successful response; 0 until one arrives, and unchanged after an
     * error.
     */
    private int mcount;
    private HomeOrderListener listenersd;
    public TailorHistoryItemAdapter(long type, Long historyId) {
        this.type = type;
        this.historyId = historyId;
    }
    public HomeOrderListener getListenersd() {
        return listenersd;
    }
    public void setListenersd(HomeOrderListener listenersd) {
        this.listenersd = listenersd;
    }
    public void update(Date beginTime,Date endTime){
        this.beginTime = beginTime;
        this.endTime = endTime;
        onRefresh();
    }
    public void updateName(String name) {
        // name must be non-null, since equals is called on it; an unchanged name causes no reload.
        if(!name.equals(userName)) {
            userName = name;
            onRefresh();
        }
    }
    @Override
    protected void loadData(final int pageIndex) {
        // Missing bounds are filled with a fixed start date and the current time and stored in the
        // fields, so later pages reuse the same range.
        if (beginTime==null){
            beginTime = DateUtil.stringToDate("2018-01-01","yyyy-MM-dd");
        }
        if (endTime==null){
            endTime = new Date();
        }
        HomeManager.getInstance().getTailorLists(userName, pageIndex, null ,null, beginTime,endTime,null,historyId, new Action2<String, ResponseDataBody<List<TailorModel>>>() {
            @Override
            public void run(String error, ResponseDataBody<List<TailorModel>> data) {
                if (error == null) {
                    // A null list becomes an empty page, so the base adapter still gets an
                    // onLoadData call for this page index.
                    if (data.getData() == null) {
                        onLoadData(pageIndex, new ArrayList<TailorModel>());
                    } else {
                        onLoadData(pageIndex, data.getData());
                    }
                    mcount = data.getTotal();
                    if (listenersd != null) {
                        listenersd.onUpdate(mcount);
                    }
                } else {
                    onLoadError(error);
                }
            }
        });
    }

    @Override
    protected GpMiscListViewItem<TailorModel> createView(TailorModel object) {
        HomeOrderItem item =new HomeOrderItem(BaseApplication.getApp(), null, this.type);
        item.setTopLineVisibility(false);
        item.setBottomLineVisibility(false);
        return item;
    }

    @Override
    protected int itemSpace() {
        return 0;
    }

    public int getMcount() {
        return mcount;
    }

    public interface HomeOrderListener{
        void onUpdate(int count);
    }
}
