/*
 * First step of binding a phone number to a WeChat login: the screen takes a number, checks its
 * format and passes it to WriteCodeActivity together with the openId and wx_name it was started
 * with. It hides the toolbar, turns off the base back handling, and offers its own back button and
 * a link to the service agreement in WebViewActivity. It closes itself on resume once App's
 * weiChatLogin flag is set.
 */
package com.renrimex.salaryreport.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.App;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.common.WebViewActivity;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

/**
 * 绑定手机号
 */
@ViewMapping(R.layout.activity_binding_phone)
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {
    @ViewMapping(R.id.btn_next)
    private Button btn_next;
    @ViewMapping(R.id.btn_back)
    private ImageView btn_back;
    @ViewMapping(R.id.edt_phone)
    private EditText editPhone;
    @ViewMapping(R.id.btn_agreement)
    private TextView btn_agreement;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        hideToolbar();
        // With the base back handling turned off, btn_back below is the way out of this screen.
        setCanBack(false);
        btn_next.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_agreement.setOnClickListener(this);
        AccountManager.getInstance().getEventBus().addSubscriber(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including after returning from WriteCodeActivity, so the screen
        // closes once the flag is true.
        if (App.getinst().weiChatLogin){
            finish();
        }
    }
    @Override
    protected void onLoad() {
        super.onLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // check() also stores the typed number in phone, which is what gets forwarded.
                if (check()) {
                    // openId and wx_name are relayed unchanged from the intent that opened this
                    // screen.
                    SytActivityManager.startNew(WriteCodeActivity.class
                            , "openId", getIntent().getStringExtra("openId")
                            , "wx_name", getIntent().getStringExtra("wx_name")
                            , "phone", phone
                    );
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_agreement:
                SytActivityManager.startNew(WebViewActivity.class, "title", "工资计件服务协议", "url", "http://web.maker.example/serviceAgreement.html");
                break;
        }
    }

    private boolean check() {
        phone = editPhone.getText().toString();
        if (!StringUtil.isPhone(phone)) {
            ToastUtil.show("请输入正确的手机号码");
            return false;
        }
        return true;
    }
}
