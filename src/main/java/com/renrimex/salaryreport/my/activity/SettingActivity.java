/*
 * Settings screen for the signed-in account. It shows avatar, phone, company and cache size, and
 * each row tap opens another screen or runs an action. Push on/off is a Boolean kept by
 * AccountManager under "push": getPush reads it and draws the switch, and updateViews changes it.
 * Sharing and inviting open the same share board and differ only through the type field, which
 * shareBoardlistener reads to pick the link and text. Logout and cache clearing run only after a
 * confirmation dialog.
 */
package com.renrimex.salaryreport.my.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.BaseApplication;
import com.renrimex.common.BaseActivity;
import com.renrimex.common.SytActivityManager;
import com.renrimex.control.AlertDialogBase;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.activity.EditMyInfoActivity;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.setting.activity.AboutUsActivity;
import com.renrimex.salaryreport.setting.activity.AccountSecurityActivity;
import com.renrimex.salaryreport.setting.activity.FeedbackActivity;
import com.renrimex.salaryreport.setting.activity.TheOperationLogActivity;
import com.renrimex.ui.ViewMapping;
import com.renrimex.utils.CleanMessageUtil;
import com.renrimex.utils.DialogUtil;
import com.renrimex.utils.ImageViewUtil;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.c.d;
import com.umeng.socialize.media.g;
import com.umeng.socialize.shareboard.e;
import com.umeng.socialize.utils.ShareBoardlistener;

@ViewMapping(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Account read once in initViews. The share links take main_id and company from this field,
     * not from the copy refreshed in onResume.
     */
    private Account account;

    @ViewMapping(R.id.my_userheader)
    private ImageView myUserheader;

    @ViewMapping(R.id.rl_info)
    private LinearLayout rlInfo;
    @ViewMapping(R.id.tv_cache)
    private TextView tvCache;


    @ViewMapping(R.id.tv_phone)
    private TextView tv_phone;
    @ViewMapping(R.id.my_company)
    private TextView my_company;

    @ViewMapping(R.id.tv_my_message)
    private TextView tvMyMessage; //我的消息
    @ViewMapping(R.id.tv_system_messages)
    private TextView tvSystemMessages;//系统消息
    @ViewMapping(R.id.btn_content_delivery) //内容推送
    private ImageView btnContentDelivery;
    @ViewMapping(R.id.rl_clear)
    private RelativeLayout rlClear;

    @ViewMapping(R.id.tv_yaoqing)
    private TextView tv_yaoqing;
    @ViewMapping(R.id.tv_share)
    private TextView tvShare;
    @ViewMapping(R.id.tv_zhuxiao)
    private TextView tv_zhuxiao;
    @ViewMapping(R.id.tv_operation_log)
    private TextView tvOperationLog;
    @ViewMapping(R.id.tv_feedback)
    private TextView tvFeedback;
    @ViewMapping(R.id.tv_grade)
    private TextView tvGrade;
    @ViewMapping(R.id.tv_aboutus)
    private TextView tvAboutus;

    @ViewMapping(R.id.btn_logout)
    private Button btnLogout;

    /**
     * Share API instance obtained in initViews.
     */
    UMShareAPI mShareAPI;

    /**
     * Cached push flag, refreshed by getPush. It is true until the first read.
     */
    private Boolean jpush = true;
    /**
     * Share mode read by shareBoardlistener: shareUrl sets 1, inviteUrl sets 2, and it is 0 before
     * either. Only 2 selects the invite link with account.main_id; every other value uses the
     * download link.
     */
    private int type=0;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("设置");
        mShareAPI = UMShareAPI.get(this);

        btnLogout.setOnClickListener(this);
        rlInfo.setOnClickListener(this);
        tvMyMessage.setOnClickListener(this);
        tvSystemMessages.setOnClickListener(this);
        btnContentDelivery.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        tv_yaoqing.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tv_zhuxiao.setOnClickListener(this);
        tvOperationLog.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvGrade.setOnClickListener(this);
        tvAboutus.setOnClickListener(this);

        account = AccountManager.getInstance().getAccount();
        //获取缓存大小
        String totalCacheSize = CleanMessageUtil.getTotalCacheSize(getApplicationContext());
        tvCache.setText(totalCacheSize);

        // Draws the push switch from the stored setting before the screen first shows.
        getPush();
    }
    //分享
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(e snsPlatform, d share_media) {
            // A null media value is handled as the extra copy-link button. When snsPlatform.a
            // equals the text passed to addButton, the link for the current type goes to the
            // clipboard and a toast confirms it. Other null cases do nothing.
            if(share_media==null){
                if(snsPlatform.a.equals("复制链接")){
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if(type==2){
                        cm.setText("https://share.example/sbtc/fenxiang.do?main_id="+account.main_id);
                    }else{
                        cm.setText("https://share.example/sbtc/xiaZai.do");
                    }
                    ToastUtil.show("复制链接成功");
                }
            }else{
                // For a real platform, the share_img_bg drawable becomes the thumbnail. The link
                // and text are chosen by type, with the company name filled in for invites. The
                // content is then shared to the picked platform with shareListener as callback.
                Bitmap b = UIUtil.drawableToBitamp(R.drawable.share_img_bg);
                com.umeng.socialize.media.d image = new com.umeng.socialize.media.d(BaseApplication.getApp(), b);

                g web = null;
                if(type==2){
                    web = new g("https://share.example/sbtc/fenxiang.do?main_id="+account.main_id);
                    web.a(image);//缩略图
                    web.b(account.company+"邀请您加入");
                    web.a(account.company+"通过商一通系列--工资计件 邀请您加入");
                }else{
                    web = new g("https://share.example/sbtc/xiaZai.do");
                    web.a(image);//缩略图
                    web.b("商一通系列---工资计件");
                    web.a("由示例软件有限公司研发、运营、管理和维护的一款为用户提供劳务计价、劳务费用结算、成本核算和控制、车间分/发货及工种管理、岗位招聘等技术服务的移动应用软件。");
                }
                new ShareAction(SettingActivity.this).setPlatform(share_media)//传入平台
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
            }

        }
    };
    /**
     * Every callback is empty, so the start, success, failure or cancel of a share leaves the
     * screen unchanged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(d platform) {
        }

        @Override
        public void onResult(d platform) {
        }

        @Override
        public void onError(d platform, Throwable t) {
        }

        @Override
        public void onCancel(d platform) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The account is read again on each resume so edits made in EditMyInfoActivity show on
        // return; this local variable shadows the field. The company line is made visible only
        // when a company name is present.
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            ImageViewUtil.setScaleUrlGlideRoundHead(myUserheader, account.headUrl);

            tv_phone.setText(account.phone);

            if(!TextUtils.isEmpty(account.company)){
                my_company.setText(account.company);
                my_company.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share API so the sharing flow can finish after an outside
        // screen returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each case either opens another screen through SytActivityManager or calls a local
        // action.
        switch (v.getId()) {
            case R.id.rl_info:
                SytActivityManager.startNew(EditMyInfoActivity.class);
                break;
            case R.id.btn_content_delivery:
                updateViews();
                break;
            case R.id.rl_clear:
                cleanMessage();
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.tv_feedback:
                SytActivityManager.startNew(FeedbackActivity.class);
                break;
            case R.id.tv_zhuxiao:
                SytActivityManager.startNew(AccountSecurityActivity.class);
                break;
            case R.id.tv_operation_log:
                SytActivityManager.startNew(TheOperationLogActivity.class);
                break;
            case R.id.tv_share:
                shareUrl();
                break;
            case R.id.tv_yaoqing:
                inviteUrl();
                break;
            case R.id.tv_aboutus:
                SytActivityManager.startNew(AboutUsActivity.class);
                break;
        }

    }
    //分享
    public void shareUrl() {
        // Must be set before the board opens, because the board listener reads type only when an
        // entry is tapped.
        type = 1;
        //分享
        new ShareAction(SettingActivity.this).setDisplayList(d.QQ, d.WEIXIN, d.WEIXIN_CIRCLE)
                .addButton("复制链接", "复制链接", "copy_link", "copy_link")
                .setShareboardclickCallback(shareBoardlistener).open();
    }
    //邀请
    public void inviteUrl() {
        type = 2;
        //分享
        new ShareAction(SettingActivity.this).setDisplayList(d.QQ, d.WEIXIN, d.WEIXIN_CIRCLE)
                .addButton("复制链接", "复制链接", "copy_link", "copy_link")
                .setShareboardclickCallback(shareBoardlistener).open();
    }

    private void updateViews() {

        // Turning push on needs no confirmation. Turning it off asks first, and false is stored
        // only when the dialog reports which == 2. getPush then redraws the switch from the stored
        // value.
        if (!jpush) {
            AccountManager.getInstance().setPush("push", true);
            getPush();
        } else {
            DialogUtil.alert("如果关闭将接收不到推送的重要的推送消息，是否关闭？", "取消", "确认", new AlertDialogBase.DialogListener() {
                @Override
                public boolean onClick(Dialog dialog, int which) {
                    if (which == 2) {
                        AccountManager.getInstance().setPush("push", false);
                        getPush();
                    }
                    return true;
                }

                @Override
                public void onDialogCancel() {
                    finish();
                }
            });
        }

    }
    private void getPush() {
        // The stored value is null when nothing has been saved yet. That case counts as on and is
        // written back, so later reads return true.
        jpush = AccountManager.getInstance().getPush("push");

        if (jpush == null) {
            jpush= true;
            AccountManager.getInstance().setPush("push", true);
        }
        if (jpush) {
            //当前为开
            btnContentDelivery.setImageResource(R.mipmap.switch_open);
        } else {
            //当前关
            btnContentDelivery.setImageResource(R.mipmap.switch_close);
        }
    }

    //退出账号
    private void logout() {

        DialogUtil.alert("确定要退出账号?", "取消", "确定", new AlertDialogBase.DialogListener() {
            @Override
            public boolean onClick(Dialog dialog, int which) {
                // Only which == 2 signs out; the listener returns true for every button.
                if (which == 2) {
                    AccountManager.getInstance().logout();
                }
                return true;
            }

            @Override
            public void onDialogCancel() {

            }
        });

    }

    //清除缓存
    private void cleanMessage() {
        DialogUtil.alert("是否清空缓存?", "取消", "确定", new AlertDialogBase.DialogListener() {
            @Override
            public boolean onClick(Dialog dialog, int which) {
                // After clearing, the label is set to a fixed "0KB" instead of measuring the cache
                // again.
                if (which == 2) {
                    CleanMessageUtil.clearAllCache(getApplicationContext());
                    tvCache.setText("0KB");
                }
                return true;
            }

            @Override
            public void onDialogCancel() {

            }
        });

    }

}
