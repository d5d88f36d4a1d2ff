/*
 * Wraps the home module's backend requests: tailor lists with various filters, sub-package lists
 * and details, messages, index counts, the update check, copy, re-subpackage and history. Each
 * method builds a RetrofitService, runs the request through DefaultTransformer and subscribes an
 * ApiSubscriber that forwards the outcome to an optional Action2 callback. Most methods pass
 * (null, body) on success and (message, null) on failure. The Boolean-style methods pass true or
 * false plus a message instead. Every subscription is added to AccountManager.subscription rather
 * than kept here, and reSubpackage and getSubpkDetails also post events to other parts of the app.
 */
package com.renrimex.salaryreport.home;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseModuleManager;
import com.renrimex.data.EventBus;
import com.renrimex.data.ObjectCache;
import com.renrimex.data.SingletonManager;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.home.event.HomeEvent;
import com.renrimex.salaryreport.home.event.HomeEventArg;
import com.renrimex.salaryreport.home.model.EmployeeCodeModel;
import com.renrimex.salaryreport.home.model.HomeTotalModel;
import com.renrimex.salaryreport.home.model.MessageModel;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.home.model.UpdateModel;
import com.renrimex.salaryreport.subpackage.SubpackageManager;
import com.renrimex.salaryreport.subpackage.event.SubpackageEvent;
import com.renrimex.salaryreport.subpackage.event.SubpackageEventArg;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.salaryreport.tailor.model.TailorHistoryItemModel;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.Date;
import java.util.List;

import rx.Subscription;

/**
 * One shared instance serves all callers through getInstance. Each method is fire-and-forget: it
 * returns before the request completes, and results arrive only through the callback.
 */
public class HomeManager extends BaseModuleManager {
    /**
     * CODE_1 is the argument code of the HomeEvent that getSubpkDetails posts after a successful
     * fetch. Listeners on the home_manager bus can compare a received event's code against it.
     */
    public static final int CODE_1 = 102;
    public static final int CODE_2 = 103;
    private ObjectCache cache = ObjectCache.getInstance("home");

    /**
     * Returns whatever SingletonManager keeps for HomeManager.class. The cast relies on that
     * lookup yielding a HomeManager, so callers should always obtain the manager here rather than
     * constructing their own.
     */
    public static HomeManager getInstance() {
        return (HomeManager) SingletonManager.getInstance(HomeManager.class);
    }

    @Override
    public EventBus getEventBus() {
        // HomeEvents from this manager go to the bus keyed "home_manager", including the CODE_1
        // event from getSubpkDetails. Listeners must register on that same key to receive them.
        return EventBus.getSyncEventBus("home_manager");
    }

    /**
     * Requests one page of tailor records by search text and sort field, with a fixed 20 in the
     * third argument of the service call. The callback's first argument is null on success and
     * carries the error text on failure, so callers can branch on it.
     */
    public void getTailorLists(String searchString, int page, String sortField, Action2<String, ResponseDataBody<List<TailorModel>>> callback) {
        // A new service proxy is created on every call. DefaultTransformer is applied before
        // subscribing, so any threading or response unwrapping it performs happens before
        // ApiSubscriber sees the result.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getTailorLists(searchString, page, 20, sortField)
                .compose(DefaultTransformer.<ResponseDataBody<List<TailorModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<TailorModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<TailorModel>> data) {
                        // With a null callback the response is simply dropped. This null check is
                        // repeated in every subscriber, which makes the callback optional for all
                        // methods.
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    // ApiSubscriber routes failures here with a message string. The caller
                    // receives no body on this path, only the text.
                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        // The subscription is handed to the shared AccountManager holder and no reference stays in
        // this class. Any cancelling or clearing of in-flight requests must therefore go through
        // that holder.
        AccountManager.subscription.add(subscription);
    }

    /**
     * Adds factory, date window, sub-factory and mender filters to the paged query. factoryId and
     * menderId are boxed, so a null can be passed as is to the service. Both dates are reduced to
     * yyyy-MM-dd strings, so the time of day is lost: two times on the same day produce the same
     * filter value.
     */
    public void getTailorLists(String keyWord, int page, String sortField, Integer factoryId, Date startTime, Date endTime, String SubFactory, Long menderId, Action2<String, ResponseDataBody<List<TailorModel>>> callback) {
        // Argument order differs between this method and the service call. The fixed 20 sits
        // between page and sortField, and the formatted dates come after factoryId.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getTailorLists(keyWord, page, 20, sortField,factoryId, DateUtil.toString(startTime,"yyyy-MM-dd"), DateUtil.toString(endTime,"yyyy-MM-dd"),SubFactory,menderId)
                .compose(DefaultTransformer.<ResponseDataBody<List<TailorModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<TailorModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<TailorModel>> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * Calls getTailorFinishLists, passing state and order rather than a page. The second argument
     * of the service call is the caller's state here, while the other overload of this name sends
     * a fixed 2 there and passes the page separately.
     */
    public void getTailorListss(String searchString, int state, String order, Date startTime, Date endTime, int factoryId, Action2<String, ResponseDataBody<List<TailorModel>>> callback) {
        // factoryId is a primitive int in this overload, so unlike the Integer filter of
        // getTailorLists it can never be sent as null.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getTailorFinishLists(searchString, state, 20, order, DateUtil.toString(startTime,"yyyy-MM-dd"), DateUtil.toString(endTime,"yyyy-MM-dd"), factoryId)
                .compose(DefaultTransformer.<ResponseDataBody<List<TailorModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<TailorModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<TailorModel>> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }
    /**
     * The 1 after the name is fixed for every call; only the name, page, search and date range vary.
     * Dates are cut to yyyy-MM-dd.
     */
    public void getDeleteTailorLists(String name, int page,String searchString, Date startTime, Date endTime, Action2<String, ResponseDataBody<List<TailorModel>>> callback) {
        // The request uses the same subscriber contract as the list methods: (null, body) on
        // success and (message, null) on failure.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getDeleteTailorLists(name,1,page,20,searchString, DateUtil.toString(startTime,"yyyy-MM-dd"), DateUtil.toString(endTime,"yyyy-MM-dd"))
                .compose(DefaultTransformer.<ResponseDataBody<List<TailorModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<TailorModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<TailorModel>> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        // Registered with the shared AccountManager holder in the same way as every other request
        // in this class.
        AccountManager.subscription.add(subscription);
    }

    /**
     * Differs from the other getTailorListss overload by parameter types only. This one takes
     * (String, int, Date, Date, callback), so Java resolves calls by argument list. It fixes the
     * second service argument at 2, passes page third and has no order or factory filter.
     */
    public void getTailorListss(String searchString, int page, Date startTime, Date endTime, Action2<String, ResponseDataBody<List<TailorModel>>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getTailorFinishLists(searchString, 2,page, 20, DateUtil.toString(startTime,"yyyy-MM-dd"), DateUtil.toString(endTime,"yyyy-MM-dd"))
                .compose(DefaultTransformer.<ResponseDataBody<List<TailorModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<TailorModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<TailorModel>> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }


    /**
     * Reports whether the server returned update information. The callback receives true with the
     * UpdateModel, or false with null when the request fails.
     */
    public void updateCheck(Action2<Boolean,UpdateModel> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .updateCheck()
                .compose(DefaultTransformer.<ResponseDataBody<UpdateModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<UpdateModel>>() {
                    @Override
                    protected void callback(ResponseDataBody<UpdateModel> data) {
                        // The callback fires on success only when the returned model has a
                        // non-null url. A successful response without a url therefore produces no
                        // callback at all, and callers waiting for an answer must allow for that
                        // silence.
                        if (callback != null&&data.getData().url!=null) {
                            callback.run(true, data.getData());
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        // The error message is discarded on this path. Callers see only false and
                        // null and cannot tell the reason for the failure.
                        if (callback != null) {
                            callback.run(false, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * Queries the five-argument getTailorLists service overload, which is a different endpoint
     * shape from the four-argument one used by the first getTailorLists. The first argument is
     * always an empty string, and the caller's search text goes last.
     */
    public void getShouhuoLists(String search, int sortState, int sortId, int factoryId, Action2<String, ResponseDataBody<List<TailorModel>>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getTailorLists("", sortState, sortId, factoryId, search)
                .compose(DefaultTransformer.<ResponseDataBody<List<TailorModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<TailorModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<TailorModel>> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        // The subscription is kept in the same shared AccountManager collection as the other list
        // requests.
        AccountManager.subscription.add(subscription);

    }
    /**
     * Unlike the other tailor list methods, the caller chooses pageSize here. sId is boxed and may
     * be null. The method takes order second, but the service receives it fifth, after factoryId,
     * so reordering parameters must keep that mapping.
     */
    public void getTailorList(String searchString, String order,int state, int pageSize, int factoryId, Integer sId,Action2<String, ResponseDataBody<List<TailorModel>>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getTailorList(searchString, state, pageSize, factoryId, order, sId)
                .compose(DefaultTransformer.<ResponseDataBody<List<TailorModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<TailorModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<TailorModel>> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * Returns SizeEditAModel entries rather than TailorModel. factoryId is a String here, unlike
     * the int or Integer used elsewhere. All four arguments are forwarded in the order received.
     */
    public void getSubpackListByTailorId(String sortField, int state, String factoryId, String searchString, Action2<String, ResponseDataBody<List<SizeEditAModel>>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getSubpackListByTailorId(sortField, state, factoryId, searchString)
                .compose(DefaultTransformer.<ResponseDataBody<List<SizeEditAModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<SizeEditAModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<SizeEditAModel>> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }


    /**
     * The three-argument variant of getShouhuoLists. It has no sortState and uses the
     * four-argument service overload, again sending an empty string first and the search text
     * last.
     */
    public void getShouhuoLists(String search, int sortId, int factoryId, Action2<String, ResponseDataBody<List<TailorModel>>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getTailorLists("", sortId, factoryId, search)
                .compose(DefaultTransformer.<ResponseDataBody<List<TailorModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<TailorModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<TailorModel>> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);

    }

    /**
     * Fetches tailor records by search text and sort field, with the third service argument fixed
     * at 1. The caller passes no page, so every call asks for the same slice.
     */
    public void getTailor(String search, String sortField, Action2<String, ResponseDataBody<List<TailorModel>>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getTailor(search, sortField, 1)
                .compose(DefaultTransformer.<ResponseDataBody<List<TailorModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<TailorModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<TailorModel>> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * Loads a page of MessageModel entries for one factory. page, sortState and factoryId are
     * forwarded unchanged, and the callback follows the (error, body) convention.
     */
    public void getMessageLists(int page, int sortState, int factoryId, Action2<String, ResponseDataBody<List<MessageModel>>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getMessageLists(page, sortState, factoryId)
                .compose(DefaultTransformer.<ResponseDataBody<List<MessageModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<MessageModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<MessageModel>> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * The first service argument is always an empty string. The caller's search text is sent last,
     * with page and pageSize passed through unchanged.
     */
    public void getFenBaoLists(String searchString, int page, int pageSize, int factoryId, Action2<String, ResponseDataBody<List<TailorModel>>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getFenBaoLists("", page, pageSize, factoryId, searchString)
                .compose(DefaultTransformer.<ResponseDataBody<List<TailorModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<TailorModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<TailorModel>> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * Copies the tailor record with the given id. On success the callback gets true with the
     * server's message from the response body; on failure it gets false with the error text. In
     * both cases the second argument is a message, never a body.
     */
    public void copyTailor(long id, Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .copyTailor(id)
                .compose(DefaultTransformer.<ResponseDataBody<String>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<String>>() {
                    @Override
                    protected void callback(ResponseDataBody<String> data) {
                        if (callback != null) {
                            callback.run(true, data.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(false, msg);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * Asks the server to redo sub-packaging for a tailor with a new size amount. It reports true
     * plus the server message, or false plus the error text.
     */
    public void reSubpackage(long tailorId, int sizeAmount, Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .reSubpackage(tailorId, sizeAmount)
                .compose(DefaultTransformer.<ResponseDataBody<String>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<String>>() {
                    @Override
                    protected void callback(ResponseDataBody<String> data) {
                        if (callback != null) {
                            // Posts a SubpackageEvent with this manager as source and code 11 to
                            // SubpackageManager's bus, so listeners there can react before the
                            // caller's callback runs. The post sits inside the callback null
                            // check, so it only happens when a callback was supplied.
                            SubpackageManager.getInstance().getEventBus().post(new SubpackageEvent(HomeManager.this, new SubpackageEventArg(11, null)));
                            callback.run(true, data.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(false, msg);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }


    /**
     * Loads EmployeeCodeModel entries for one factory, with a fixed 20 as the second service
     * argument and no paging parameter.
     */
    public void getSubpkDetailsList(int factoryId, Action2<String, ResponseDataBody<List<EmployeeCodeModel>>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getSubpkDetailsList(factoryId, 20)
                .compose(DefaultTransformer.<ResponseDataBody<List<EmployeeCodeModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<EmployeeCodeModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<EmployeeCodeModel>> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * Sends the caller's string unchanged. The DataEntity in the response is not passed on; only
     * its message reaches the callback, with true on success or false with the error text.
     */
    public void setSubpackageFinish(String str, Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .setSubpackageFinish(str)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        if (callback != null) {
                            callback.run(true, data.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(false, msg);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }



    /**
     * Loads one SizeEditAModel by id and announces the fetch on this manager's event bus.
     */
    public void getSubpkDetails(String id, Action2<String, ResponseDataBody<SizeEditAModel>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getSubpkDetails(id)
                .compose(DefaultTransformer.<ResponseDataBody<SizeEditAModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<SizeEditAModel>>() {
                    @Override
                    protected void callback(ResponseDataBody<SizeEditAModel> data) {
                        // The HomeEvent with CODE_1 and no payload is posted before the callback
                        // and outside its null check. Bus listeners are notified on every
                        // successful fetch, even when no callback was given.
                        HomeManager.this.postEvent(new HomeEvent(HomeManager.this, new HomeEventArg(CODE_1, null)));
                        if (callback != null) {
                            // Unlike most methods here, the first callback argument on success is
                            // the server message rather than null. Callers must test the second
                            // argument for null to tell success from failure, not the first.
                            callback.run(data.getMessage(), data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * Fetches the HomeTotalModel counts for the given name. The callback gets (null, body) on
     * success or (message, null) on failure.
     */
    public void getIndexCount(String name, Action2<String, ResponseDataBody<HomeTotalModel>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getIndexCount(name)
                .compose(DefaultTransformer.<ResponseDataBody<HomeTotalModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<HomeTotalModel>>() {
                    @Override
                    protected void callback(ResponseDataBody<HomeTotalModel> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }


    /**
     * tid is boxed and forwarded as is. The response body is a String wrapper, delivered whole as
     * the second callback argument on success.
     */
    public void addHistory(Integer tid, Action2<String, ResponseDataBody<String>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .addHistory(tid)
                .compose(DefaultTransformer.<ResponseDataBody<String>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<String>>() {
                    @Override
                    protected void callback(ResponseDataBody<String> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * Takes no filter and returns the full TailorHistoryItemModel list in a single request. There
     * is no paging parameter, so the whole list arrives in one response.
     */
    public void historyList(Action2<String, ResponseDataBody<List<TailorHistoryItemModel>>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .historyList()
                .compose(DefaultTransformer.<ResponseDataBody<List<TailorHistoryItemModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<TailorHistoryItemModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<TailorHistoryItemModel>> data) {
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String msg) {
                        if (callback != null) {
                            callback.run(msg, null);
                        }
                    }
                });
        // Like every request in this class, the subscription is kept only by the shared
        // AccountManager holder.
        AccountManager.subscription.add(subscription);
    }



}
