/*
 * Wraps the salary and sub-account requests of the "my" module in a singleton obtained through
 * SingletonManager. Every method builds RetrofitService through RetrofitHelper, applies
 * DefaultTransformer and subscribes with an ApiSubscriber that forwards success or failure to the
 * caller's Action2. Each resulting Subscription is registered in the static
 * AccountManager.subscription. Every paged query sends a fixed page size of 20. Two successful
 * writes, adding a sub-account and confirming the authorization password, also post a MyEvent
 * carrying a code, so listeners on the manager's bus learn of the change.
 */
package com.renrimex.salaryreport.my;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseModuleManager;
import com.renrimex.data.EventBus;
import com.renrimex.data.ObjectCache;
import com.renrimex.data.SingletonManager;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.my.event.MyEvent;
import com.renrimex.salaryreport.my.event.MyEventArg;
import com.renrimex.salaryreport.my.model.WageSalaryinfoVOList;
import com.renrimex.salaryreport.my.model.WageStatisticsModel;
import com.renrimex.salaryreport.staff.model.HasBeenOutModel;
import com.renrimex.salaryreport.staff.model.HistoryAndJiekuanModel;
import com.renrimex.salaryreport.staff.model.HistoryStatisticsModel;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.Map;

import rx.Subscription;

/**
 * Description: 我的管理类
 */
public class MyManager extends BaseModuleManager {
    /**
     * Cache instance named staff, held for as long as this singleton lives.
     */
    private ObjectCache cache = ObjectCache.getInstance("staff");
    /**
     * Event code put into MyEventArg after a successful addSub, so listeners can tell it apart
     * from MESSAGE.
     */
    public static final int ADDSUBACCOUNT = 20;
    /**
     * Event code posted after getSureSalary succeeds.
     */
    public static final int MESSAGE = 30;

    /**
     * Returns the instance that SingletonManager keeps for this class, cast back to MyManager.
     */
    public static MyManager getInstance() {
        return (MyManager) SingletonManager.getInstance(MyManager.class);
    }

    /**
     * Looks up the bus by the name my_manager each time it is asked for, so code that listens for
     * MyEvent must use that same name.
     */
    @Override
    public EventBus getEventBus() {
        return EventBus.getSyncEventBus("my_manager");
    }

    /**
     * 添加子账号
     */
    public void addSub(Map<String, String> map, final Action2<Boolean, String> callback) {
        // Sends the sub-account fields in map as they are. callback gets true with the server
        // message on success, or false with the error text on failure, and it may be null.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .setAddSub(map)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> entity) {
                        // A null callback is allowed, and the event below is still posted on
                        // success.
                        if (callback != null) {
                            callback.run(true, entity.getMessage());
                        }
                        // Posted only on success and only after the callback has run, with no
                        // payload beyond the ADDSUBACCOUNT code.
                        postEvent(new MyEvent(MyManager.this, new MyEventArg(ADDSUBACCOUNT, null)));
                    }

                    @Override
                    protected void callbackError(String errorMessage) {
                        if (callback != null) {
                            callback.run(false, errorMessage);
                        }
                    }
                });
        // Registered in the static AccountManager.subscription holder, as every request here is,
        // so its lifetime follows that holder rather than this manager.
        AccountManager.subscription.add(subscription);
    }

    /**
     * 获取下期工资信息
     */
    public void getSalaryAbout(int pageNumber, String beginTime, String endTime, final Action2<String, ResponseDataBody<WageStatisticsModel>> callback) {
        // Requests one page of 20 for the time range. callback gets (null, result) on success or
        // (errorMessage, null) on failure, and every remaining method follows the same convention.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getSalaryAbout(pageNumber, 20, beginTime, endTime)
                .compose(DefaultTransformer.<ResponseDataBody<WageStatisticsModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<WageStatisticsModel>>() {

                    @Override
                    protected void callback(ResponseDataBody<WageStatisticsModel> result) {
                        if (callback != null) {
                            callback.run(null, result);
                        }
                    }

                    @Override
                    protected void callbackError(String errorMessage) {
                        if (callback != null) {
                            callback.run(errorMessage, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * 获取员工详情
     * categoryType	1款式 2员工 3任务 4日期
     */
    public void getEmpSalaryDetails(int pageNumber, WageSalaryinfoVOList entity, String beginTime, String endTime, final Action2<String, ResponseDataBody<HistoryAndJiekuanModel>> callback) {
        // Declared without a value because each branch below assigns its own request.
        Subscription subscription;
        // A type of -1 selects the all-employees query, which sends neither employeeId nor type.
        // Any other value queries the one employee in entity with entity.type. Both branches pass
        // the same fixed 2.
        if (entity.type == -1) {
            subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                    .getAllEmpSalaryDetails(pageNumber, 20, 2, beginTime, endTime)
                    .compose(DefaultTransformer.<ResponseDataBody<HistoryAndJiekuanModel>>create())
                    .subscribe(new ApiSubscriber<ResponseDataBody<HistoryAndJiekuanModel>>() {

                        @Override
                        protected void callback(ResponseDataBody<HistoryAndJiekuanModel> result) {
                            if (callback != null) {
                                callback.run(null, result);
                            }
                        }

                        @Override
                        protected void callbackError(String errorMessage) {
                            if (callback != null) {
                                callback.run(errorMessage, null);
                            }
                        }
                    });
        } else {
            // entity.employeeId and entity.type are forwarded unchanged.
            subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                    .getEmpSalaryDetails(pageNumber, 20, entity.employeeId, 2, entity.type, beginTime, endTime)
                    .compose(DefaultTransformer.<ResponseDataBody<HistoryAndJiekuanModel>>create())
                    .subscribe(new ApiSubscriber<ResponseDataBody<HistoryAndJiekuanModel>>() {

                        @Override
                        protected void callback(ResponseDataBody<HistoryAndJiekuanModel> result) {
                            if (callback != null) {
                                callback.run(null, result);
                            }
                        }

                        @Override
                        protected void callbackError(String errorMessage) {
                            if (callback != null) {
                                callback.run(errorMessage, null);
                            }
                        }
                    });
        }
        AccountManager.subscription.add(subscription);
    }

    /**
     * 获取员工详情
     * categoryType	1款式 2员工 3任务 4日期
     */

    public void getEmpSalaryDetailsNew(int pageNumber, long employeeId, int type, String beginTime, String endTime, final Action2<String, ResponseDataBody<HistoryAndJiekuanModel>> callback) {
        Subscription subscription;
        // Sends the same request as the non-(-1) branch of getEmpSalaryDetails, but the id and
        // type come straight from the caller. There is no -1 check, so a type of -1 reaches the
        // service call unchanged.
        subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getEmpSalaryDetails(pageNumber, 20, employeeId, 2, type, beginTime, endTime)
                .compose(DefaultTransformer.<ResponseDataBody<HistoryAndJiekuanModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<HistoryAndJiekuanModel>>() {

                    @Override
                    protected void callback(ResponseDataBody<HistoryAndJiekuanModel> result) {
                        if (callback != null) {
                            callback.run(null, result);
                        }
                    }

                    @Override
                    protected void callbackError(String errorMessage) {
                        if (callback != null) {
                            callback.run(errorMessage, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * 按时间统计
     *
     * @param beginTime 2017-06-04
     * @param endTime   2017-06-05
     */
    public void getHistoryCount(String beginTime, String endTime, final Action2<String, ResponseDataBody<HistoryStatisticsModel>> callback) {
        // Not paged: only the begin and end strings are sent, in the date form shown by the doc
        // comment.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getHistoryCount(beginTime, endTime)
                .compose(DefaultTransformer.<ResponseDataBody<HistoryStatisticsModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<HistoryStatisticsModel>>() {

                    @Override
                    protected void callback(ResponseDataBody<HistoryStatisticsModel> result) {
                        if (callback != null) {
                            callback.run(null, result);
                        }
                    }

                    @Override
                    protected void callbackError(String errorMessage) {
                        if (callback != null) {
                            callback.run(errorMessage, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * (自己)历史工资
     */
    public void getEmpSalaryDetails1(int pageNumber, String beginTime, String endTime, final Action2<String, ResponseDataBody<HistoryAndJiekuanModel>> callback) {
        // Uses the service overload without an employee id, passing only the page, the size 20,
        // the fixed 2 and the time range.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getEmpSalaryDetails(pageNumber, 20, 2, beginTime, endTime)
                .compose(DefaultTransformer.<ResponseDataBody<HistoryAndJiekuanModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<HistoryAndJiekuanModel>>() {

                    @Override
                    protected void callback(ResponseDataBody<HistoryAndJiekuanModel> result) {
                        if (callback != null) {
                            callback.run(null, result);
                        }
                    }

                    @Override
                    protected void callbackError(String errorMessage) {
                        if (callback != null) {
                            callback.run(errorMessage, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * 个人款式详情
     */
    public void getEmpSalaryLists(int pageNumber, long employeeId, Integer type, String beginTime, String endTime, final Action2<String, ResponseDataBody<HasBeenOutModel>> callback) {
        // type is a boxed Integer passed through unchanged, so a null from the caller reaches the
        // service call as null.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getEmpSalaryLists(pageNumber, 20, employeeId, type, beginTime, endTime)
                .compose(DefaultTransformer.<ResponseDataBody<HasBeenOutModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<HasBeenOutModel>>() {

                    @Override
                    protected void callback(ResponseDataBody<HasBeenOutModel> result) {
                        if (callback != null) {
                            callback.run(null, result);
                        }
                    }

                    @Override
                    protected void callbackError(String errorMessage) {
                        if (callback != null) {
                            callback.run(errorMessage, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * 分包商任务详情
     */
    public void getSubpackageByEmpId(int pageNumber, long employeeId, Integer type, Integer subType, long tailor_bed_id, String beginTime, String endTime, final Action2<String, ResponseDataBody<HasBeenOutModel>> callback) {
        // tailor_bed_id is sent along with the employee, type and subType. type and subType are
        // boxed and forwarded as given, including null.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getSubpackageByEmpId(pageNumber, 20, employeeId, type, subType, tailor_bed_id, beginTime, endTime)
                .compose(DefaultTransformer.<ResponseDataBody<HasBeenOutModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<HasBeenOutModel>>() {

                    @Override
                    protected void callback(ResponseDataBody<HasBeenOutModel> result) {
                        if (callback != null) {
                            callback.run(null, result);
                        }
                    }

                    @Override
                    protected void callbackError(String errorMessage) {
                        if (callback != null) {
                            callback.run(errorMessage, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * 获取款采集员工资
     */
    public void getEmpSalaryTailorList(int pageNumber, long employeeId, int type, Integer subType, String beginTime, String endTime, final Action2<String, ResponseDataBody<HasBeenOutModel>> callback) {
        // Unlike getSubpackageByEmpId, type here is a primitive int and cannot be null; only
        // subType can.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getEmpSalaryTailorList(pageNumber, 20, employeeId, type, subType, beginTime, endTime)
                .compose(DefaultTransformer.<ResponseDataBody<HasBeenOutModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<HasBeenOutModel>>() {

                    @Override
                    protected void callback(ResponseDataBody<HasBeenOutModel> result) {
                        if (callback != null) {
                            callback.run(null, result);
                        }
                    }

                    @Override
                    protected void callbackError(String errorMessage) {
                        if (callback != null) {
                            callback.run(errorMessage, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * 确认授权密码
     *
     * @param password 授权密码
     */
    public void getSureSalary(long password, long outTime, final Action2<String, ResponseDataBody<DataEntity>> callback) {
        // password and outTime are sent as numbers. On success the MESSAGE event is posted before
        // the callback runs; on failure no event is posted.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getSureSalary(password, outTime)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {

                    @Override
                    protected void callback(ResponseDataBody<DataEntity> result) {
                        // Posted before the callback, the reverse of the order used in addSub, so
                        // bus listeners react before the caller does.
                        postEvent(new MyEvent(MyManager.this, new MyEventArg(MESSAGE, null)));
                        if (callback != null) {
                            callback.run(null, result);
                        }
                    }

                    @Override
                    protected void callbackError(String errorMessage) {
                        if (callback != null) {
                            callback.run(errorMessage, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * （公用）员工工资详情
     * 员工:categoryType==2 employeeName 员工id
     * 款式 :categoryType==1 categoryName  款式
     * 任务/裁床 :categoryType==3 categoryName  任务id
     * 日期:categoryType==4 categoryName  日期
     */
    public void getEmpSalaryListsd(int pageNumber, long employeeId, int type, String beginTime, String endTime, final Action2<String, ResponseDataBody<WageStatisticsModel>> callback) {
        // Returns a WageStatisticsModel page, the same model getSalaryAbout returns, filtered by
        // employeeId, type and the time range.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getEmpSalaryListsd(pageNumber, 20, employeeId, type, beginTime, endTime)
                .compose(DefaultTransformer.<ResponseDataBody<WageStatisticsModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<WageStatisticsModel>>() {

                    @Override
                    protected void callback(ResponseDataBody<WageStatisticsModel> result) {
                        if (callback != null) {
                            callback.run(null, result);
                        }
                    }

                    @Override
                    protected void callbackError(String errorMessage) {
                        if (callback != null) {
                            callback.run(errorMessage, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }



}
