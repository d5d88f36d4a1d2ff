/*
 * Loads tailor records through HomeManager.getTailorLists, filtered by name, flag and date range,
 * and keeps the totals the server reports. update, updateFlag and updateDate each store a filter
 * and call onRefresh. Each successful load refreshes total and mcount for getTotal and getMcount.
 * Rows are TailorItemView instances built with the visibility given to the constructor.
 */
package com.renrimex.salaryreport.home.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.home.view.TailorItemView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TailorAdapter extends GpMiscListViewAdapter<TailorModel> {
    private Date beginTime;
    private Date endTime;
    private String name = "";
    private String type;
    private boolean visibility;
    private int total = 0;
    /**
     * Starts as null and is sent unchanged to getTailorLists on every load.
     */
    private Integer flag = null;
    private int mcount;

    @Override
    protected String[] getCommands(TailorModel item) {
        return new String[]{"作废",};
    }

    /**
     * name must not be null, since equals is called on it. An unchanged name does not reload.
     */
    public void update(String name) {
        if (!name.equals(this.name)) {
            this.name = name;

            onRefresh();
        }
    }
    public void updateFlag(Integer flag) {
        if (flag!= (this.flag)) {
            this.flag = flag;
            onRefresh();
        }
    }

    /**
     * Null dates are replaced by defaults on the next load.
     */
    public void updateDate(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;

        onRefresh();
    }

    public TailorAdapter(String type, boolean visibility) {
        this.type = type;
        this.visibility = visibility;
    }


    @Override
    protected boolean isEditable(TailorModel item) {
        // Editable when status is 0, or when status is 1 and subpkStatus is 0. For example, status
        // 1 with subpkStatus 2 gives false. Both sides of & are evaluated, which is harmless here
        // since they are plain field reads.
        return item.status == 0 || (item.status == 1 & item.subpkStatus == 0);
    }

    @Override
    protected void loadData(final int pageIndex) {
        // The defaults are written into the fields, so endTime stays at the first load's time
        // until updateDate replaces it.
        if (beginTime == null) {
            beginTime = DateUtil.stringToDate("2018-01-01", "yyyy-MM-dd");
        }
        if (endTime == null) {
            endTime = new Date();
        }
        String caij = "caij";
        HomeManager.getInstance().getTailorLists(name, pageIndex, null, flag,  beginTime, endTime, caij, null,
                new Action2<String, ResponseDataBody<List<TailorModel>>>() {
                    @Override
                    public void run(String extra, ResponseDataBody<List<TailorModel>> simpleEntityResponseDataBody) {
                        if (extra == null) {
                            if (simpleEntityResponseDataBody.getData() == null) {
                                // total is taken from every successful response, even one whose
                                // data is null.
                                total = simpleEntityResponseDataBody.getTotal();
                                onLoadData(pageIndex, new ArrayList<TailorModel>());
                            } else {
                                total = simpleEntityResponseDataBody.getTotal();
                                onLoadData(pageIndex, simpleEntityResponseDataBody.getData());
                            }
                            // mcount is set after onLoadData returns, so code run inside
                            // onLoadData still sees the previous count.
                            mcount = simpleEntityResponseDataBody.getCount();
                        } else {
                            onLoadError(extra);
                        }
                    }
                });
    }

    public int getTotal() {
        return total;
    }

    public int getMcount() {
        return mcount;
    }

    @Override
    protected GpMiscListViewItem<TailorModel> createView(TailorModel item) {
        // visibility is fixed at construction and passed to every row.
        TailorItemView view = new TailorItemView(BaseApplication.getApp(), null, visibility);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        return view;
    }
}
