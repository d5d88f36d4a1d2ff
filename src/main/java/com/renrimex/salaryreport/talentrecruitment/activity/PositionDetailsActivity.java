/*
 * Shows one job posting passed in the intent as "model", with the right button chosen by "flag":
 * "1" opens PostPositionActivity to edit it, "2" applies for the job, and any other value leaves
 * an empty label. onLoad sends the position id and shows the returned viewer count. The activity
 * subscribes to the manager's event bus in initViews and unsubscribes in onDestroy; an event of
 * type 411 replaces the model and redraws the fields.
 */
package com.renrimex.salaryreport.talentrecruitment.activity;

import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.data.EventBus;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.talentrecruitment.TalentRecruitmentManager;
import com.renrimex.salaryreport.talentrecruitment.event.TalentRecruitmentEvent;
import com.renrimex.salaryreport.talentrecruitment.model.PostPositionModel;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.ToastUtil;

@ViewMapping(R.layout.activity_position_details)
public class PositionDetailsActivity extends BaseActivity {

    @ViewMapping(R.id.tv_job_vacancy)
    private TextView tvJobVacancy;
    @ViewMapping(R.id.tv_update)
    private TextView tvUpdate;
    @ViewMapping(R.id.tv_recruiting_numbers)
    private TextView tvRecruitingNumbers;
    @ViewMapping(R.id.tv_salary_package)
    private TextView tvSalaryPackage;
    @ViewMapping(R.id.tv_job_description)
    private TextView tvJobDescription;
    @ViewMapping(R.id.tv_job_requirements)
    private TextView tvJobRequirements;
    @ViewMapping(R.id.tv_company_name)
    private TextView tvCompanyName;
    @ViewMapping(R.id.tv_operational_field)
    private TextView tvOperationalField;
    @ViewMapping(R.id.tv_detailed_address)
    private TextView tvDetailedAddress;
    @ViewMapping(R.id.tv_linkman)
    private TextView tvLinkman;
    @ViewMapping(R.id.tv_linkman_phone)
    private TextView tvLinkmanPhone;
    @ViewMapping(R.id.tv_browse)
    private TextView tvBrowse;
    /**
     * May be null; initParams then leaves every field at its layout default.
     */
    private PostPositionModel model;
    private String flag;
    @Override
    protected void initViews() {
        super.initViews();
        setTitle("职位详情");
        model = (PostPositionModel) getIntent().getSerializableExtra("model");
        flag = getIntent().getStringExtra("flag");
        if (flag.equals("1")) {
            setRightBtn("编辑");
        } else if (flag.equals("2")) {
            // applyStatus 0 shows the apply label; any other value shows the already-applied
            // label.
            setRightBtn(model.applyStatus == 0 ? "投递" : "已投递");
        } else {
            setRightBtn("");
        }
        initParams();
        // Subscribed after the first fill, so a later 411 event redraws over it; removed again in
        // onDestroy.
        TalentRecruitmentManager.getInstance().getEventBus().addSubscriber(this);
    }

    private void initParams() {
        if (model != null) {
            tvJobVacancy.setText(String.format("招聘职位:%s", model.jobName));
            tvUpdate.setText("更新:" + DateUtil.getTimeStateNew(model.updateTime));
            tvRecruitingNumbers.setText("招聘人数:" + model.peopleNum + "人");
            tvSalaryPackage.setText(model.salaryRemark);
            tvJobDescription.setText(model.jobRemark);
            tvJobRequirements.setText(model.reqRemark);
            tvCompanyName.setText(model.company);
            tvOperationalField.setText(model.locationName);
            tvDetailedAddress.setText(model.address);
            tvLinkman.setText(String.format("联  系  人:%s", model.name));
            tvLinkmanPhone.setText(String.format("联系电话:%s", model.phone));
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        showWaiting("");
        // A null first argument means success, and only then is the returned data shown as the
        // viewer count; the indicator is hidden either way.
        TalentRecruitmentManager.getInstance().getAddNewViewer(model.id, new Action2<String, ResponseDataBody<String>>() {
            @Override
            public void run(String s, ResponseDataBody<String> stringResponseDataBody) {
                hideWaiting();
                if (s == null) {
                    tvBrowse.setText("浏览:" + stringResponseDataBody.getData() + "人");
                }
            }
        });
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        // An applyStatus of 1 makes the button do nothing in every mode, including edit.
        if (model.applyStatus != 1) {
            if (flag.equals("1")) {
                if (model == null) {
                    ToastUtil.show("请重新选择职位!");
                } else {
                    SytActivityManager.startNew(PostPositionActivity.class, "model", model);
                }
            } else {
                showWaiting("");
                // Every flag other than "1" applies for the job; the screen closes only when the
                // error argument is null.
                TalentRecruitmentManager.getInstance().setApplyJob(model.id, new Action2<String, ResponseDataBody<DataEntity>>() {
                    @Override
                    public void run(String s, ResponseDataBody<DataEntity> body) {
                        hideWaiting();
                        if (s == null) {
                            finish();
                        }
                    }
                });

            }
        }
    }

    @EventBus.Event
    private void onEvent(TalentRecruitmentEvent event) {
        // 411: the position was changed
        if (event.getEventArg().eventType == 411) {
            // The event data replaces the shown model, so later edits or applications use the
            // updated position.
            model = (PostPositionModel) event.getEventArg().data;
            initParams();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TalentRecruitmentManager.getInstance().getEventBus().removeSubscriber(this);
    }
}
