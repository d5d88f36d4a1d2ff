/*
 * Loads postings with getJobList using an empty name, id 0 and a fixed third argument of 1, and
 * shows each one as a ToReleaseView with a checkbox. Checkbox clicks in any row go to this
 * adapter's single OnCheckedChangeListener, so the owner receives that row's PostPositionModel and
 * can track the selection. The adapter has no filters of its own; reloading is left to the base
 * adapter's refresh.
 */
package com.renrimex.salaryreport.talentrecruitment.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.talentrecruitment.TalentRecruitmentManager;
import com.renrimex.salaryreport.talentrecruitment.model.PostPositionModel;
import com.renrimex.salaryreport.talentrecruitment.view.ToReleaseView;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.ArrayList;
import java.util.List;

/**
 * (我的) -- 待发布列表
 */

public class ToReleaseAdapter extends GpMiscListViewAdapter<PostPositionModel> {

    /**
     * Receives the row's model whenever its checkbox is clicked; nothing here changes isChecked,
     * so the receiver decides what the click means.
     */
    public interface OnCheckedChangeListener{
        void onCheckedChangeDetails(PostPositionModel data);
    }

    private OnCheckedChangeListener listeners;

    public OnCheckedChangeListener getListeners() {
        return listeners;
    }

    public void setListeners(OnCheckedChangeListener listeners){
        this.listeners = listeners;
    }

    @Override
    protected void loadData(int pageIndex) {
        // Unlike TalentRecruitmentAdapter, no user name or local id is sent, and the third
        // argument is 1.
        TalentRecruitmentManager.getInstance().getJobList("", 0, 1,
                pageIndex, new Action2<String, ResponseDataBody<List<PostPositionModel>>>() {
                    @Override
                    public void run(String error, ResponseDataBody<List<PostPositionModel>> result) {
                        if (error == null) {
                            // Null data becomes an empty page so the load still completes.
                            if(result.getData() == null) {
                                onLoadData(pageIndex, new ArrayList<PostPositionModel>());
                            }
                            else {
                                onLoadData(pageIndex, result.getData());
                            }
                        } else {
                            onLoadError(error);
                        }
                    }
                });
    }

    @Override
    protected GpMiscListViewItem<PostPositionModel> createView(PostPositionModel data) {

        ToReleaseView view =  new ToReleaseView(BaseApplication.getApp(), null);
        view.setListeners(new ToReleaseView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChangeDetails(PostPositionModel data) {
                // Looked up at click time; clicks are dropped while no listener is set.
                if(listeners != null){
                    listeners.onCheckedChangeDetails(data);
                }
            }
        });
        return view;
    }
}
