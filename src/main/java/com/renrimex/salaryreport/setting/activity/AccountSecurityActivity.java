/*
 * Lets the signed-in user deregister their account. The user first requests an SMS code for the
 * account's phone, which starts a two-minute countdown that locks the code button. The user then
 * enters a password, the code and a reason. Pressing OK checks that the password and code are
 * filled and asks for confirmation; only then is the request sent through AccountManager, with a
 * logout on success. Code requests and the timer are cancelled in onDestroy.
 */
package com.renrimex.salaryreport.setting.activity;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.common.App;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.AlertDialogBase;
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
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import rx.schedulers.Schedulers;

@ViewMapping(R.layout.activity_account_security)
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {
	@ViewMapping(R.id.tv_phone)
	private TextView tv_phone;
	@ViewMapping(R.id.edt_verify_code)
	private EditText edt_verify_code;
	@ViewMapping(R.id.edt_pwd)
	private EditText editPsd;
	@ViewMapping(R.id.et_reason)
	private EditText et_reason;
	@ViewMapping(R.id.btn_code)
	private Button btnCode;
	private String code;
	@ViewMapping(R.id.btn_ok)
	private Button btn_ok;
	private Account account;
	private String passWord;

	@Override
	protected void initViews() {
		super.initViews();
		this.setTitle("账号安全");
		this.account = AccountManager.getInstance().getAccount();
		tv_phone.setText(account.phone);
		btn_ok.setOnClickListener(this);
		btnCode.setOnClickListener(this);
		// 120000 ms in total with a tick every 1000 ms, so the button counts down by whole seconds
		// for two minutes.
		timeCount = new TimeCount(120000, 1000);
		subscription = new CompositeSubscription();
	}

	CompositeSubscription subscription;

	public void getVerifyCode() {
		// The timer starts before the request, so the button is locked at once and cannot be
		// tapped again while the code is in flight.
		timeCount.start();
		Subscription requestSubscription = RetrofitHelper.getInstance().createService(RetrofitService.class).getVerifyCode(account.phone).subscribeOn(Schedulers.io()).compose(DefaultTransformer.create())
				.subscribe(new ApiSubscriber<ResponseDataBody<Token>>() {
					@Override
					protected void callback(ResponseDataBody<Token> dataBody) {
						ToastUtil.show("验证码已发送至您的手机，请注意查收");
					}

					@Override
					protected void callbackError(String msg) {
						// cancel() does not call onFinish(), so onFinish is called directly to
						// re-enable the button and restore its text when the request fails.
						timeCount.cancel();
						timeCount.onFinish();
					}
				});
		subscription.add(requestSubscription);
	}

	private TimeCount timeCount;

	@Override
	protected void onDestroy() {
		// Stops the countdown and drops pending code requests, so no callback updates the views of
		// a destroyed activity.
		if (timeCount != null) {
			timeCount.cancel();
		}
		if (subscription != null) {
			subscription.unsubscribe();
		}
		super.onDestroy();
	}

	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnCode.setText("重新获取验证码");
			btnCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnCode.setClickable(false);
			// Integer division shows whole seconds left, so 119500 ms displays as "119秒".
			btnCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				if (check()) {
					DialogUtil.alert("注销账号后将清空所有信息后果自负", "取消", "确定", new AlertDialogBase.DialogListener() {
						@Override
						public void onDialogCancel() {
						}

						@Override
						public boolean onClick(Dialog dialog, int which) {
							// Only the button the dialog reports as 2 starts the deregistration;
							// any other choice does nothing here.
							if (which == 2) {
								getZhuxiao();
							}
							return true;
						}
					});
				}

				break;
			case R.id.btn_code:
				getVerifyCode();
				break;
		}
	}

	private boolean check() {
		// Stores trimmed values in the fields that getZhuxiao later sends, so this check must run
		// before the deregistration.
		passWord = editPsd.getText().toString().trim();
		code = edt_verify_code.getText().toString().trim();
		if (StringUtil.isEmpty(passWord)) {
			ToastUtil.show("请输入密码");
		} else if (StringUtil.isEmpty(code)) {
			ToastUtil.show("请输入验证码");
		} else {
			return true;
		}
		return false;
	}

	public void getZhuxiao() {
		// The reason is sent untrimmed and is never checked, so it may be empty.
		AccountManager.getInstance().getUnRegister(account.phone, code, passWord, et_reason.getText().toString(), new com.renrimex.actions.Action2<Boolean, String>() {
			@Override
			public void run(Boolean isSuc, String msg) {
				// The bad-token flag is reset whatever the outcome, before the result is handled.
				App.isBadToken = false;
				if (isSuc) {
					ToastUtil.show("注销成功");
					AccountManager.getInstance().logout();
				} else {
					ToastUtil.show(msg);
				}

			}
		});
	}
}
