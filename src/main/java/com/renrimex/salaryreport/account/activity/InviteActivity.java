/*
 * Collects a phone number in a phone-binding flow, checks it with StringUtil.isPhone and passes it
 * to WriteCodeActivity. The "openId" and "wx_name" extras it received go along with it. The
 * toolbar is hidden, setCanBack(false) is called, and btn_back closes the screen with finish. In
 * initViews the activity also registers with AccountManager's event bus.
 */
package com.renrimex.salaryreport.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

/**
 * 邀请码
 */
@ViewMapping(R.layout.activity_binding_phone)
public class InviteActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.btn_back)
    private ImageView btn_back;

    @ViewMapping(R.id.btn_next)
    private Button btn_next;

    @ViewMapping(R.id.edt_phone)
    private EditText editPhone;


    @ViewMapping(R.id.btn_agreement)
    private TextView btn_agreement;


    /**
     * Set by check and read by onClick once check has passed.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        super.initViews();
        hideToolbar();
        setCanBack(false);

        btn_next.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        AccountManager.getInstance().getEventBus().addSubscriber(this);


    }

    @Override
    protected void onLoad() {
        super.onLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:

                if (check()){

                    // The extras are forwarded as received and are null if this screen was started
                    // without them.
                    SytActivityManager.startNew(WriteCodeActivity.class,"openId",getIntent().getStringExtra("openId")
                            ,"wx_name",getIntent().getStringExtra("wx_name") ,"phone",phone);

                }

                break;

            default:
                break;
        }
    }

    /**
     * 判断输入
     */
    private boolean check() {

        boolean b = true;

        // The text is not trimmed, so StringUtil.isPhone alone decides whether any spaces make it
        // invalid.
        phone = editPhone.getText().toString();

        if (!StringUtil.isPhone(phone)) {
            b = false;
            ToastUtil.show("请输入正确的手机号码");
        }

        return b;
    }


}
