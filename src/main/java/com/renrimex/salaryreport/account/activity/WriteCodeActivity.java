/*
 * Screen that asks for the SMS verification code of a phone number passed in the intent, then
 * sends that code with the WeChat extras from the intent to log in. initViews reads the phone,
 * starts a 120-second countdown and requests a code at once, and the resend button repeats that
 * request. The flag in the server reply either stores the login type on AccountManager or shows a
 * blocking alert. The finish button sends the phone, the encrypted WeChat name, the openId and the
 * typed code through AccountManager, and success opens HomeActivity. onDestroy removes the
 * event-bus registration, cancels pending requests and stops the timer.
 */
package com.renrimex.salaryreport.account.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.App;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.common.WebViewActivity;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.service.entity.user.Token;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 输入验证码
 */
@ViewMapping(R.layout.activity_write_code)
public class WriteCodeActivity extends BaseActivity implements View.OnClickListener {

    @ViewMapping(R.id.btn_back)
    private TextView btn_back;
    @ViewMapping(R.id.btn_finish)
    private Button btn_finish;
    @ViewMapping(R.id.tv_hint)
    private TextView tv_hint;
    @ViewMapping(R.id.edt_verify_code)
    private EditText edt_verify_code;
    @ViewMapping(R.id.btn_code)
    private Button btnCode;
    @ViewMapping(R.id.btn_agreement)
    private TextView btn_agreement;

    /**
     * Holds every code request, so onDestroy can cancel all pending ones with a single
     * unsubscribe.
     */
    private CompositeSubscription subscription;

    /**
     * Created in initViews before the first getVerifyCode call, which starts it, so it exists
     * before any request runs.
     */
    private TimeCount timeCount;

    private String phone;

    /**
     * Countdown that locks the resend button: each tick disables it and shows the whole seconds
     * left, and finishing enables it again with the resend label.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture:计时的时长   countDownInterval:表示间隔 （都是毫秒）
        }

        @Override
        public void onTick(long time) {

            btnCode.setClickable(false);
            // Integer division truncates, so 119400 ms left shows "119秒".
            btnCode.setText(time / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            btnCode.setText("重新获取验证码");
            btnCode.setClickable(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        hideToolbar();
        setCanBack(false);
        // The phone is read once and used by the hint, every code request and the login call; a
        // missing extra gives null, which the hint prints as "null".
        phone = getIntent().getStringExtra("phone");
        tv_hint.setText("请输入" + phone + "的验证码");
        // 120000 ms in total with 1000 ms ticks locks the button for two minutes and updates the
        // label once a second.
        timeCount = new TimeCount(120000, 1000);
        // Must exist before getVerifyCode below, which adds its subscription to it.
        subscription = new CompositeSubscription();
        // Requests a code as soon as the screen opens, so the user does not have to press the
        // button first.
        getVerifyCode();
        btnCode.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        btn_agreement.setOnClickListener(this);
        // Registered here and removed in onDestroy; keep the two calls paired.
        AccountManager.getInstance().getEventBus().addSubscriber(this);
    }

    @Override
    protected void onLoad() {
        super.onLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_code:
                // Clicks reach this only while the countdown is not running, because onTick makes
                // the button unclickable.
                getVerifyCode();
                break;
            case R.id.btn_agreement:
                SytActivityManager.startNew(WebViewActivity.class, "title", "工资计件服务协议", "url", "http://service.example/serviceAgreement.html");// 用户协议
                break;
            case R.id.btn_finish:
                addWXnum();
                break;
        }

    }

    /**
     * 验证码登陆
     */
    private void addWXnum() {
        // The wait indicator stays up until the callback runs, and the callback hides it for both
        // outcomes.
        showWaiting(null);
        // Only the WeChat name goes through StringUtil.setEncryption; the openId and the typed
        // code are sent as given.
        String name = StringUtil.setEncryption(getIntent().getStringExtra("wx_name"));
        AccountManager.getInstance().addWXnum(phone, name, getIntent().getStringExtra("openId"), edt_verify_code.getText().toString(), new Action2<Boolean, String>() {
            @Override
            public void run(Boolean isSuccess, String msg) {
                hideWaiting();
                // On failure this callback only hides the wait indicator, and msg is not used
                // here.
                if (isSuccess) {
                    // Records on the shared App instance that this login went through WeChat,
                    // before HomeActivity starts.
                    App.getinst().weiChatLogin=true;
                    // This screen is finished before HomeActivity starts, so it does not stay
                    // below the home screen.
                    WriteCodeActivity.this.finish();
                    SytActivityManager.startNew(HomeActivity.class);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode() {
        // The timer starts before the request, so the button is locked while the call is in
        // flight; callbackError undoes this.
        timeCount.start();
        // Subscribed on the IO scheduler and passed through DefaultTransformer before
        // ApiSubscriber gets the body; the returned Subscription is kept in the composite.
        Subscription subscribe = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getVerifyCode(phone)
                .subscribeOn(Schedulers.io())
                .compose(DefaultTransformer.create())
                .subscribe(new ApiSubscriber<ResponseDataBody<Token>>() {
                    @Override
                    protected void callback(ResponseDataBody<Token> body) {
                        Token data = body.getData();
                        // Flags "1" and "2" both mean the code was sent. They differ only in the
                        // login type written to the static AccountManager.TYPE, which lasts after
                        // this screen closes.
                        if (data.flag.equals("1")) {
                            ToastUtil.show("验证码已发送至您的手机，请注意查收");
                            AccountManager.TYPE = "login";
                        } else if (data.flag.equals("2")) {
                            ToastUtil.show("验证码已发送至您的手机，请注意查收");
                            AccountManager.TYPE = "sublogin";
                        }else if (data.flag.equals("0")){
                            // Flag "0": confirming the alert closes this screen and logs out.
                            DialogUtil.alert("该手机号没有所属公司", "确定", new AlertDialogBase.DialogListener() {
                                @Override
                                public boolean onClick(Dialog dialog, int which) {
                                    WriteCodeActivity.this.finish();
                                    AccountManager.getInstance().logout();
                                    return true;
                                }

                                @Override
                                public void onDialogCancel() {
                                }
                            });
                        } else {
                            // Any other flag value: confirming logs out but, unlike the "0" case,
                            // leaves this screen open.
                            DialogUtil.alert("该手机号即是员工又是老板，请联系客服", "确定", new AlertDialogBase.DialogListener() {
                                @Override
                                public boolean onClick(Dialog dialog, int which) {
                                    AccountManager.getInstance().logout();
                                    return true;
                                }

                                @Override
                                public void onDialogCancel() {
                                }
                            });
                        }
                    }

                    @Override
                    protected void callbackError(String message) {
                        // CountDownTimer.cancel does not call onFinish, so cancelling alone would
                        // leave the button disabled; calling onFinish directly restores the label
                        // and clickability so the user can retry.
                        timeCount.cancel();
                        timeCount.onFinish();
                    }
                });
        subscription.add(subscribe);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus, cancels pending requests and stops the timer so no later tick
        // touches the views; the null checks cover a teardown before initViews has run.
        super.onDestroy();
        AccountManager.getInstance().getEventBus().removeSubscriber(this);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
}
