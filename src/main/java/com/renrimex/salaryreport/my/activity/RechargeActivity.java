/*
 * Recharge screen with an amount field and two payment-method check boxes. The amount text is
 * echoed on the pay button, and tapping the button shows a toast naming the chosen method, or
 * asking for one when neither is ticked.
 */
package com.renrimex.salaryreport.my.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.ToastUtil;

@ViewMapping(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.tv_recharge_balance)
    private TextView tvRechargeBalance;
    @ViewMapping(R.id.edt_money)
    private EditText edtMoney;
    @ViewMapping(R.id.cb_wechat)
    private CheckBox cbWechat;
    @ViewMapping(R.id.cb_alipay)
    private CheckBox cbAlipay;
    @ViewMapping(R.id.btn_recharge)
    private Button btnRecharge;

    /**
     * Raw text of the amount field. It is not parsed or checked, so it may be empty or
     * non-numeric.
     */
    private String money="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("充值");
        initControl();
    }

    private void initControl() {
        btnRecharge.setOnClickListener(this);
        // The two boxes exclude each other: checking one unchecks the other, whose own listener
        // then sees false and does nothing, so the calls do not loop. Both boxes can still be
        // unchecked at the same time.
        cbWechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cbAlipay.setChecked(false);
                }
            }
        });
        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cbWechat.setChecked(false);
                }
            }
        });
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Copies the text as typed into the button label, so "50" gives "确认支付￥50" and an empty
            // field gives only the prefix.
            @Override
            public void afterTextChanged(Editable s) {
                money=s.toString();
                btnRecharge.setText("确认支付￥"+money);
            }
        });
    }

    @Override
    protected void onLoad() {
        super.onLoad();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_recharge:
                // WeChat is tested before Alipay; with neither ticked, the user is asked to choose
                // a method.
                if(cbWechat.isChecked()){
                    ToastUtil.show("微信");
                }else{
                    if(cbAlipay.isChecked()){
                        ToastUtil.show("支付宝");
                    }else{
                        ToastUtil.show("请选择支付方式");
                    }
                }
                break;
        }
    }
}
