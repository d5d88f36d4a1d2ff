/*
 * Screen for editing the account's company address: a typed street line plus a province, city and
 * county picked in a BottomDialog built from the static listCity. initViews fills both from the
 * stored account, and the dialog callback replaces the picked location. The done button checks the
 * typed text and sends the whole account as JSON through modifyInfo. On success the edited account
 * is stored back in AccountManager and the screen closes.
 */
package com.renrimex.salaryreport.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrimex.common.BaseActivity;
import com.renrimex.data.ObjectCache;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.addressselection.bean.City;
import com.renrimex.salaryreport.addressselection.widget.AddressSelector;
import com.renrimex.salaryreport.addressselection.widget.BottomDialog;
import com.renrimex.salaryreport.addressselection.widget.OnAddressSelectedListener;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@ViewMapping(R.layout.activity_edit_address)
public class EditAddressActivity extends BaseActivity implements AddressSelector.OnDialogCloseListener, OnAddressSelectedListener {
    @ViewMapping(R.id.btn_accomplish)
    private Button btn_accomplish;
    @ViewMapping(R.id.tv_address)
    private TextView tv_address;
    @ViewMapping(R.id.ed_name1)
    private EditText edName;
    @ViewMapping(R.id.tv_title1)
    private TextView tv_title;

    private BottomDialog dialog;
    private String content;
    private String selectedAddress;
    /**
     * Static and shared by all instances; when it is empty at tap time the picker is not opened
     * and a toast asks for a restart with a good network.
     */
    public static List<City> listCity = new ArrayList<>();
    /**
     * provinceCode and cityCode are only set by onAddressSelected; modifyInfo writes countyCode
     * alone to locationId.
     */
    private long provinceCode;//省代码
    private long cityCode;//地区代码
    private long countyCode;//区县代码
    Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("编辑个人资料");
        account = AccountManager.getInstance().getAccount();
        content = account.address;
        // Starting from the stored location means saving without opening the picker keeps the
        // previous location id and name.
        countyCode = account.locationId;
        selectedAddress = account.locationName;
        tv_title.setText("公司地址");
        edName.setText(account.address == null ? "" : account.address);
        tv_address.setText(account.locationName);
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listCity == null || listCity.size() == 0) {
                    ToastUtil.show("请在网络环境良好的情况下重启软件！");
                    return;
                }
                // The dialog is built on the first tap and reused afterwards, so its listeners and
                // styling are set only here.
                if (dialog != null) {
                    dialog.show();
                } else {
                    dialog = new BottomDialog(EditAddressActivity.this, listCity);
                    dialog.setOnAddressSelectedListener(EditAddressActivity.this);
                    dialog.setDialogDismisListener(EditAddressActivity.this);
                    dialog.setTextSize(14);
                    dialog.setIndicatorBackgroundColor(R.color.syt_grass_green);
                    dialog.setTextSelectedColor(R.color.c9s);
                    dialog.setTextUnSelectedColor(R.color.c9s);
                    dialog.show();
                }
            }
        });
        btn_accomplish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content = edName.getText().toString().trim();
                if (check()) {
                    modifyInfo();
                }
            }
        });
    }

    private void modifyInfo() {
        // Fields are copied onto the account returned by AccountManager, and that same object is
        // passed to setAccount on success.
        final Account account = AccountManager.getInstance().getAccount();
        account.address = content;
        account.locationId = countyCode;
        account.locationName = selectedAddress;
        // Only the request carries wx_name through StringUtil.setEncryption; the kept account
        // keeps it plain.
        String wxName = account.wx_name;
        account.wx_name = StringUtil.setEncryption(wxName);
        String json = ObjectCache.serialization(account);
        account.wx_name = wxName;
        // The request is registered through BaseActivity's addSubscription, and no scheduler is
        // set at this call.
        addSubscription(RetrofitHelper.getInstance().createService(RetrofitService.class)
                .modifyInfo(json)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> responseData) {
                        // The edited account is handed to AccountManager only here; on error the
                        // screen stays open.
                        ToastUtil.show("修改成功！");
                        AccountManager.getInstance().setAccount(account);
                        finish();
                    }

                    @Override
                    protected void callbackError(String apiException) {
                        hideWaiting();
                    }
                }));
    }

    private boolean check() {
        // Only the typed address line is required; an empty location is not checked here.
        if (StringUtil.isEmpty(content)) {
            ToastUtil.show("内容不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void dialogclose() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onAddressSelected(City province, City city, City county) {
        provinceCode = province.id;
        cityCode = city.id;
        countyCode = county.id;
        // Names are joined with no separator, so P, C and D give PCD; a null level adds nothing.
        selectedAddress = (province == null ? "" : province.positionName) + (city == null ? "" : city.positionName) + (county == null ? "" : county.positionName);
        tv_address.setText(selectedAddress);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
