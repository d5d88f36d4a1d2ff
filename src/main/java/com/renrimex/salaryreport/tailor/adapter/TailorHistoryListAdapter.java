/*
 * Lists history entries from HomeManager.historyList as TailorHistoryListItemView rows, handing
 * the type string from the constructor to every row. The request does not take pageIndex, so one
 * response carries the whole list.
 */
package com.renrimex.salaryreport.tailor.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.home.HomeManager;
import com.renrimex.salaryreport.tailor.model.TailorHistoryItemModel;
import com.renrimex.salaryreport.tailor.view.TailorHistoryListItemView;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.ArrayList;
import java.util.List;

public class TailorHistoryListAdapter extends GpMiscListViewAdapter<TailorHistoryItemModel> {

    /**
     * Only forwarded to each row view; it is not used in the request.
     */
    private String type;
    public  TailorHistoryListAdapter(String type){
        this.type = type;
    }

    @Override
    protected void loadData(final int pageIndex) {
        HomeManager.getInstance().historyList(new Action2<String, ResponseDataBody<List<TailorHistoryItemModel>>>() {
            @Override
            public void run(String error, ResponseDataBody<List<TailorHistoryItemModel>> data) {
                if (error==null){
                    if (data.getData()==null){
                        onLoadData(pageIndex,new ArrayList<TailorHistoryItemModel>());
                    }else {
                        onLoadData(pageIndex,data.getData());
                        // setNoMore is called right after a non-null list is loaded, because the
                        // single request is not paged; a null list is loaded as an empty page
                        // without this call.
                        setNoMore();
                    }
                }else {
                    onLoadError(error);
                }
            }
        });
    }

    @Override
    protected GpMiscListViewItem<TailorHistoryItemModel> createView(TailorHistoryItemModel object) {
        return new TailorHistoryListItemView(BaseApplication.getApp(),null,type);
    }
}
