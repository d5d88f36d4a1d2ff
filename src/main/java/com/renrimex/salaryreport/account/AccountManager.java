/*
 * Keeps the signed-in account and runs the account requests: login, openid check and binding, boss
 * and employee registration, unbinding, account deletion, avatar upload, feedback and company
 * changes. The account is held in a volatile field and mirrored to the "account" ObjectCache by
 * setAccount, and the constructor reads it back. A separate "login" cache holds settings. Each
 * login path goes through loginWith, which takes a token and flag from the response and then calls
 * loadAccount to fetch the profile by flag and store it. Every request's Subscription is added to
 * the shared static subscription, and results go to an Action2 callback.
 */
package com.renrimex.salaryreport.account;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renrimex.actions.Action2;
import com.renrimex.common.App;
import com.renrimex.common.BaseModuleManager;
import com.renrimex.common.SytActivityManager;
import com.renrimex.data.EventBus;
import com.renrimex.data.ObjectCache;
import com.renrimex.data.SingletonManager;
import com.renrimex.salaryreport.account.activity.LoginActivity;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.subpackage.model.NewDetailsModel;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.service.entity.user.Token;
import com.renrimex.service.entity.user.UploadHeadPicResponseModel;
import com.renrimex.utils.PhotoUtils;
import com.renrimex.utils.ToastUtil;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 账号管理类：登录、注册、账号信息，账号保存在 ObjectCache 中，重新启动后仍在
 */
public class AccountManager extends BaseModuleManager {

    /**
     * 所有模块的请求都加到这里，不能重新赋值
     */
    public static final CompositeSubscription subscription = new CompositeSubscription();
    /**
     * 每层的包数（分包时使用）
     */
    public static int subpackage;
    /**
     * 层的名称
     */
    public static final String[] letter = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            "AA", "BB", "CC", "DD", "EE", "FF", "GG", "HH", "II", "JJ", "KK", "LL", "MM",
            "NN", "OO", "PP", "QQ", "RR", "SS", "TT", "UU", "VV", "WW", "XX", "YY", "ZZ"};
    /**
     * 验证码返回的账号类型：login 老板，sublogin 员工
     */
    public static String TYPE = "login";

    /**
     * Single key under which the whole Account object is stored in the account cache.
     */
    private static final String KEY_ACCOUNT = "account";

    private ObjectCache cache = ObjectCache.getInstance("account");
    /* 登录手机号、推送开关，退出登录后保留 */
    private ObjectCache setting = ObjectCache.getInstance("login");
    /**
     * volatile makes a write from any thread visible to readers. Methods below copy it into a
     * local before testing and using it, so a concurrent setAccount(null) cannot slip between the
     * check and the use.
     */
    private volatile Account account;

    public AccountManager() {
        // Restores the account saved earlier, so isLogin can be true right after a restart without
        // any request.
        account = cache.getObject(KEY_ACCOUNT, Account.class);
    }

    public static AccountManager getInstance() {
        return (AccountManager) SingletonManager.getInstance(AccountManager.class);
    }

    @Override
    public EventBus getEventBus() {
        return EventBus.getSyncEventBus("account_manager");
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        // Memory and cache are updated together so a restart sees the same account. null is
        // written too, which is how logout drops the account.
        this.account = account;
        cache.setObject(KEY_ACCOUNT, account);
    }

    public boolean isLogin() {
        // A stored account without a token counts as logged out.
        return account != null && !TextUtils.isEmpty(account.token);
    }

    /**
     * 老板拥有全部权限
     */
    public boolean allPermissions() {
        Account a = account;
        // Any flag other than "2" counts as a boss, including a null flag. "2" is the employee
        // flag passed by addEmployee2 and getEmpInfo.
        return a != null && !"2".equals(a.flag);
    }

    /**
     * 员工是否有该权限
     */
    public boolean checkPermission(Long code) {
        Account a = account;
        // A null code returns false before the loop, which also keeps the comparison below from
        // working on null.
        if (a == null || a.privilegeList == null || code == null) {
            return false;
        }
        for (NewDetailsModel m : a.privilegeList) {
            // One matching entry is enough to grant the permission; null entries are skipped.
            if (m != null && m.serial_id == code) {
                return true;
            }
        }
        return false;
    }

    public String getLogin(String key) {
        return setting.getObject(key, String.class);
    }

    public void setLogin(String key, String value) {
        setting.setObject(key, value);
    }

    public Boolean getPush(String key) {
        return setting.getObject(key, Boolean.class);
    }

    public void setPush(String key, boolean value) {
        setting.setObject(key, value);
    }

    /**
     * 退出登录：清除账号，关闭其它页面，回到登录页
     */
    public void logout() {
        // The account is cleared first, so any page checking isLogin during the teardown below
        // already sees logged out.
        setAccount(null);
        if (App.getinst() != null) {
            App.getinst().weiChatLogin = false;
        }
        // Other pages are closed, and a new login page is started only when none is open, so a
        // second copy is not opened.
        SytActivityManager.finishAllWithoutLogin();
        if (!SytActivityManager.hasLoginActivity()) {
            SytActivityManager.startNew(LoginActivity.class);
        }
    }

    /**
     * token 失效时退出登录，只执行一次
     */
    public void logoutRemove(String msg) {
        // Turns repeated expiry reports, such as several requests failing at once, into one toast
        // and one logout. Nothing in this class sets the flag back to false.
        if (App.isBadToken) {
            return;
        }
        App.isBadToken = true;
        ToastUtil.show(msg);
        logout();
    }

    /**
     * 账号密码登录
     */
    public void login(String phone, String pwd, final Action2<Boolean, String> callback) {
        // No fallback flag is passed, so if the token response has no flag, the boss profile
        // request is used.
        loginWith(service().login(phone, pwd), null, callback);
    }

    /**
     * 微信登录：openid 已绑定时登录
     */
    public void weiXinCheck(String openid, final Action2<Boolean, String> callback) {
        loginWith(service().weiXinCheck(openid), null, callback);
    }

    /**
     * 绑定微信：未登录时用验证码绑定并登录，已登录时绑定到当前账号
     */
    public void addWXnum(String phone, String wxName, String openid, String code, final Action2<Boolean, String> callback) {
        Account a = account;
        // Keeps the current account's flag when logged in. Otherwise TYPE picks employee "2" for
        // "sublogin" and boss "1" for anything else. Example: no account and TYPE "sublogin" give
        // "2".
        String flag = a != null ? a.flag : ("sublogin".equals(TYPE) ? "2" : "1");
        loginWith(service().addWXnum(phone, wxName, openid, code), flag, callback);
    }

    /**
     * 老板注册
     */
    public void getRegister(String phone, String code, String pwd, String company, String userName, long locationId, String locationName, final Action2<Boolean, String> callback) {
        // Registration always passes "1" and addEmployee2 passes "2". Either is used only when the
        // token response carries no flag of its own.
        loginWith(service().getRegister(phone, code, pwd, company, userName, locationId, locationName), "1", callback);
    }

    /**
     * 员工注册
     */
    public void addEmployee2(String phone, String code, String pwd, final Action2<Boolean, String> callback) {
        loginWith(service().addEmployee2(phone, code, pwd), "2", callback);
    }

    /**
     * 取得 token 后再获取账号信息并保存；返回的 flag 优先
     */
    private void loginWith(Observable<ResponseDataBody<Token>> observable, final String flag, final Action2<Boolean, String> callback) {
        Subscription sub = observable
                .compose(DefaultTransformer.<ResponseDataBody<Token>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<Token>>() {
                    @Override
                    protected void callback(ResponseDataBody<Token> body) {
                        Token token = body.getData();
                        Account a = account;
                        // The token falls back to the current account's token when the response
                        // has none, so a logged-in caller still has a token to fetch the profile
                        // with.
                        String t = token != null && !TextUtils.isEmpty(token.token) ? token.token : (a != null ? a.token : null);
                        // Flag precedence is the response flag first, then the caller's flag,
                        // which may be null.
                        String f = token != null && !TextUtils.isEmpty(token.flag) ? token.flag : flag;
                        // On success the callback receives the message of this first response, not
                        // that of the profile response.
                        loadAccount(t, f, body.getMessage(), callback);
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(false, msg);
                        }
                    }
                });
        // The shared composite lets this request be cancelled with all other module requests. By
        // RxJava's CompositeSubscription rules, a subscription added after the composite has been
        // unsubscribed is unsubscribed at once.
        subscription.add(sub);
    }

    /**
     * 按账号类型获取用户信息（员工 empInfo，老板 gUserInfo）并保存
     */
    private void loadAccount(final String token, final String flag, final String msg, final Action2<Boolean, String> callback) {
        // Only flag "2" fetches the employee profile. "1", null or any other value fetches the
        // boss profile.
        Observable<ResponseDataBody<Account>> observable = "2".equals(flag)
                ? service().getEmpInfo(token) : service().getUserInfo(token);
        Subscription sub = observable
                .compose(DefaultTransformer.<ResponseDataBody<Account>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<Account>>() {
                    @Override
                    protected void callback(ResponseDataBody<Account> body) {
                        Account a = body.getData();
                        if (a == null) {
                            // A success response with no data goes down the failure path with its
                            // own message, and nothing is stored.
                            callbackError(body.getMessage());
                            return;
                        }
                        if (TextUtils.isEmpty(a.token)) {
                            // The profile may lack token and flag, so the values used for this
                            // request fill them in. Values the server does send take priority.
                            a.token = token;
                        }
                        if (TextUtils.isEmpty(a.flag)) {
                            a.flag = flag;
                        }
                        // Stored before the callback runs, so the caller already sees the new
                        // account.
                        setAccount(a);
                        if (callback != null) {
                            callback.run(true, msg);
                        }
                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(false, error);
                        }
                    }
                });
        subscription.add(sub);
    }

    /**
     * 刷新员工信息
     */
    public void getEmpInfo(String token, final Action2<Boolean, String> callback) {
        // Runs only the profile step, with the employee flag and a null message, replacing the
        // stored account on success.
        loadAccount(token, "2", null, callback);
    }

    /**
     * 解除微信绑定
     */
    public void setRmWXnum(final Action2<Boolean, String> callback) {
        Subscription sub = service().setRmWXnum()
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> body) {
                        Account a = account;
                        if (a != null) {
                            // Only the bound name is cleared locally and then saved, so the change
                            // survives a restart without reloading the profile.
                            a.wx_name = null;
                            setAccount(a);
                        }
                        if (callback != null) {
                            callback.run(true, body.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(false, msg);
                        }
                    }
                });
        subscription.add(sub);
    }

    /**
     * 注销账号
     */
    public void getUnRegister(String phone, String code, String pwd, String reason, final Action2<Boolean, String> callback) {
        Subscription sub = service().getUnRegister(phone, code, pwd, reason)
                .compose(DefaultTransformer.<ResponseDataBody<String>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<String>>() {
                    @Override
                    protected void callback(ResponseDataBody<String> body) {
                        // Only the message is reported; the stored account and login state are not
                        // touched here.
                        if (callback != null) {
                            callback.run(true, body.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(false, msg);
                        }
                    }
                });
        subscription.add(sub);
    }

    /**
     * 上传头像，成功时返回头像地址
     */
    public void submitPic(Bitmap bitmap, final Action2<Boolean, String> callback) {
        File file = PhotoUtils.compressImageFile(bitmap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        Subscription sub = service().uploadHeadUrl(requestBody)
                .compose(DefaultTransformer.<ResponseDataBody<UploadHeadPicResponseModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<UploadHeadPicResponseModel>>() {
                    @Override
                    protected void callback(ResponseDataBody<UploadHeadPicResponseModel> body) {
                        if (callback != null) {
                            // Success passes the new avatar address instead of a message, and the
                            // stored account is not updated here.
                            callback.run(true, body.getData().head_url);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(false, msg);
                        }
                    }
                });
        subscription.add(sub);
    }

    /**
     * 意见反馈
     */
    public void setUpdAdvice(Map<String, String> map, final Action2<Boolean, String> callback) {
        Subscription sub = service().setUpdAdvice(map)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> body) {
                        if (callback != null) {
                            callback.run(true, body.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(false, msg);
                        }
                    }
                });
        subscription.add(sub);
    }

    /**
     * 离开公司（status 1）或切换到该公司（status 0）
     */
    public void setChangeCompany(long empId, long mainId, long status, final Action2<Boolean, String> callback) {
        // The stored account is not refreshed here; it changes only through a later profile load
        // such as getEmpInfo.
        Subscription sub = service().setChangeCompany(empId, mainId, status)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> body) {
                        if (callback != null) {
                            callback.run(true, body.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(false, msg);
                        }
                    }
                });
        subscription.add(sub);
    }

    /**
     * 根据手机号和验证码获取员工信息
     */
    public void getEmpInfoByPhone(String phone, String code, final Action2<String, Staff> callback) {
        Subscription sub = service().getEmpInfoByPhone(phone, code)
                .compose(DefaultTransformer.<ResponseDataBody<Staff>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<Staff>>() {
                    @Override
                    protected void callback(ResponseDataBody<Staff> body) {
                        if (callback != null) {
                            // This callback reverses the usual order. A null first argument means
                            // success with the staff data, and a non-null one is the error
                            // message.
                            callback.run(null, body.getData());
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        subscription.add(sub);
    }

    private RetrofitService service() {
        // A service is created from RetrofitHelper on each call instead of being kept in a field.
        return RetrofitHelper.getInstance().createService(RetrofitService.class);
    }
}
