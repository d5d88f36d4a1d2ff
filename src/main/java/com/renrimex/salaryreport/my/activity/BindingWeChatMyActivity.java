/*
 * Lets the user type a WeChat ID and save it as the account's wx_name. initViews relabels the
 * layout and limits input to BindingWeChatActivity.digits. It then pre-fills the current name when
 * one exists. The right button trims the text, rejects an empty value, and sends a modify-info
 * request with the userId and the encrypted name. On success the plain name is written into the
 * account held by AccountManager and the screen closes.
 */
package com.renrimex.salaryreport.my.activity;

import android.text.method.DigitsKeyListener;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.account.model.ModifyInfoModel;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

/**
 * 修改资料
 */
@ViewMapping(R.layout.activity_bindng_wechat_my)
public class BindingWeChatMyActivity extends BaseActivity {
	@ViewMapping(R.id.ed_name1)
	private EditText edName;

	@ViewMapping(R.id.tv_title1)
	private TextView tvTitle;
	private String name;
	private Account account;

	@Override
	protected void initViews() {
		super.initViews();
		setTitle("绑定微信号");
		setRightBtn("确认");

		tvTitle.setText("微信号");
		edName.setHint("请输入微信号");
		// Any character outside that set cannot be typed; a space or a hyphen, for example, is
		// rejected.
		edName.setKeyListener(DigitsKeyListener.getInstance(BindingWeChatActivity.digits));
		initParams();
	}

	private void initParams() {
		account = AccountManager.getInstance().getAccount();
		if (account!=null){
		    if (!StringUtil.isEmpty(account.wx_name)){
                edName.setText(account.wx_name);
            }
        }
	}

	@Override
	protected void onRightBtnClick() {
		super.onRightBtnClick();

		String name1 = edName.getText().toString();
		// Trimming first makes input of only spaces count as empty in check().
		this.name = name1.trim();
		if(check()){
			modifyInfo();
		}


	}

	private void modifyInfo() {
		// This local account hides the field and is fetched again; userId is read without a null
		// check.
		Account account = AccountManager.getInstance().getAccount();
		ModifyInfoModel model = new ModifyInfoModel();
		model.userId = account.userId;
		model.userName = StringUtil.setEncryption(name);
		this.addSubscription(RetrofitHelper
				.getInstance()
				.createService(RetrofitService.class)
				.modifyInfo(ObjectCache.serialization(model))
				.compose(DefaultTransformer.create())
				.subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
					@Override
					protected void callback(ResponseDataBody<DataEntity> body) {
						ToastUtil.show("修改成功！");
						// The stored name is the plain form that the user entered.
						account.wx_name =  name;
						// Other screens that read the account later, such as
						// BindingWeChatActivity, then see the new name.
						AccountManager.getInstance().setAccount(account);
						finish();
					}

					@Override
					protected void callbackError(String errorText) {
						// On error the screen stays open with the typed text kept.
						hideWaiting();

					}
				}));
	}

	private boolean check() {
		if (StringUtil.isEmpty(name)){
			ToastUtil.show("微信号不能为空");
			return false;
		}
		return true;
	}


}
