/*
 * Shows a full-screen popup where the user asks for an SMS verification code for a phone number,
 * then submits that code with a new password to change it. onClick copies the trimmed input into
 * the phone, phoneCode and passWord fields, and the request methods read those fields. A
 * successful code request stores a server flag, and getChangePassword uses that flag to pick the
 * endpoint. TimeCount locks the code button during a 120-second countdown. Every request is added
 * to one CompositeSubscription.
 */
package com.renrimex.salaryreport.account.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.service.entity.user.Token;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ChangePassPopWinds extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View mMenuView;
    private TextView tvTitle;
    private TextView tvHint;
    private TextView btnAgreement;
    private EditText edtPhone;
    private EditText edtVerifyCode;
    private EditText edtPwd;
    private Button btnCode;
    private Button btnAccomplish;
    private ImageView btnShowPwd;
    private ImageView btnDismiss;

    /**
     * Starts as an empty string so that flag.equals in getChangePassword has a receiver even if no
     * code was requested; in that case the non-employee endpoint is used.
     */
    private String flag = "";
    /**
     * phone, phoneCode and passWord are set by onClick from the trimmed field text just before
     * check or a request reads them.
     */
    private String phone;
    private String phoneCode;
    private String passWord;
    private TimeCount timeCount;
    private CompositeSubscription subscription;

    public ChangePassPopWinds(Context context, String phone) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.activity_changepwd, null);
        tvTitle = (TextView) mMenuView.findViewById(R.id.tv_title);
        tvHint = (TextView) mMenuView.findViewById(R.id.tv_hint);
        btnAgreement = (TextView) mMenuView.findViewById(R.id.btn_agreement);
        edtPhone = (EditText) mMenuView.findViewById(R.id.edt_phone);
        // A phone passed in is filled in and locked, so codes and the change request can only
        // target that number.
        if (!StringUtil.isEmpty(phone)) {
            edtPhone.setText(phone);
            edtPhone.setEnabled(false);
        }
        edtVerifyCode = (EditText) mMenuView.findViewById(R.id.edt_verify_code);
        edtPwd = (EditText) mMenuView.findViewById(R.id.edt_pwd);
        btnCode = (Button) mMenuView.findViewById(R.id.btn_code);
        btnAccomplish = (Button) mMenuView.findViewById(R.id.btn_accomplish);
        btnShowPwd = (ImageView) mMenuView.findViewById(R.id.btn_show_pwd);
        btnDismiss = (ImageView) mMenuView.findViewById(R.id.btn_dismiss);
        //设置按钮监听
        btnShowPwd.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        btnAccomplish.setOnClickListener(this);
        btnAgreement.setOnClickListener(this);
        btnDismiss.setOnClickListener(this);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获得焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0xffffff);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Creates the timer and the subscription container; it must run before any click, because
        // getVerifyCode and getChangePassword use both.
        initView();
    }

    private void initView() {
        // Runs for 120000 ms with one tick per 1000 ms; onTick divides with integer division, so
        // 45500 ms remaining shows "45秒".
        timeCount = new TimeCount(120000, 1000);
        subscription = new CompositeSubscription();
    }

    /**
     * Switches the password field between two input types, chosen by comparing the current type
     * with 144, and swaps the eye icon to match.
     */
    private void showPwd() {
        if (edtPwd.getInputType() == 144) {
            edtPwd.setInputType(0x0081);
            btnShowPwd.setImageResource(R.mipmap.icon_yanjing1);
        } else {
            edtPwd.setInputType(0x0090);
            btnShowPwd.setImageResource(R.mipmap.icon_yanjing2);
        }
        // Moves the cursor back to the end of the text after the input type has been replaced.
        edtPwd.setSelection(edtPwd.getText().toString().length());
    }

    public void getVerifyCode() {
        // The countdown starts before the request is sent, so the button is locked at once, even
        // while the request is pending.
        timeCount.start();
        Subscription sbu = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getVerifyCode(phone).subscribeOn(Schedulers.io())
                .compose(DefaultTransformer.create())
                .subscribe(new ApiSubscriber<ResponseDataBody<Token>>() {
                    @Override
                    protected void callback(ResponseDataBody<Token> result) {
                        // The flag from the response decides which endpoint a later
                        // getChangePassword call uses.
                        flag = result.getData().flag;
                        ToastUtil.show("验证码已发送至您的手机，请注意查收");
                    }

                    @Override
                    protected void callbackError(String error) {
                        // CountDownTimer.cancel does not call onFinish, so it is called directly
                        // to restore the button label and make the button clickable again after a
                        // failed request.
                        timeCount.cancel();
                        timeCount.onFinish();
                    }
                });
        subscription.add(sbu);
    }

    /**
     * Both branches send the same phone, code and password and differ only in the endpoint. On
     * success the user is logged out and the popup closes; a failure leaves the popup open with no
     * further handling here.
     */
    public void getChangePassword() {
        // flag 为 2 时走员工改密接口
        if (flag.equals("2")) {
            Subscription sbu = RetrofitHelper.getInstance().createService(RetrofitService.class)
                    .getchangeEmpPasswd(phone, phoneCode, passWord).subscribeOn(Schedulers.io())
                    .compose(DefaultTransformer.create())
                    .subscribe(new ApiSubscriber<ResponseDataBody<Token>>() {
                        @Override
                        protected void callback(ResponseDataBody<Token> result) {
                            ToastUtil.show("修改成功");
                            AccountManager.getInstance().logout();
                            dismiss();
                        }

                        @Override
                        protected void callbackError(String error) {

                        }
                    });
            subscription.add(sbu);
        }else {
            Subscription sbu = RetrofitHelper.getInstance().createService(RetrofitService.class)
                    .getChangePassword(phone, phoneCode, passWord).subscribeOn(Schedulers.io())
                    .compose(DefaultTransformer.create())
                    .subscribe(new ApiSubscriber<ResponseDataBody<Token>>() {
                        @Override
                        protected void callback(ResponseDataBody<Token> result) {
                            ToastUtil.show("修改成功");
                            AccountManager.getInstance().logout();
                            dismiss();
                        }

                        @Override
                        protected void callbackError(String error) {

                        }
                    });
            subscription.add(sbu);
        }
    }

    /**
     * Checks in order phone, code, password; the first failure shows its toast and returns false.
     * For example, a valid phone with an empty code shows "请输入验证码".
     */
    private boolean check() {
        if (!StringUtil.isPhone(phone)) {
            ToastUtil.show("请输入正确的手机号码");
        } else if (StringUtil.isEmpty(phoneCode)) {
            ToastUtil.show("请输入验证码");
        } else if (StringUtil.isEmpty(passWord)) {
            ToastUtil.show("请输入密码");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accomplish:
                phone = edtPhone.getText().toString().trim();
                phoneCode = edtVerifyCode.getText().toString().trim();
                // Trimming means a password made only of spaces becomes empty, and check rejects
                // it.
                passWord = edtPwd.getText().toString().trim();
                if (check())
                    getChangePassword();
                break;
            case R.id.btn_code:
                // The code button checks only the phone number; the other fields are read when the
                // form is submitted.
                phone = edtPhone.getText().toString().trim();
                if (!StringUtil.isPhone(phone)) {
                    ToastUtil.show("请输入正确的手机号码");
                    return;
                }
                getVerifyCode();
                break;
            case R.id.btn_dismiss:
                dismiss();
                break;
            case R.id.btn_show_pwd:
                showPwd();
                break;
            default:
                break;
        }

    }

    /**
     * An inner (non-static) class, because its callbacks update the popup's btnCode.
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
            // Clickability is set to false on every tick, so the button stays locked for the whole
            // countdown.
            btnCode.setClickable(false);
            btnCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
