/*
 * Pages received-resume records into a list by asking TalentRecruitmentManager.getApplyList for a
 * date window, then handing each page to the base adapter through onLoadData or onLoadError.
 * Callers set the window with update, which calls onRefresh. If no window is set, loadData fills
 * in the last 30 days and keeps those dates for later pages. Each row is a ReceivedResumeView
 * whose button callback is passed on to this adapter's own ReceivedResumeListener.
 */
package com.renrimex.salaryreport.talentrecruitment.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.talentrecruitment.TalentRecruitmentManager;
import com.renrimex.salaryreport.talentrecruitment.model.ReceivedResumeModel;
import com.renrimex.salaryreport.talentrecruitment.view.ReceivedResumeView;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 收到的简历列表
 */
public class ReceivedResumeAdapter extends GpMiscListViewAdapter<ReceivedResumeModel> {

    /**
     * Single callback raised when a row's button click passes ReceivedResumeView's status check;
     * despite its name it is not limited to cancelling.
     */
    public interface ReceivedResumeListener{
        void onDialogCancel(ReceivedResumeModel data);
    }
    private ReceivedResumeListener listeners;

    /**
     * Null until update or the first loadData runs; once defaulted they stay fixed, so a refresh
     * without update reuses the same window instead of moving endTime to the current time.
     */
    private Date beginTime, endTime;        // 数据搜索范围

    /**
     * Either date may be null, in which case loadData substitutes its default before the request.
     */
    public void update(Date beginTime, Date endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        onRefresh();
    }

    @Override
    protected void loadData(int pageIndex) {
        // Defaults are written back to the fields, so every later page of the same list asks for
        // the same window.
        if(beginTime == null){
            beginTime = DateUtil.addDay(new Date(), -30);
        }
        if(endTime == null){
            endTime = new Date();
        }
        TalentRecruitmentManager.getInstance().getApplyList(pageIndex, beginTime, endTime, new Action2<String, ResponseDataBody<List<ReceivedResumeModel>>>() {
            @Override
            public void run(String error, ResponseDataBody<List<ReceivedResumeModel>> result) {
                if(error == null){
                    // A successful reply with no data becomes an empty page, so the base adapter
                    // still finishes the load.
                    if(result.getData() == null) {
                        onLoadData(pageIndex, new ArrayList<ReceivedResumeModel>());
                    }
                    else {
                        onLoadData(pageIndex, result.getData());
                    }
                }else{
                    onLoadError(error);
                }
            }
        });
    }

    public void setListeners(ReceivedResumeListener listeners){
        this.listeners = listeners;
    }

    public ReceivedResumeListener getListeners(){
        return this.listeners;
    }

    @Override
    protected GpMiscListViewItem<ReceivedResumeModel> createView(ReceivedResumeModel data) {
        ReceivedResumeView view = new ReceivedResumeView(BaseApplication.getApp(), null);
        view.setTopLineVisibility(false);
        view.setBottomLineVisibility(false);
        view.setListeners(new ReceivedResumeView.ReceivedResumeListener() {
            @Override
            public void onDialogCancel( ReceivedResumeModel data) {
                // Read at click time, so a listener set after the rows were built is still
                // reached; while none is set the click is dropped.
                if(listeners != null){
                    listeners.onDialogCancel(data);
                }
            }
        });
        return view;
    }

}
