/*
 * Renders one received-application row. From the row's status and the current account's flag it
 * picks the status text, the two-line button caption, and whether the button is enabled, grey or
 * hidden. Fields are bound by ViewMapping from view_received_resume. A button click runs a second
 * status check and, if it passes, hands the model to the listener that ReceivedResumeAdapter
 * installs, which passes it on to the list's owner.
 */
package com.renrimex.salaryreport.talentrecruitment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrimex.control.list.GpMiscListViewItem;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.talentrecruitment.model.ReceivedResumeModel;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.UIUtil;

/**
 * 收到的简历
 */

@ViewMapping(R.layout.view_received_resume)
public class ReceivedResumeView extends GpMiscListViewItem<ReceivedResumeModel> {
    public ReceivedResumeView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    /**
     * Called with the row's model when a button click passes the status check in updateData.
     */
    public interface ReceivedResumeListener{
        void onDialogCancel(ReceivedResumeModel data);
    }
    private ReceivedResumeListener listeners;

    public void setListeners(ReceivedResumeListener listeners){
        this.listeners = listeners;
    }
    public ReceivedResumeListener getListeners() {
        return listeners;
    }

    @ViewMapping(R.id.tv_resume_name)
    private TextView tvResumeName;    // 简历名字

    @ViewMapping(R.id.tv_resume_type)
    private TextView tvResumeType;   // 状态

    @ViewMapping(R.id.tv_resume_post)
    private TextView tvResumePost;   // 职位

    @ViewMapping(R.id.tv_resume_time)
    private TextView tvResumeTime;   // 时间

    @ViewMapping(R.id.tv_resume_phone)
    private TextView tvResumePhone;   // 电话

    @ViewMapping(R.id.btn_submit)
    private Button btnSubmit;   // 提交投递

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void updateData(final ReceivedResumeModel data, int position) {
        // These stay empty for a status outside 0 to 4, so the row then shows only 状态: and a blank
        // button.
        String status = "";
        String title = "";
        final Account account = AccountManager.getInstance().getAccount();

        // Reset on every bind, because a reused row may still be disabled, grey or hidden from its
        // previous model.
        btnSubmit.setEnabled(true);
        btnSubmit.setBackgroundColor(UIUtil.getColor(R.color.syt_grass_green));
        btnSubmit.setVisibility(View.VISIBLE);

        // 状态（0=未面试，1=待面试,2面试通过，3面试失败，4招聘完成）
        if(data.status == 0) {  // 未面试
            // flag is compared as a string. The "1" branches use the inviting side's captions
            // (邀请面试, 面试通过, 再次邀请); every other flag gets the applying side's captions (等待回复, 面试中,
            // 确认加入, 再次投递).
            if(account.flag.equals("1")) {
                status = "未面试";
                title = "邀请\n面试";
            }else{
                status = "已投递";
                title = "等待\n回复";
                // Greyed and disabled, so the applying side cannot act while it waits for a reply.
                btnSubmit.setEnabled(false);
                btnSubmit.setBackgroundColor(UIUtil.getColor(R.color.c9));

            }
        }else if(data.status == 1){ // 待面试
            status = "待面试";
            if(account.flag.equals("1")) {
                title = "面试\n通过";
            }else {
                title = "面试\n中";
                btnSubmit.setEnabled(false);
                btnSubmit.setBackgroundColor(UIUtil.getColor(R.color.c9));
            }
        }else if(data.status == 2){ // 面试通过
            status = "面试通过";
            if(account.flag.equals("1")) {
                title = "面试\n通过";
                // For flag "1" the button disappears at status 2; for other flags it stays active
                // so the applicant can confirm joining.
                btnSubmit.setVisibility(View.GONE);
            }else {
                title = "确认\n加入";
            }
        }else if(data.status == 3){ // 面试失败
            status = "面试失败";
            title = account.flag.equals("1")? "再次\n邀请" : "再次\n投递";
        }else if(data.status == 4){ // 招聘完成
            status = "招聘完成";
            title = "招聘\n完成";
            // Status 4 is final: the button is disabled whatever the flag.
            btnSubmit.setEnabled(false);
            btnSubmit.setBackgroundColor(UIUtil.getColor(R.color.c9));
        }

        // Flag "1" rows show the applicant's name; other flags show the company name.
        tvResumeName.setText(account.flag.equals("1")? data.name : data.company);
        tvResumeType.setText("状态:" + status);
        btnSubmit.setText(title);
        tvResumePhone.setText(String.format("联系电话:%s", data.phone));
        tvResumeTime.setText(String.format("投递时间:%s", data.createTime));
        tvResumePost.setText(String.format("投递职位:%s", data.jobName));
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Gate for the listener: flag "1" passes on any status except 2 and 4, and other
                // flags on any status except 1 and 4. For example, flag "1" at status 1 passes
                // (interview approval), while another flag at status 1 does not.
                if(listeners != null
                        && (account.flag.equals("1")
                            ? (data.status != 2 ? true : false)
                            : (data.status != 1 ? true : false))
                        && data.status != 4) {
                    // 状态（0=未面试，1=待面试,2面试通过，3面试失败，4招聘完成）
                    listeners.onDialogCancel(data);
                }
            }
        });
    }
}
