/*
 * Lets the user bind or unbind a WeChat account on the signed-in account, shown as a switch image.
 * wxName holds the bound name: it is loaded from the stored account in initViews and drawn by
 * initParams. Tapping the switch with a name present offers unbinding in a bottom selector. With
 * no name it asks for confirmation, then requests WeChat platform info from UMShareAPI. The
 * listener passes the openid and name to weiXinCheck, which sends the bind request.
 * onActivityResult forwards results to UMShareAPI so the SDK gets the outcome of the authorization
 * it launched.
 */
package com.renrimex.salaryreport.my.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.actions.Action2;
import com.renrimex.actions.Action3;
import com.renrimex.common.BaseActivity;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.control.ItemBTSelectorView;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.StringUtil;
import com.renrimex.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.c.d;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 绑定微信号
 * */

@ViewMapping(R.layout.activity_bindng_wechat)
public class BindingWeChatActivity extends BaseActivity implements View.OnClickListener {
    @ViewMapping(R.id.tv_title1)
    private TextView tvTitle;
    @ViewMapping(R.id.ed_name1)
    private TextView edName;
    /**
     * Copy taken in initViews; weiXinCheck reads its phone for the bind request.
     */
    private Account account;
    @ViewMapping(R.id.btn_content_delivery)
    private ImageView btnContentDelivery;//状态开关

    @ViewMapping(R.id.btn_accomplish)
    private Button btnAccomplish;

    //第三方登录需要这个类
    private UMShareAPI mShareAPI;
    /**
     * An empty value means unbound; it picks both the switch image and the click branch.
     */
    private String wxName = "";


    //友盟授权回调
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(d share_media) {
            showWaiting(null);

        }

        @Override
        public void onComplete(d platform, int action, Map<String, String> data) {


            // The value passed on as unionid is the map's "openid" entry.
            String unionid = data.get("openid");
            String name = data.get("name");

            weiXinCheck(unionid,name);



        }

        @Override
        public void onError(d platform, int action, Throwable t) {
            hideWaiting();
            // The SDK's error message is shown to the user after the indicator is hidden.
            ToastUtil.show( "失败：" + t.getMessage());
        }

        @Override
        public void onCancel(d platform, int action) {
            hideWaiting();
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("绑定微信号");
        //获取微信SDK
        mShareAPI = UMShareAPI.get(this);
        // Neither the finish button nor the title row is used here; the switch is the only
        // control.
        btnAccomplish.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        btnContentDelivery.setOnClickListener(this);

        // wx_name is read with no null check, so an account must exist when this screen opens.
        account = AccountManager.getInstance().getAccount();
        wxName = account.wx_name;

        //初始化页面内容
        initParams();

    }

    private void initParams() {
        // A name shows as "微信(name)" with the open switch; otherwise the plain label and the
        // closed switch.
        if (!StringUtil.isEmpty(wxName)){
            edName.setText("微信(" + wxName + ")");
            btnContentDelivery.setImageResource(R.mipmap.switch_open);

        }else {
            edName.setText("微信");
            btnContentDelivery.setImageResource(R.mipmap.switch_close);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //设置状态开关
            case R.id.btn_content_delivery:
                if (!StringUtil.isEmpty(wxName)){
                    setRmWXnum();
                }else {

                    DialogUtil.alert("是否绑定微信", "否", "是", new AlertDialogBase.DialogListener() {
                        @Override
                        public boolean onClick(Dialog dialog, int button) {
                            // Only button value 2 starts the WeChat authorization; any other
                            // button does nothing.
                            if (button == 2){
                                mShareAPI.getPlatformInfo(BindingWeChatActivity.this,d.WEIXIN,authListener);
                            }

                            return true;
                        }

                        @Override
                        public void onDialogCancel() {

                        }
                    });

                }
                break;

        }

    }

    /**
     * Offers a single "解除绑定" choice; picking index 0 asks the manager to unbind. On success wxName
     * is cleared and the screen is redrawn as unbound; on failure nothing on screen changes.
     */
    private void setRmWXnum() {
        final List<String> items = new ArrayList<String>();
        items.add("解除绑定");
        ItemBTSelectorView.show("您解除绑定后\n使用第三方账号将不可直接登录", items, new Action3<ItemBTSelectorView, Integer, String>() {
            @Override
            public void run(ItemBTSelectorView itemSelectorView, Integer integer, String s) {
                if (integer.intValue() == 0){
                    AccountManager.getInstance().setRmWXnum(new Action2<Boolean, String>() {
                        @Override
                        public void run(Boolean result, String message) {
                            if (result){
                                wxName = "";
                                initParams();

                            }
                        }
                    });
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deletes the SDK's stored WeChat authorization with no-op callbacks, then sends the bind
     * request without waiting for that delete to finish. On success the name shown comes from the
     * manager's current account, not from the name passed in. On failure only the waiting
     * indicator is hidden.
     */
    private void weiXinCheck(String unionid ,String name) {

        //删除授权
        mShareAPI.deleteOauth(this,d.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(d share_media) {

            }

            @Override
            public void onComplete(d platform, int action, Map<String, String> data) {


            }

            @Override
            public void onError(d platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(d platform, int action) {

            }
        });

        showWaiting(null);

        // The name is encrypted before sending; the fourth argument is an empty string.
        AccountManager.getInstance().addWXnum(account.phone, StringUtil.setEncryption(name), unionid, "", new Action2<Boolean, String>() {
            @Override
            public void run(Boolean aBoolean, String s) {
                hideWaiting();
                if (aBoolean){
                    Account account2 = AccountManager.getInstance().getAccount();
                    wxName = account2.wx_name;

                    //初始化页面内容
                    initParams();
                }
            }
        });



    }

    /**
     * Characters accepted by the WeChat ID field in BindingWeChatMyActivity: digits, Latin
     * letters, '@', '.' and '_'.
     */
    public static String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@._";
}
