/*
 * Lets the user fill in a job posting and submit it either as a new posting or as an edit of an
 * existing one. initViews shows the current account's company and contact details as read-only
 * text. initParams then looks for a serialized "model" extra and, when one is present, prefills
 * the form and switches to edit mode. Tapping submit copies the trimmed inputs into fields,
 * check() validates them, and setSubmit passes a request map, a PostPositionModel and the edit
 * flag to TalentRecruitmentManager; the screen closes only on success. A touch listener on the
 * three long-text inputs stops the parent from taking vertical drags while an input can scroll.
 */
package com.renrimex.salaryreport.talentrecruitment.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.talentrecruitment.TalentRecruitmentManager;
import com.renrimex.salaryreport.talentrecruitment.model.PostPositionModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DateUtil;
import com.renrimex.utils.NumberUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布职位
 */
@ViewMapping(R.layout.activity_post_position)
public class PostPositionActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {

    @ViewMapping(R.id.tv_company_name)
    private TextView tvCompanyName;       //公司名称

    @ViewMapping(R.id.tv_operational_field)
    private TextView tvOperationalField;  //主营领域

    @ViewMapping(R.id.tv_detailed_address)
    private TextView tvDetailedAddress;   //详细地址

    @ViewMapping(R.id.tv_linkman)
    private TextView tvLinkman;           //联系人

    @ViewMapping(R.id.tv_linkman_phone)
    private TextView tvLinkmanPhone;      //联系人电话

    @ViewMapping(R.id.edt_job_vacancy)
    private EditText edtJobVacancy;       //招聘职位

    @ViewMapping(R.id.edt_recruiting_numbers)
    private EditText edtRecruitingNumbers;//招聘人数

    @ViewMapping(R.id.edt_salary_package)
    private EditText edtSalaryPackage; //薪资待遇

    @ViewMapping(R.id.edt_job_description)
    private EditText edtJobDescription;   //岗位描述

    @ViewMapping(R.id.edt_job_requirements)
    private EditText edtJobRequirements;  //任职要求

    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;

    @ViewMapping(R.id.ll_submit)
    private LinearLayout llSubmit;

    /**
     * These five fields hold a snapshot of the trimmed form input, taken in onClick before check()
     * and setSubmit both read it.
     */
    private String vacancy;   //职位
    private Integer peopleNum;      //人数
    private String treatment; //待遇
    private String describe;  //描述
    private String require;   //要求


    /**
     * Set only in initParams; it decides whether setSubmit adds the existing record's identifiers
     * to the request.
     */
    private boolean updateMessage = false;    //判断是否修改展示信息

    /**
     * Stays null when the screen was opened without a "model" extra, which means a new posting is
     * being created.
     */
    private PostPositionModel positionModel;


    @Override
    protected void initViews() {
        super.initViews();

        setTitle("发布职位");

        btnSubmit.setOnClickListener(this);

        // Only the three multi-line inputs get the touch listener, because they are the ones that
        // can hold more text than they show.
        edtSalaryPackage.setOnTouchListener(this);
        edtJobDescription.setOnTouchListener(this);
        edtJobRequirements.setOnTouchListener(this);
        //获取已设置公司信息
        Account account = AccountManager.getInstance().getAccount();

        tvCompanyName.setText(account.company);                      //公司
        tvOperationalField.setText(account.locationName);           //所在地区
        tvDetailedAddress.setText(account.address);                  //详细地址
        tvLinkman.setText(account.userName);                         //联系人
        tvLinkmanPhone.setText(account.phone);                       //联系电话

        initParams();
    }
    /**
     * 修改信息
     * 获取数据，显示
     */
    private void initParams() {
        // A missing "model" extra yields null, so the screen stays in create mode with an empty
        // form.
        positionModel = (PostPositionModel) getIntent().getSerializableExtra("model");
        if (positionModel != null) {
            updateMessage = true;

            edtJobVacancy.setText(positionModel.jobName);
            // The count is converted to text because TextView.setText with an int argument would
            // be treated as a string resource id.
            edtRecruitingNumbers.setText(String.valueOf(positionModel.peopleNum));
            edtSalaryPackage.setText(positionModel.salaryRemark);
            edtJobDescription.setText(positionModel.jobRemark);
            edtJobRequirements.setText(positionModel.reqRemark);
        }
    }

    /**
     * 提交数据
     */
    private void setSubmit() {
        showWaiting("");
        // Keys are the request field names, and every value is a string, so a head count of 5 is
        // sent as "5".
        Map<String, String> map = new HashMap<>();
        map.put("job_name", vacancy);
        map.put("people_num", String.valueOf(peopleNum));
        map.put("salary_remark", treatment);
        map.put("job_remark", describe);
        map.put("req_remark", require);
        // In edit mode the existing record's id, main_id, status and visiable are sent back
        // unchanged; view_people is added only when it is non-null.
        if (updateMessage) {
            map.put("id", String.valueOf(positionModel.id));
            map.put("main_id", String.valueOf(positionModel.main_id));
            map.put("status", String.valueOf(positionModel.status));
            map.put("visiable", String.valueOf(positionModel.visiable));
            if (positionModel.viewPeople != null) {
                map.put("view_people", positionModel.viewPeople);
            }
        }

        // Mirrors the submitted values as a model object and copies the existing record's display
        // fields, so the manager receives a complete record alongside the map.
        PostPositionModel ppm = new PostPositionModel();
        ppm.jobName = vacancy;
        ppm.peopleNum = peopleNum;
        ppm.salaryRemark = treatment;
        ppm.jobRemark = describe;
        ppm.reqRemark = require;
        if (positionModel != null) {
            ppm.id = positionModel.id;
            ppm.main_id = positionModel.main_id;
            ppm.status = positionModel.status;
            ppm.visiable = positionModel.visiable;
            ppm.address = positionModel.address;
            ppm.viewPeople = positionModel.viewPeople;

            ppm.locationName = positionModel.locationName;
            ppm.company = positionModel.company;
            ppm.name = positionModel.name;
            ppm.phone = positionModel.phone;
            ppm.createTime = positionModel.createTime;

        }
        // Stamped with the device's current time in "yyyy-MM-dd HH:mm:ss" form, for both new
        // postings and edits.
        ppm.updateTime = DateUtil.date2String(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The waiting indicator is hidden for both outcomes, but the screen finishes only when the
        // first argument is true; on false the form stays open with its input intact.
        TalentRecruitmentManager.getInstance().setPutJobInfo(map, ppm, updateMessage, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean aBoolean, String s) {
                hideWaiting();
                if (aBoolean) {
                    finish();
                }
            }
        });
    }

    /**
     * Parses the trimmed head count with 0 as the fallback value, so a fallback result of 0 is
     * then rejected by check().
     */
    public int getInt() {
        return NumberUtil.tryParse(edtRecruitingNumbers.getText().toString().trim(), 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                vacancy = edtJobVacancy.getText().toString().trim();
                peopleNum = getInt();
                treatment = edtSalaryPackage.getText().toString().trim();
                describe = edtJobDescription.getText().toString().trim();
                require = edtJobRequirements.getText().toString().trim();
                // Nothing is sent unless every required field passes validation.
                if (check()) {
                    setSubmit();
                }
                break;
        }
    }

    /**
     * Rules are tried in order and the first failure shows a single toast and returns false; the
     * description and requirements inputs may be left empty.
     */
    private boolean check() {
        boolean result = false;

        if (StringUtil.isEmpty(vacancy)) {
            ToastUtil.show("请输入招聘职位!");
        } else if (peopleNum <= 0) {
            ToastUtil.show("请输入招聘人数!");
        } else if (StringUtil.isEmpty(treatment)) {
            ToastUtil.show("请输入薪资待遇!");
        } else {
            result = true;
        }


        return result;
    }

    /**
     * 键盘弹起，防止输入框挤压，隐藏submit
     */
    @Override
    protected View[] needHideViewsWhenKeyboardDisplay() {
        // Hides the submit bar while the soft keyboard is showing, so it does not crowd the
        // inputs.
        return new View[]{llSubmit};
    }

    /**
     * 输入框可滑动时，禁止父布局拦截触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edt_salary_package:
            case R.id.edt_job_description:
            case R.id.edt_job_requirements:
                // Tests all three inputs, not only the one touched, so if any of them can scroll,
                // a drag on any of the three is kept from the parent.
                if (canVerticalScroll(edtSalaryPackage) || canVerticalScroll(edtJobDescription) || canVerticalScroll(edtJobRequirements)){
                    // Stops the parent from intercepting the gesture, so a drag scrolls the text
                    // instead of the page.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Releases the claim when the finger lifts, so the parent can intercept
                        // again from the next gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }

        // Returning false leaves the touch to the EditText itself, so cursor placement and text
        // scrolling still work.
        return false;
    }

    /**
     * 判断EditText能否垂直滑动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // A difference of 0 means the content exactly fills the visible area.
        if(scrollDifference == 0) {
            return false;
        }

        // Example: 300px of content in a 200px area gives a difference of 100, so scrollY 0
        // returns true (0 < 99); content 50px shorter than the area gives -50, so scrollY 0
        // returns false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
