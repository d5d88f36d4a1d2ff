/*
 * Display-only list row for a job posting. updateData fills in the title, relative update time,
 * head count and location from a PostPositionModel. For accounts whose flag is "2" it also shows
 * whether the user has applied. The row has no listeners of its own.
 */
package com.renrimex.salaryreport.talentrecruitment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.talentrecruitment.model.PostPositionModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

/**
 * 招聘信息
 */

@ViewMapping(R.layout.view_talent_recruitment)
public class TalentRecruitmentView extends GpMiscListViewItem<PostPositionModel> {

    public TalentRecruitmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewMapping(R.id.tv_type)
    private TextView tvType;   // 类型

    @ViewMapping(R.id.tv_time)
    private TextView tvTime;  // 当前时间

    @ViewMapping(R.id.tv_job_vacancy)
    private TextView tvJobVacancy;   // 招聘职位

    @ViewMapping(R.id.tv_workplace)
    private TextView tvWorkplace;    // 工作地点

    @ViewMapping(R.id.tv_recruiting_numbers)
    private TextView tvRecruitingNumbers;// 招聘人数


    @Override
    protected void updateData(PostPositionModel data, int position) {

        Account account = AccountManager.getInstance().getAccount();
        // Only flag "2" accounts get the applied marker: applyStatus 0 shows 未投递 and any other
        // value shows 已投递. Visibility is set only in this branch, so other flags keep the layout's
        // default.
        if(account.flag.equals("2")){
            tvType.setVisibility(VISIBLE);
            tvType.setText(data.applyStatus == 0 ? "未投递" : "已投递");
        }

        tvJobVacancy.setText("招聘职位:" + data.jobName);
        // updateTime, not createTime, is turned into a relative time label by
        // DateUtil.getTimeStateNew.
        tvTime.setText(DateUtil.getTimeStateNew(data.updateTime));
        // peopleNum is a long appended straight into the text, so 3 gives 招聘人数:3人.
        tvRecruitingNumbers.setText("招聘人数:" + data.peopleNum + "人");
        tvWorkplace.setText("工作地点:" + data.locationName);

    }
}
