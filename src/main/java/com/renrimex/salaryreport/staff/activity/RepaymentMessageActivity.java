/*
 * Shows one borrowing or repayment message, passed in as the serializable "messageType" extra, and
 * lets the user confirm it. initParams fills the text views from the message and from the current
 * account's user name. It relabels the captions by message type and hides the confirm area when
 * the status is 1. Pressing submit sends the message's arg2 and id to MyManager.getSureSalary and
 * closes the screen when the callback reports a null status.
 */
package com.renrimex.salaryreport.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseActivity;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.home.model.MessageModel;
import com.renrimex.salaryreport.my.MyManager;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;

@ViewMapping(R.layout.activity_repayment_message)
public class RepaymentMessageActivity extends BaseActivity implements View.OnClickListener {


    @ViewMapping(R.id.tv_repayment)
    private TextView tvRepayment;

    @ViewMapping(R.id.tv_repayment_name)
    private TextView tvRepaymentName;

    @ViewMapping(R.id.tv_repayment_money)
    private TextView tvRepaymentMoney;

    @ViewMapping(R.id.tv_repayment_time)
    private TextView tvRepaymentTime;

    @ViewMapping(R.id.tv_repayment_reason)
    private TextView tvRepaymentReason;

    @ViewMapping(R.id.tv_repayment_person)
    private TextView tvRepaymentPerson;

    @ViewMapping(R.id.tv_repayment_date)
    private TextView tvRepaymentDate;

    @ViewMapping(R.id.tv_repayment_argument)
    private TextView tvRepaymentArgument;

    @ViewMapping(R.id.rl_radio)
    public RelativeLayout rlRadio;

    @ViewMapping(R.id.btn_submit)
    public Button btnSubmit;

    private MessageModel messageModel;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("消息");
        initParams();
        btnSubmit.setOnClickListener(this);
    }

    //获取父页面传过来的值
    private void initParams() {
        messageModel = (MessageModel) getIntent().getSerializableExtra("messageType");
        if (messageModel != null) {
            // A status of 1 hides the radio and confirm area; any other status shows it.
            rlRadio.setVisibility(messageModel.status == 1 ? View.GONE : View.VISIBLE);
            // arg0 is shown with the yuan suffix, for example "500" becomes "500元".
            tvRepaymentMoney.setText(messageModel.arg0 + "元");
            Account account = AccountManager.getInstance().getAccount();
            // The name comes from the signed-in account rather than from the message.
            tvRepaymentName.setText(account.userName);
            tvRepaymentTime.setText(messageModel.createTime);
            tvRepaymentReason.setText(messageModel.message);
            // Type 7 gets borrowing captions and type 8 repayment captions; any other type keeps
            // the captions from the layout.
            if (messageModel.type == 7) {
                tvRepayment.setText("已借款（元）");
                tvRepaymentPerson.setText("借款人");
                tvRepaymentDate.setText("借款日期");
                tvRepaymentArgument.setText("借款理由");
            } else if (messageModel.type == 8) {
                tvRepayment.setText("还款金额（元）");
                tvRepaymentPerson.setText("还款人");
                tvRepaymentDate.setText("还款日期");
                tvRepaymentArgument.setText("还款理由");
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // With no message extra there is nothing to confirm, so the click does nothing.
                if (messageModel == null) {
                    break;
                }
                showWaiting("");
                MyManager.getInstance().getSureSalary(messageModel.arg2, messageModel.id, new Action2<String, ResponseDataBody<DataEntity>>() {
                    @Override
                    public void run(String status, ResponseDataBody<DataEntity> object) {
                        hideWaiting();
                        // A null status counts as success and closes the screen; any other status
                        // leaves it open with the waiting dialog already hidden.
                        if (status == null) {
                            RepaymentMessageActivity.this.finish();
                        }
                    }
                });
                break;
            default:
                break;
        }

    }
}
