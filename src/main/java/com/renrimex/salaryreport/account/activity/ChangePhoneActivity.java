/*
 * Screen for changing the account's phone number: it shows the current number, sends a
 * verification code to a new number, then submits the old number, the code and the new number
 * together. A 120-second TimeCount locks the code button while a code is pending and is reset if
 * the request fails. Both requests go into one CompositeSubscription, which onDestroy unsubscribes
 * while also cancelling the timer, so no callback touches the views after the screen is gone.
 */
package com.renrimex.salaryreport.account.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.service.entity.user.Token;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 修改手机号
 */
@ViewMapping(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    @ViewMapping(R.id.btn_accomplish)
    private Button btn_accomplish;

    @ViewMapping(R.id.btn_code)
    private Button btnCode;

    @ViewMapping(R.id.edt_phone)
    private EditText edt_phone;

    @ViewMapping(R.id.edt_verify_code)
    private EditText edt_verify_code;

    @ViewMapping(R.id.tv_phone)
    private TextView tv_phone;

    @ViewMapping(R.id.tv_title)
    private TextView tv_title;

    /**
     * Reread from AccountManager before submitting, so the old number sent is the current one.
     */
    Account account;
    private CompositeSubscription subscription;
    private TimeCount timeCount;
    private String newPhone;
    private String phoneCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The null checks let this run even if initView never did.
        if (timeCount != null) {
            timeCount.cancel();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        account = AccountManager.getInstance().getAccount();
        setTitle("修改手机号码");
        // Concatenation with an empty string turns phone into text whatever its type.
        tv_phone.setText(account.phone + "");
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accomplish:// 提交修改后的手机号码到后台
                newPhone = edt_phone.getText().toString().trim();
                phoneCode = edt_verify_code.getText().toString().trim();
                if (check())
                    getChangePhone();
                break;

            case R.id.btn_code:// 获取验证码
                // Only the number is needed for a code, so the verify-code field is not read here.
                newPhone = edt_phone.getText().toString().trim();
                if (!StringUtil.isPhone(newPhone)) {
                    ToastUtil.show("请输入正确的手机号码");
                } else {
                    getVerifyCode();
                }
                break;
        }
    }

    private void initView() {
        btn_accomplish.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        // 120000 ms with 1000 ms ticks: the button counts down from about 119 seconds, one per
        // second, before it unlocks.
        timeCount = new TimeCount(120000L, 1000);
        subscription = new CompositeSubscription();
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode() {
        // The timer starts before the request so repeated taps are blocked at once; the error path
        // below undoes this.
        timeCount.start();
        showWaiting(null);
        // The request runs on the io scheduler; DefaultTransformer is applied to the response
        // stream before ApiSubscriber splits success from error.
        Subscription subscribe = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getVerifyCode(newPhone)
                .subscribeOn(Schedulers.io())
                .compose(DefaultTransformer.<ResponseDataBody<Token>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<Token>>() {
                    @Override
                    protected void callback(ResponseDataBody<Token> responseData) {
                        hideWaiting();
                        ToastUtil.show("验证码已发送至您的手机，请注意查收");
                    }

                    @Override
                    protected void callbackError(String apiException) {
                        hideWaiting();
                        // Cancelling stops further ticks, and calling onFinish by hand restores
                        // the button text and makes it clickable right away instead of waiting out
                        // the countdown.
                        timeCount.cancel();
                        timeCount.onFinish();
                    }
                });
        subscription.add(subscribe);
    }

    /**
     * 修改手机号码
     */
    public void getChangePhone() {
        showWaiting(null);
        account = AccountManager.getInstance().getAccount();
        Subscription subscribe = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getChangePhone(account.phone, phoneCode, newPhone)
                .subscribeOn(Schedulers.io())
                .compose(DefaultTransformer.<ResponseDataBody<Token>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<Token>>() {
                    @Override
                    protected void callback(ResponseDataBody<Token> responseData) {
                        hideWaiting();
                        ToastUtil.show("修改成功");
                        // A successful change logs the user out before this screen closes; the
                        // login form then offers the new number.
                        AccountManager.getInstance().setLogin("phone", newPhone);
                        AccountManager.getInstance().logout();
                        finish();
                    }

                    @Override
                    protected void callbackError(String apiException) {
                        hideWaiting();
                    }
                });
        subscription.add(subscribe);
    }

    /**
     * 检查是否填写完整
     */
    private boolean check() {
        // The number is checked first, so an empty code is only reported for a valid number.
        boolean ok = false;
        if (!StringUtil.isPhone(newPhone)) {
            ToastUtil.show("请输入正确的手机号码");
        } else if (StringUtil.isEmpty(phoneCode)) {
            ToastUtil.show("请输入验证码");
        } else {
            ok = true;
        }
        return ok;
    }

    /**
     * 定时器
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnCode.setText("重新获取验证码");
            btnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button again so it stays locked for the whole countdown.
            btnCode.setClickable(false);
            // Integer division drops the fraction: 119500 ms left shows as 119 seconds.
            btnCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
