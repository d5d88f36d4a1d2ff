/*
 * Runs the registration screen for two account kinds chosen by a radio group: a boss account (type
 * 1), which also needs company, name and a region picked in a bottom dialog, and an employee
 * account (type 2) that needs only phone, password and SMS code. Tapping the code button validates
 * the phone, starts a 120-second TimeCount that locks the button and requests a code through
 * Retrofit; the request subscription is kept in a static CompositeSubscription. onDestroy
 * unsubscribes it and cancels the timer. Tapping finish runs check, then the AccountManager call
 * for the current type, whose callback toasts and opens HomeActivity on success.
 */
package com.renrimex.salaryreport.account.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.App;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.common.WebViewActivity;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.addressselection.bean.City;
import com.renrimex.salaryreport.addressselection.widget.AddressSelector;
import com.renrimex.salaryreport.addressselection.widget.BottomDialog;
import com.renrimex.salaryreport.addressselection.widget.OnAddressSelectedListener;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.service.entity.user.Token;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import rx.schedulers.Schedulers;

@ViewMapping(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements View.OnClickListener, AddressSelector.OnDialogCloseListener, OnAddressSelectedListener {


    /**
     * check reloads phone, passWord and code, and for type 1 also company and user_name;
     * selectedAddress is set only by onAddressSelected.
     */
    private String phone, passWord, code, company, user_name, selectedAddress;
    @ViewMapping(R.id.edt_phone)
    private EditText editPhone;
    @ViewMapping(R.id.edt_pwd)
    private EditText editPsd;

    @ViewMapping(R.id.btn_agreement)
    private TextView btn_agreement;

    @ViewMapping(R.id.edt_user_name)
    private EditText edt_user_name;

    @ViewMapping(R.id.edt_company)
    private EditText edt_company;
    @ViewMapping(R.id.lin_boss)
    private LinearLayout lin_boss;

    @ViewMapping(R.id.edt_verify_code)
    private EditText edt_verify_code;

    @ViewMapping(R.id.btn_code)
    private Button btnCode;

    @ViewMapping(R.id.btn_show_pwd)
    private ImageView btn_show_pwd;
    @ViewMapping(R.id.btn_dismiss)
    private ImageView btn_dismiss;

    @ViewMapping(R.id.btn_accomplish)
    private Button btn_accomplish;

    @ViewMapping(R.id.tv_address)
    private TextView tvAddress;

    @ViewMapping(R.id.radioGroup)
    private RadioGroup radioGroup;
    @ViewMapping(R.id.radio_emp)
    private RadioButton radio_emp;
    @ViewMapping(R.id.radio_boss)
    private RadioButton radio_boss;

    private TimeCount timeCount;

    /**
     * 1 is boss and 2 is employee, set by selectRadioButton; it starts at 1, so check demands the
     * boss fields until the group reports a change.
     */
    private int type = 1;

    /**
     * Built on the first address tap and reused on later taps.
     */
    private BottomDialog dialog;
    /**
     * Region ids from the last selection; only countyCode is sent with a boss registration.
     */
    private long provinceCode, cityCode, countyCode;
    /**
     * Static list not filled in this class; while it is null or empty the address picker cannot
     * open.
     */
    public static List<City> listCity = new ArrayList<>();
    /**
     * Recreated in every initViews and unsubscribed in onDestroy.
     */
    public static CompositeSubscription subscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        hideToolbar();
        btn_agreement.setOnClickListener(this);
        btn_accomplish.setOnClickListener(this);
        btnCode.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        btn_show_pwd.setOnClickListener(this);
        btn_dismiss.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectRadioButton();
            }
        });
        // Counts 120 s in steps of one second; onTick shows the whole seconds left.
        timeCount = new TimeCount(120 * 1000, 1000);
        subscription = new CompositeSubscription();
        AccountManager.getInstance().getEventBus().addSubscriber(this);
    }

    /**
     * Chooses the type from the checked button's label: any label containing 公司老板 (company boss)
     * means type 1 and shows lin_boss; any other label means type 2 and hides it.
     */
    private void selectRadioButton() {
        String string = ((RadioButton) findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString();
        if (string.contains("公司老板")) {
            lin_boss.setVisibility(View.VISIBLE);
            type = 1;
        } else {
            lin_boss.setVisibility(View.GONE);
            type = 2;
        }
    }

    @Override
    protected void onLoad() {
        super.onLoad();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                phone = editPhone.getText().toString().trim();
                // An invalid phone returns before the timer starts, so the code button stays
                // usable.
                if (!StringUtil.isPhone(phone)) {
                    ToastUtil.show("请输入正确的手机号码");
                    return;
                } else {
                    getVerifyCode();
                }
                break;
            case R.id.btn_agreement:
                SytActivityManager.startNew(WebViewActivity.class, "title", "工资计件服务协议", "url", "http://www.app.example/serviceAgreement.html");
                break;
            case R.id.btn_accomplish:
                if (check()) {
                    // type chooses the endpoint; for type 1, check has already validated company,
                    // name and address.
                    if (type == 1) {
                        getBossRegister();
                    } else {
                        getEmpRegister();
                    }
                }
                break;
            case R.id.btn_show_pwd:
                showPwd();
                break;
            case R.id.btn_dismiss:
                finish();
                break;
            case R.id.tv_address:
                // Without city data the picker cannot be built, so the user is asked to restart
                // with a good connection.
                if (listCity == null || listCity.size() == 0) {
                    ToastUtil.show("请在网络环境良好的情况下重启软件！");
                } else {
                    if (dialog != null) {
                        dialog.show();
                    } else {
                        dialog = new BottomDialog(this, listCity);
                        dialog.setOnAddressSelectedListener(this);
                        dialog.setDialogDismisListener(this);
                        dialog.setTextSize(14);
                        dialog.setIndicatorBackgroundColor(R.color.syt_grass_green);
                        dialog.setTextSelectedColor(R.color.c9s);
                        dialog.setTextUnSelectedColor(R.color.c9s);
                        dialog.show();
                    }
                }
                break;
        }
    }

    private void showPwd() {
        // Masking is toggled by comparing the whole input type with the visible-password
        // variation; the cursor is then put back at the end of the text.
        if (editPsd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            editPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            btn_show_pwd.setImageResource(R.mipmap.icon_yanjing1);
        } else {
            editPsd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            btn_show_pwd.setImageResource(R.mipmap.icon_yanjing2);
        }
        Editable new_pwd = editPsd.getText();
        Selection.setSelection(new_pwd, editPsd.getText().toString().length());
    }

    @Override
    public void dialogclose() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Stores the three ids and joins the three names with no separator, so names A, B and C give
     * "ABC"; this text is shown in tvAddress and later sent with a boss registration.
     */
    @Override
    public void onAddressSelected(City province, City city, City county) {
        provinceCode = province.id;
        cityCode = city.id;
        countyCode = county.id;
        selectedAddress = (province == null ? "" : province.positionName) + (city == null ? "" : city.positionName) + (county == null ? "" : county.positionName);
        tvAddress.setText(selectedAddress);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The countdown starts before the request, so repeated taps are blocked at once. On an error
     * the timer is cancelled and onFinish is called directly to re-enable the button. The
     * subscription joins the shared CompositeSubscription so onDestroy can cancel a pending
     * request.
     */
    public void getVerifyCode() {
        timeCount.start();
        Subscription observable = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getVerifyCode(phone)
                .subscribeOn(Schedulers.io())
                .compose(DefaultTransformer.create())
                .subscribe(new ApiSubscriber<ResponseDataBody<Token>>() {
                    @Override
                    protected void callback(ResponseDataBody<Token> responseDataBody) {
                        ToastUtil.show("验证码已发送至您的手机，请注意查收");
                    }
                    @Override
                    protected void callbackError(String errorMsg) {
                        timeCount.cancel();
                        timeCount.onFinish();
                    }
                });
        subscription.add(observable);
    }

    /**
     * Sends countyCode together with the joined address text. On success it sets App's
     * weiChatLogin flag, which makes a resumed LoginActivity finish itself, saves the phone for
     * the login form, finishes this screen and opens HomeActivity.
     */
    public void getBossRegister() {
        AccountManager.getInstance().getRegister(phone, code, passWord, company, user_name, countyCode, selectedAddress, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, String msg) {
                App.isBadToken = false;
                if (success) {
                    App.getinst().weiChatLogin = true;
                    AccountManager.getInstance().setLogin("phone", phone);
                    ToastUtil.show("注册成功");
                    finish();
                    SytActivityManager.startNew(HomeActivity.class);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Sends only phone, code and password; unlike the boss path, success does not save the phone,
     * set weiChatLogin or finish this screen.
     */
    public void getEmpRegister() {
        AccountManager.getInstance().addEmployee2(phone, code, passWord, new Action2<Boolean, String>() {
            @Override
            public void run(Boolean success, String msg) {
                App.isBadToken = false;
                if (success) {
                    ToastUtil.show("注册成功");
                    SytActivityManager.startNew(HomeActivity.class);
                } else {
                    ToastUtil.show(msg);
                }

            }
        });
    }


    /**
     * Reads and trims the fields, then stops at the first failure and toasts it: phone, password,
     * code, and for type 1 company, name and a chosen address.
     */
    private boolean check() {
        phone = editPhone.getText().toString().trim();
        passWord = editPsd.getText().toString().trim();
        code = edt_verify_code.getText().toString().trim();
        if (!StringUtil.isPhone(phone)) {
            ToastUtil.show("请输入正确的手机号码");
            return false;
        } else if (StringUtil.isEmpty(passWord)) {
            ToastUtil.show("请输入密码");
            return false;
        } else if (StringUtil.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return false;
        }
        if (type == 1) {
            company = edt_company.getText().toString().trim();
            user_name = edt_user_name.getText().toString().trim();
            if (StringUtil.isEmpty(company)) {
                ToastUtil.show("请输入公司名称");
                return false;
            } else if (StringUtil.isEmpty(user_name)) {
                ToastUtil.show("请输入姓名");
                return false;
            } else if (StringUtil.isEmpty(selectedAddress)) {
                ToastUtil.show("请选择地址");
                return false;
            }
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().getEventBus().removeSubscriber(this);
        if (timeCount != null) {
            timeCount.cancel();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }



    //倒计时类
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        /**
         * Runs at the natural end of the countdown and also when getVerifyCode calls it after an
         * error, re-enabling the button with a retry label.
         */
        @Override
        public void onFinish() {
            btnCode.setText("重新获取验证码");
            btnCode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            btnCode.setClickable(false);
            btnCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
