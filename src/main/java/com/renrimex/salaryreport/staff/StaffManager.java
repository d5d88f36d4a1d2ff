/*
 * Groups the staff and wage server calls behind one instance kept by SingletonManager. Each
 * request method builds a RetrofitService call, runs it through DefaultTransformer, subscribes
 * with an ApiSubscriber, and adds the subscription to AccountManager.subscription. The subscriber
 * passes success or failure to the caller's Action2. Some successes also post a StaffEvent on the
 * "staff_manager" bus. The two employee-list calls store the fetched staff in the "staff"
 * ObjectCache under "contacts", where getLocalContacts reads them back.
 */
package com.renrimex.salaryreport.staff;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseModuleManager;
import com.renrimex.data.EventBus;
import com.renrimex.data.ObjectCache;
import com.renrimex.data.SingletonManager;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.addressselection.bean.City;
import com.renrimex.salaryreport.staff.event.StaffEvent;
import com.renrimex.salaryreport.staff.event.StaffEventArg;
import com.renrimex.salaryreport.staff.model.GoodsWagesModel;
import com.renrimex.salaryreport.staff.model.SalaryNummModel;
import com.renrimex.salaryreport.staff.model.Staff;
import com.renrimex.salaryreport.staff.model.StaffGroup;
import com.renrimex.salaryreport.staff.model.SubmitStaffModel;
import com.renrimex.salaryreport.staff.model.WagesDetailModel;
import com.renrimex.salaryreport.subpackage.model.NewDetailsModel;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class StaffManager extends BaseModuleManager {
    /**
     * Only the "contacts" key is used here; it holds the StaffGroup from the most recent
     * successful employee-list fetch.
     */
    private ObjectCache cache;
    /**
     * Event type codes carried in StaffEventArg; this class also posts the bare literals 0, 1 and
     * 10.
     */
    public static final int PAYOFFSALARY = 31; // 发工资
    public static final int SALARYmONEY = 32;  // 员工付款金额
    /**
     * Posted by setPostEvent with no data.
     */
    public static final int CODE_2 = 33;

    public StaffManager() {
        cache = ObjectCache.getInstance("staff");
    }

    /**
     * Returns the instance SingletonManager keeps for this class; the cast relies on that instance
     * being created from StaffManager.class.
     */
    public static StaffManager getInstance() {
        return (StaffManager) SingletonManager.getInstance(StaffManager.class);
    }

    /**
     * Resolves the synchronous bus by its name each time it is asked for.
     */
    public EventBus getEventBus() {
        return EventBus.getSyncEventBus("staff_manager");
    }

    /**
     * Returns the StaffGroup last stored under "contacts" by setLocalContacts, which modifyStaff
     * and getEmployeeLists call on success.
     */
    public StaffGroup getLocalContacts() {
        return cache.getObject("contacts", StaffGroup.class);
    }

    public void setLocalContacts(StaffGroup group) {
        cache.setObject("contacts", group);
    }

    /**
     * Posts type 1 with no data, the same type addEmployee posts with the new Staff, so type-1
     * listeners must allow a null payload.
     */
    public void setPostEventMessage() {
        postEvent(new StaffEvent(this, new StaffEventArg(1, null)));
    }

    /**
     * 增加员工
     */
    public void addEmployee(SubmitStaffModel model, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setAddEmployee(ObjectCache.serialization(model))
                .compose(DefaultTransformer.<ResponseDataBody<Staff>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<Staff>>() {
                    @Override
                    protected void callback(ResponseDataBody<Staff> data) {
                        if (callback != null) {
                            // The caller gets the server message before the event fires.
                            callback.run(true, data.getMessage());
                        }
                        // Posted even when no callback was given; the payload is the Staff
                        // returned by the server. On error no event is posted.
                        postEvent(new StaffEvent(StaffManager.this, new StaffEventArg(1, data.getData())));
                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(false, error);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }

    /**
     * 加工费定价
     */
    public void setAddCraftPrice(String price, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setAddCraftPrice(price)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        if (callback != null) {
                            callback.run(true, data.getMessage());
                        }
                        // Type 10 with no data tells listeners a price was set; it follows the
                        // callback.
                        postEvent(new StaffEvent(StaffManager.this, new StaffEventArg(10, null)));

                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(false, error);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }


    /**
     * 发工资
     */
    public void setPayoffSalary(Map<String, String> field, final Double salaryNum, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setPayoffSalary(field)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        // Posted before the callback, unlike addEmployee. For example, salaryNum
                        // 1500.0 reaches listeners as 1500.0 in the PAYOFFSALARY event, whatever
                        // the server returns.
                        postEvent(new StaffEvent(StaffManager.this, new StaffEventArg(PAYOFFSALARY, salaryNum)));
                        if (callback != null) {
                            callback.run(true, data.getMessage());
                        }

                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(false, error);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }


    /**
     * 发工资
     */
    public void setPayoffSalary(String params, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setPayoffSalarys(params)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        if (callback != null) {
                            callback.run(true, data.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(false, error);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }


    /**
     * 确认发工资
     */
    public void setPaySure(int id, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setPaySure(id, id)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        if (callback != null) {
                            callback.run(true, data.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(false, error);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }


    /**
     * 确认发工资
     */
    public void setPaySure(Map<String, String> field, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setPaySure(field)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        if (callback != null) {
                            callback.run(true, data.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(false, error);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }

    /**
     * 员工列表
     */
    public void modifyStaff(long shopId, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getEmployeeLists(shopId, 1, 5000)
                .compose(DefaultTransformer.<ResponseDataBody<List<Staff>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<Staff>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<Staff>> data) {
                        // The cache write sits inside the null check, so a call without a callback
                        // fetches the list but leaves the cached contacts untouched.
                        if (callback != null) {
                            // A new group replaces the cached one entirely; nothing is merged with
                            // earlier contacts.
                            StaffGroup staffGroup = new StaffGroup();
                            staffGroup.userList = data.getData();
                            StaffManager.getInstance().setLocalContacts(staffGroup);
                            callback.run(true, data.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(false, error);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }

    /**
     * 员工列表
     */
    public void getEmployeeLists(long shopId, String employeeId, int isCheck, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getEmployeeLists(shopId, employeeId, isCheck, 1, 5000)
                .compose(DefaultTransformer.<ResponseDataBody<List<Staff>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<Staff>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<Staff>> data) {
                        if (callback != null) {
                            StaffGroup staffGroup = new StaffGroup();
                            staffGroup.userList = data.getData();
                            // This overwrites the same "contacts" entry as modifyStaff, so
                            // whichever of the two finishes last decides what getLocalContacts
                            // returns.
                            StaffManager.getInstance().setLocalContacts(staffGroup);
                            callback.run(true, data.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(false, error);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }

    /**
     * 员工工资
     */
    public void getEmpSalaryDetail(long createUserId, long userId, final Action2<String, SalaryNummModel> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getEmpSalaryDetail(createUserId, userId)
                .compose(DefaultTransformer.<ResponseDataBody<SalaryNummModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<SalaryNummModel>>() {
                    @Override
                    protected void callback(ResponseDataBody<SalaryNummModel> data) {
                        if (callback != null) {
                            callback.run(null, data.getData());
                        }

                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(error, null);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }


    /**
     * 裁剪记录
     */
    public void getTailorPriceList(long createUserId, int page, Date beginTime, Date endTime, Long isPayoff, final Action2<String, ResponseDataBody<List<GoodsWagesModel>>> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getTailorPriceList(createUserId, page, 20
                        , DateUtil.toString(beginTime, "yyyy-MM-dd")
                        , DateUtil.toString(endTime, "yyyy-MM-dd")
                        , isPayoff)
                .compose(DefaultTransformer.<ResponseDataBody<List<GoodsWagesModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<GoodsWagesModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<GoodsWagesModel>> data) {
                        if (callback != null) {
                            // Hands over the whole body rather than just its data, so the caller
                            // can read the message and any other body fields with the list.
                            callback.run(null, data);
                        }

                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(error, null);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }


    /**
     * 定价记录
     */
    public void getCraftPriceList(long id, final Action2<String, ResponseDataBody<WagesDetailModel>> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getCraftPriceList(id)
                .compose(DefaultTransformer.<ResponseDataBody<WagesDetailModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<WagesDetailModel>>() {
                    @Override
                    protected void callback(ResponseDataBody<WagesDetailModel> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }

                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(error, null);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }


    /**
     * 员工确认领工资
     */
    public void getEmpSalarySure(long createUserId, long id, final Action2<String, DataEntity> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getEmpSalarySure(createUserId, id)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        if (callback != null) {
                            callback.run(null, data.getData());
                        }

                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(error, null);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }


    /**
     * 员工权限列表
     */
    public void getPrivilegeList(final Action2<String, List<NewDetailsModel>> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getPrivilegeList()
                .compose(DefaultTransformer.<ResponseDataBody<List<NewDetailsModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<NewDetailsModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<NewDetailsModel>> data) {
                        if (callback != null) {
                            callback.run(data.getMessage(), data.getData());
                        }

                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(error, null);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }

    /**
     * 所有地址
     */
    public void getAllLocation(final Action2<String, List<City>> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getAllLocation()
                .compose(DefaultTransformer.<ResponseDataBody<List<City>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<City>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<City>> data) {
                        if (callback != null) {
                            callback.run(data.getMessage(), data.getData());
                        }

                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(error, null);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);

    }


    /**
     * Posts CODE_2 with no data; getEmpCheckInfo calls it after a successful lookup.
     */
    public void setPostEvent() {
        postEvent(new StaffEvent(this, new StaffEventArg(CODE_2, null)));
    }

    /**
     * Sends cd unchanged. The callback gets the server message and the returned Staff on success,
     * or the error and null on failure.
     */
    public void getEmpCheckInfo(String cd, final Action2<String, Staff> calback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getEmpCheckInfo(cd)
                .compose(DefaultTransformer.<ResponseDataBody<Staff>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<Staff>>() {
                    @Override
                    protected void callback(ResponseDataBody<Staff> data) {
                        if (calback != null) {
                            // The CODE_2 event is posted only when a callback was supplied, and
                            // before that callback runs.
                            setPostEvent();
                            calback.run(data.getMessage(), data.getData());
                        }
                    }

                    @Override
                    protected void callbackError(String error) {
                        if (calback != null) {
                            calback.run(error, null);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);
    }

    public void setDeleteEmp(long id, final Action2<Boolean, String> calback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setDeleteEmp(id)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        // Type 0 carries the returned data. It is posted before the callback and
                        // whether or not one was given.
                        postEvent(new StaffEvent(StaffManager.this, new StaffEventArg(0, data.getData())));
                        if (calback != null) {
                            // Reports a fixed success text rather than the server's message.
                            calback.run(true, "删除成功");
                        }
                    }

                    @Override
                    protected void callbackError(String error) {
                        if (calback != null) {
                            calback.run(false, error);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);
    }

}
