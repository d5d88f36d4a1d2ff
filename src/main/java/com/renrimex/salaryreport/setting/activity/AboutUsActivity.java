/*
 * Shows the About screen: the installed app's version name, plus two links that open the privacy
 * policy and the service agreement in WebViewActivity.
 */
package com.renrimex.salaryreport.setting.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.common.WebViewActivity;
import com.renrimex.salaryreport.R;
import com.renrimex.ui.ViewMapping;

/**
 * 关于我们页面
 */
@ViewMapping(R.layout.activity_aboutus)
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	@ViewMapping(R.id.about_version_number)
	private TextView aboutVersionNumber;//版本号
	@ViewMapping(R.id.tv_privacy_policy)
	private TextView tvPrivacyPolicy;//隐私政策
	@ViewMapping(R.id.tv_agreement)
	private TextView tvAgreement;//协议

	@Override
	protected void initViews() {
		super.initViews();
		setTitle("关于我们");
		tvPrivacyPolicy.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		//显示版本号
		String versionName = null;
		// The version is read from this app's own package info. If the lookup fails, the stack
		// trace is printed and the version label keeps its layout text.
		try {
			String packageName = getPackageName();
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (versionName != null) {
			aboutVersionNumber.setText("工资计件:v" + versionName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_privacy_policy:
				// Extras are passed as key/value pairs: a "title" for the page and the "url" to
				// load.
				SytActivityManager.startNew(WebViewActivity.class, "title", "工资计件隐私政策", "url", "http://docs.example/secretAgreement.html");
				break;
			case R.id.tv_agreement:
				SytActivityManager.startNew(WebViewActivity.class, "title", "工资计件服务协议", "url", "http://docs.example/serviceAgreement.html");
				break;
		}
	}
}
