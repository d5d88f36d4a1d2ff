/*
 * List row for a posting awaiting release. updateData shows the posting's fields and a checkbox
 * seeded from the model's isChecked. A checkbox click is passed, with the model, to the listener
 * that ToReleaseAdapter installs, so selection logic lives outside the row. The click listener is
 * replaced on every bind, so a reused row always reports its current model.
 */
package com.renrimex.salaryreport.talentrecruitment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.talentrecruitment.model.PostPositionModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

/**
 * 待发布View
 */

@ViewMapping(R.layout.view_to_release)
public class ToReleaseView extends GpMiscListViewItem<PostPositionModel> {

    public ToReleaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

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

    @ViewMapping(R.id.view_checkbox)
    private CheckBox viewCheckbox;   // 选择框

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
    protected void updateData(final PostPositionModel data, int position) {

        tvJobVacancy.setText("招聘职位:" + data.jobName);
        tvTime.setText(DateUtil.getTimeStateNew(data.updateTime));
        tvRecruitingNumbers.setText("招聘人数:" + data.peopleNum + "人");
        tvWorkplace.setText("工作地点:" + data.locationName);
        // Only status 0 reads 招聘中; any other value shows 停止招聘.
        tvType.setText(data.status == 0 ? "招聘中" : "停止招聘");
        // The checkbox toggles itself on click, but isChecked in the model is left to the
        // listener, so a rebind shows the model's value rather than the last tap.
        viewCheckbox.setChecked(data.isChecked);
        // A click listener rather than a checked-change listener, so the setChecked call above
        // does not fire a callback while binding.
        viewCheckbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listeners != null){
                    listeners.onCheckedChangeDetails(data);
                }
            }
        });
    }


}
