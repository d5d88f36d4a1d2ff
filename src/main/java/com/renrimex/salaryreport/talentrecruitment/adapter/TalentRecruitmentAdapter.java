/*
 * Pages job postings from TalentRecruitmentManager.getJobList, filtered by a user name and a local
 * id, and renders each one with TalentRecruitmentView. updateName and localId change a filter and
 * call onRefresh only when the value differs, so passing the same value again does not reload the
 * list. Results come back through onLoadData, with a null data list turned into an empty page, or
 * through onLoadError on failure.
 */
package com.renrimex.salaryreport.talentrecruitment.adapter;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.control.list.GpMiscListViewAdapter;
import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.talentrecruitment.TalentRecruitmentManager;
import com.renrimex.salaryreport.talentrecruitment.model.PostPositionModel;
import com.renrimex.salaryreport.talentrecruitment.view.TalentRecruitmentView;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘列表
 */

public class TalentRecruitmentAdapter extends GpMiscListViewAdapter<PostPositionModel> {

    /**
     * Starts as an empty string, so the first load sends an empty name, the same value
     * ToReleaseAdapter always sends.
     */
    private String userName = "";
    private long localId = 0;

    public TalentRecruitmentAdapter(long localId){
        this.localId = localId;
    }

    /**
     * data is the receiver of equals, so it must be non-null; a string equal to the current one
     * leaves the list untouched.
     */
    public void updateName(String data){
        if(!data.equals(this.userName)) {
            this.userName = data;
            onRefresh();
        }
    }

    /**
     * Same guard as updateName: calling localId(5) twice in a row reloads only once.
     */
    public void localId(long localId){
        if(localId != this.localId){
            this.localId = localId;
            onRefresh();
        }
    }

    @Override
    protected void loadData(int pageIndex) {

        // The third argument is fixed at 0 here; ToReleaseAdapter calls the same method with 1.
        TalentRecruitmentManager.getInstance().getJobList(
                userName, localId, 0,
                pageIndex, new Action2<String, ResponseDataBody<List<PostPositionModel>>>() {
                    @Override
                    public void run(String error, ResponseDataBody<List<PostPositionModel>> result) {
                        if (error == null) {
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
        // Rows get no listener, because TalentRecruitmentView only displays its data.
        return new TalentRecruitmentView(BaseApplication.getApp(), null);
    }

}
