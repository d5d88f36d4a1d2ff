/*
 * Loads all entries of one historical wage table in a single request and supports local filtering
 * by goods name. loadData fetches by historyId, shows the rows, stores them in dataList and marks
 * that no more pages follow. filter searches dataList and shows the matches as page 1, or reloads
 * from the server when the key is empty. dataList reflects only the last successful response with
 * non-null data.
 */
package com.renrimex.salaryreport.wagestable.adapter;

import android.text.TextUtils;

import com.renrimex.BaseApplication;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.wagestable.model.WagesTableHistoryModel;
import com.renrimex.salaryreport.wagestable.view.WagesTableHistoryView;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.ArrayList;
import java.util.List;

public class WagesTableHistoryAdapter extends GpMiscListViewAdapter<WagesTableHistoryModel> {
    /**
     * Cache of the last full server result, used as the source for filter.
     */
    private List<WagesTableHistoryModel> dataList = new ArrayList<>();
    /**
     * Buffer for filter results; it is cleared on each non-empty search and then passed to
     * onLoadData.
     */
    private List<WagesTableHistoryModel> filterList = new ArrayList<>();
    private Long historyId;//历史id

    public WagesTableHistoryAdapter(Long _historyId){
        historyId = _historyId;
    }
    @Override
    protected void loadData(final int pageIndex) {
        // The request carries no page number; pageIndex is used only in onLoadData, and setNoMore
        // below marks that no further page follows.
        addSubscription(RetrofitHelper
                .getInstance()
                .createService(RetrofitService.class)
                .getGoodsHistory(historyId)
                .compose(DefaultTransformer.<ResponseDataBody<List<WagesTableHistoryModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<WagesTableHistoryModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<WagesTableHistoryModel>> data) {
                        // On a null payload an empty page is shown, but dataList keeps its
                        // previous rows and setNoMore is not called.
                        if (data.getData()==null){
                            onLoadData(pageIndex,new ArrayList<WagesTableHistoryModel>());
                        }else {
                            onLoadData(pageIndex, data.getData());
                            dataList = data.getData();
                            setNoMore();
                        }
                    }
                    @Override
                    protected void callbackError(String message) {
                        onLoadError(message);
                    }
                }));
    }

    @Override
    protected GpMiscListViewItem<WagesTableHistoryModel> createView(WagesTableHistoryModel data) {
        WagesTableHistoryView view = new WagesTableHistoryView(BaseApplication.getApp(),null);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        return view;
    }

    public void filter(String key){
        if(TextUtils.isEmpty(key)){
            // An empty key goes back to the server rather than reusing dataList, so clearing the
            // search also picks up fresh data.
            loadData(1);
        }else{
            filterList.clear();
            for (WagesTableHistoryModel data : dataList){
                // Matching is a case-sensitive substring test on goodName; for example, the key
                // "Coat" matches "Winter Coat" but not "coat".
                if (data.goodName.contains(key)){
                    filterList.add(data);
                }
            }

            onLoadData(1,filterList);//显示搜索结果,第一页,搜索显示不需要加载更多
            setNoMore();
        }
    }
}
