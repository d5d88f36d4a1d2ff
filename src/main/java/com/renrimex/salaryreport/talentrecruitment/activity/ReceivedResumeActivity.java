/*
 * Lists either received resumes or the companies applied to, chosen by the boolean "type" extra,
 * over a date range that defaults to the last 30 days. initViews sets the title and the range and
 * subscribes to the manager's event bus; onLoad builds the adapter and triggers the first refresh.
 * A range change passes the new dates to the adapter, and the adapter's onDialogCancel callback
 * opens a ResumeDialog for the chosen item. Bus events switch the waiting indicator and reload the
 * list, and onDestroy removes the subscription.
 */
package com.renrimex.salaryreport.talentrecruitment.activity;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.GoToTopView;
import com.renrimex.control.TimeRangeView;
import com.renrimex.control.list.GpListView;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.talentrecruitment.TalentRecruitmentManager;
import com.renrimex.salaryreport.talentrecruitment.adapter.ReceivedResumeAdapter;
import com.renrimex.salaryreport.talentrecruitment.event.TalentRecruitmentEvent;
import com.renrimex.salaryreport.talentrecruitment.model.ReceivedResumeModel;
import com.renrimex.salaryreport.talentrecruitment.view.ResumeDialog;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;

import java.util.Date;

/**
 * 已收简历
 */
@ViewMapping(R.layout.activity_received_resume)
public class ReceivedResumeActivity extends BaseActivity {

    /**
     * True selects the received-resumes mode and false the applied-companies mode; the value is
     * also passed to each ResumeDialog.
     */
    private boolean type = false;

    @ViewMapping(R.id.lv_received_resume)
    private GpListView lvReceivedResume;

    @ViewMapping(R.id.time_range_view)
    private TimeRangeView timeRangeView;

    @ViewMapping(R.id.goto_top_view)
    private GoToTopView gotoTopView;

    private ReceivedResumeAdapter adapter;

    @Override
    protected void initViews() {
        super.initViews();
        type = getIntent().getBooleanExtra("type", false);
        setTitle(type ? "已收简历" : "已投公司");

        Date now = new Date();
        timeRangeView.setMode(1);
        // The default range runs from 30 days before now up to now.
        timeRangeView.setRange(DateUtil.addDay(now, -30), now);
        timeRangeView.setListener(new TimeRangeView.TimeRangeViewListener() {
            @Override
            public void onChanged(Date dateFrom, Date dateTo) {
                adapter.update(dateFrom, dateTo);
            }
        });
        // Paired with removeSubscriber in onDestroy, so the bus stops calling this screen once it
        // is destroyed.
        TalentRecruitmentManager.getInstance().getEventBus().addSubscriber(this);
    }

    @Override
    protected void onLoad() {
        super.onLoad();

        adapter = new ReceivedResumeAdapter();
        adapter.setListeners(new ReceivedResumeAdapter.ReceivedResumeListener() {
            @Override
            public void onDialogCancel(ReceivedResumeModel model) {
                // The adapter's onDialogCancel callback is used to open the resume dialog for that
                // model.
                updateIndividual(model);
            }
        });
        lvReceivedResume.setAdapter(adapter);
        lvReceivedResume.refresh();
        gotoTopView.setListView(lvReceivedResume.getListView());
    }

    /**
     * 简历弹出窗口
     */
    private void updateIndividual(ReceivedResumeModel model) {
        new ResumeDialog(SytActivityManager.lastOrDefault(), model,type).show();
    }

    /**
     * 监听事件
     */
    @EventBus.Event
    private void onEvent(TalentRecruitmentEvent event) {
        // Type 412 hides the waiting indicator and reloads the list, 414 only hides it, and 413
        // shows it; other types are ignored.
        if (event.getEventArg().eventType == 412) {
            hideWaiting();
            lvReceivedResume.refresh();
        } else if (event.getEventArg().eventType == 414){
            hideWaiting();
        } else if (event.getEventArg().eventType == 413){
            showWaiting("");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TalentRecruitmentManager.getInstance().getEventBus().removeSubscriber(this);
    }
}
