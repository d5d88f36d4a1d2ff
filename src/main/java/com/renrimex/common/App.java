/*
 * Application object that registers social-login keys when it is constructed. In onCreate it
 * publishes itself for getinst, starts the analytics and push services, touches the account
 * manager and requests every city from StaffManager. When the city list arrives, the same list
 * object is assigned to the static listCity field of five activities, so they all share one list.
 * setAlias links the push registration to the signed-in account's token.
 */
package com.renrimex.common;

import cn.jpush.android.api.JPushInterface;

import com.renrimex.BaseApplication;
import com.renrimex.actions.Action2;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.activity.EditAddressActivity;
import com.renrimex.salaryreport.account.activity.RegisterActivity;
import com.renrimex.salaryreport.addressselection.bean.City;
import com.renrimex.salaryreport.staff.StaffManager;
import com.renrimex.salaryreport.staff.activity.StaffEditActivity;
import com.renrimex.salaryreport.talentrecruitment.activity.PersonalDataActivity;
import com.renrimex.salaryreport.talentrecruitment.activity.TalentRecruitmentActivity;
import com.umeng.a.b_2;
import com.umeng.socialize.PlatformConfig;

import java.util.List;

public class App extends BaseApplication {
    private static App app;

    public static boolean isBadToken;

    public boolean weiChatLogin;

    public App() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        weiChatLogin=false;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static App getinst() {
        return app;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the services and managers below start, so getinst returns this instance from
        // this point on.
        app = this;
        b_2.a(this, "YOUR_UMENG_APP_KEY", "umeng", 1, "");
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        /*获取账号的*/
        AccountManager.getInstance();
        /*获取所有地址信息*/
        StaffManager.getInstance().getAllLocation(new Action2<String, List<City>>() {
            @Override
            public void run(String s, List<City> cities) {
                // A null result leaves any lists assigned earlier in place.
                if (cities != null) {
                    StaffEditActivity.listCity = cities;
                    RegisterActivity.listCity = cities;
                    EditAddressActivity.listCity = cities;
                    PersonalDataActivity.listCity = cities;
                    TalentRecruitmentActivity.listCity = cities;
                }
            }
        });
    }


    /**
     * Does nothing when there is no current account; otherwise the account token becomes the push
     * alias, passed with sequence number 1.
     */
    public void setAlias() {
        if (AccountManager.getInstance().getAccount() != null) {
            JPushInterface.setAlias(this, 1, AccountManager.getInstance().getAccount().token);
        }
    }
}
