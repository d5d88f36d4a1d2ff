/*
 * Confirmation dialog for one application's next step. The constructor picks the question and the
 * left-button text from the model's status and type, initViews wires the three buttons, and
 * onClick moves the model's status forward and sends it with setApplyJobUpdate. Status changes on
 * the shared model object before the request, so a list row showing the same object reflects the
 * change on redraw. previousStatus keeps the old value so the request callback can restore it on
 * error.
 */
package com.renrimex.salaryreport.talentrecruitment.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseDialog;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.talentrecruitment.TalentRecruitmentManager;
import com.renrimex.salaryreport.talentrecruitment.model.ReceivedResumeModel;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;

/**
 * 简历编辑弹出框
 */

@ViewMapping(R.layout.dialog_resume)
public class ResumeDialog extends BaseDialog implements View.OnClickListener {

    @ViewMapping(R.id.iv_cancel)
    private ImageView ivCancel;

    @ViewMapping(R.id.btn_left)
    private Button btnLeft;    // 否

    @ViewMapping(R.id.btn_right)
    private Button btnRight;   // 是

    @ViewMapping(R.id.tv_title)
    private TextView tvTitle;  // title

    private ReceivedResumeModel data;  // 收到的简历的数据
    /**
     * true follows the 企业 path named in the status-3 comment in onClick (re-invite to status 1);
     * false follows the 个人 path (re-apply to status 0). It also decides which statuses get a
     * question.
     */
    private boolean type;
    /**
     * Written on every button press before status changes, and read in the request callback to
     * undo the change on error.
     */
    private long previousStatus;  // status before the pending change
    public ResumeDialog(Context context, ReceivedResumeModel data, boolean type) {
        super(context);
        this.data = data;
        this.type = type;
        // Stays empty for combinations without a question, such as status 0 with type false, or
        // status 4.
        String title = "";

        // 状态（0=未面试，1=待面试,2面试通过，3面试失败，4招聘完成）
        if(data.status == 0) { // 未面试
            if(type) {
                title = "确认邀请面试?";
            }
        }else if(data.status == 1){ // 待面试
            if(type) {
                // Only the two states that offer a refusal show the close icon and relabel the
                // left button 拒绝.
                ivCancel.setVisibility(View.VISIBLE);
                title = "确认面试通过?";
                btnLeft.setText("拒绝");
            }
        }else if(data.status == 2){ // 面试通过
            if(!type) {
                ivCancel.setVisibility(View.VISIBLE);
                title = "确认加入公司?";
                btnLeft.setText("拒绝");
            }
        }else if(data.status == 3){ // 面试失败
            title = type? "再次邀请面试?" : "确认再次投递?";
        }

        tvTitle.setText(title);
    }

    @Override
    protected void initViews() {
        super.initViews();

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_left:{ // 拒绝
                // Saved before cancel() and before the status change, so a failed request can
                // restore it.
                previousStatus = data.status;

                // 状态（0=未面试，1=待面试,2面试通过，3面试失败，4招聘完成）
                cancel();
                // Refusal applies only where the constructor offered it: status 1 with type true,
                // or status 2 with type false, both ending at 3 (面试失败). Any other combination just
                // closes the dialog without a request.
                if(data.status == 1 && type) {
                    data.status = 3;
                    setApplyJobUpdate();
                }else if(data.status == 2 && !type) {
                    data.status = 3;
                    setApplyJobUpdate();
                }
                break;
            }
            case R.id.btn_right:{ // 同意
                previousStatus = data.status;

                // 状态（0=未面试，1=待面试,2面试通过，3面试失败，4招聘完成）
                cancel();
                // Transitions on 是: 2 goes to 4, and 3 goes to 1 when type is true or to 0 when it
                // is false. Every other status advances by one, so 0 becomes 1 and 1 becomes 2.
                if(data.status == 2) {
                    data.status = 4;
                }else if(data.status == 3) {  // 面试失败， 企业，可以再次邀请面试， 个人， 可以再次投递
                    if(type) {
                        data.status = 1;
                    }else{
                        data.status = 0;
                    }
                }else {
                    data.status += 1;
                }

                // Unlike the left button, the right button sends a request on every press.
                setApplyJobUpdate();
                break;
            }
            case R.id.iv_cancel:{   // 关闭

                cancel();
                break;
            }
        }
    }

    /**
     * 修改简历状态
     */
    private void setApplyJobUpdate() {

        // The waiting indicator is raised before the request is sent.
        TalentRecruitmentManager.getInstance().setShowWaiting();
        TalentRecruitmentManager.getInstance().setApplyJobUpdate(data, new Action2<String, ResponseDataBody<DataEntity>>() {
            @Override
            public void run(String error, ResponseDataBody<DataEntity> result) {
                // Only failure is handled here: the in-memory status is rolled back to
                // previousStatus, and success keeps the new value.
                if (error != null) {
                    data.status = previousStatus;
                }
            }
        });
    }
}
