/*
 * Wraps the server calls that split, merge, void and withdraw cut packages and that read a
 * package's cut-piece details or split amounts. Each public method gets a RetrofitService,
 * composes the call with DefaultTransformer and subscribes an ApiSubscriber. It then adds the
 * Subscription to the shared AccountManager.subscription collection, so these requests are held
 * with the others registered there. Results go to an Action2 callback that may be null, with the
 * error text or success flag first. Split, void, withdraw and cut-detail loading also post a
 * SubpackageEvent on this manager's synchronous bus before calling back.
 */
package com.renrimex.salaryreport.subpackage;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseModuleManager;
import com.renrimex.data.EventBus;
import com.renrimex.data.SingletonManager;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.home.model.TailorModel;
import com.renrimex.salaryreport.manage.model.CompleteDetailModel;
import com.renrimex.salaryreport.manage.model.ShoesStatisticsModel;
import com.renrimex.salaryreport.subpackage.event.SubpackageEvent;
import com.renrimex.salaryreport.subpackage.event.SubpackageEventArg;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.List;

import rx.Subscription;

public class SubpackageManager extends BaseModuleManager {

    /**
     * Returns whatever SingletonManager keeps for this class; the cast assumes that registry hands
     * back a SubpackageManager.
     */
    public static SubpackageManager getInstance() {
        return (SubpackageManager) SingletonManager.getInstance(SubpackageManager.class);
    }

    @Override
    public EventBus getEventBus() {
        // Every event posted by this manager goes to the sync bus named "subpackage_manager", so
        // listeners must register on that same name to receive them.
        return EventBus.getSyncEventBus("subpackage_manager");
    }

    /**
     * The only event code posted here; split, void, withdraw and a cut-detail load all send it, so
     * listeners cannot tell those cases apart by code.
     */
    public static final int SUBPACKAGESUCCESS = 11;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    /**
     * 唛架分包
     */
    public void setSubpackage(String tailorId, final Action2<String, ResponseDataBody<TailorModel>> callback) {
        // On success the event is posted first and the callback then gets an empty error string
        // with the response; on failure it gets the error and null, so callers should test the
        // data for null rather than the string.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class).setSubpackage(tailorId).compose(DefaultTransformer.<ResponseDataBody<TailorModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<TailorModel>>() {

                    @Override
                    protected void callback(ResponseDataBody<TailorModel> datas) {
                        // Posted before the callback runs, so bus listeners react before the
                        // caller sees the result.
                        postEvent(new SubpackageEvent(SubpackageManager.this, new SubpackageEventArg(SUBPACKAGESUCCESS, null)));

                        if (callback != null)
                            callback.run("", datas);
                    }

                    @Override
                    protected void callbackError(String error) {

                        if (callback != null)
                            callback.run(error, null);
                    }
                });
        // Kept in the shared collection so this request can be unsubscribed together with the
        // others held there.
        AccountManager.subscription.add(subscription);
    }

    /**
     * 合并包
     */
    public void setMergeTailor(String mergeNumber, final Action2<Boolean, String> callback) {
        // mergeNumber is sent as given; the callback gets true with the server message or false
        // with the error, and no event is posted, so bus listeners are not told about a merge.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class).setMergeTailor(mergeNumber).compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {

                    @Override
                    protected void callback(ResponseDataBody<DataEntity> datas) {

                        if (callback != null)
                            callback.run(true, datas.getMessage());
                    }

                    @Override
                    protected void callbackError(String error) {

                        if (callback != null)
                            callback.run(false, error);
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * 作废包
     */
    public void setTailorDelete(long tailorId, final Action2<Boolean, String> callback) {
        // Success reports a fixed text instead of the server message, and it posts the shared
        // event code.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class).setTailorDelete(tailorId).compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {

                    @Override
                    protected void callback(ResponseDataBody<DataEntity> datas) {
                        postEvent(new SubpackageEvent(SubpackageManager.this, new SubpackageEventArg(SUBPACKAGESUCCESS, null)));

                        if (callback != null)
                            callback.run(true, "作废成功");
                    }

                    @Override
                    protected void callbackError(String error) {

                        if (callback != null)
                            callback.run(false, error);
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * 获取 某包下 的 裁片明细
     */
    public void getCutList(String name, long status, long id, final Action2<String, ResponseDataBody<ShoesStatisticsModel>> callback) {
        // Always asks for page 1 with a page size of 5000, so one call returns every row up to
        // that count with no paging; success passes a null error, unlike setSubpackage's empty
        // string.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class).getCutList(name, status, id, 1, 5000).compose(DefaultTransformer.<ResponseDataBody<ShoesStatisticsModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<ShoesStatisticsModel>>() {

                    @Override
                    protected void callback(ResponseDataBody<ShoesStatisticsModel> datas) {
                        // Even this read posts SUBPACKAGESUCCESS, so a listener that reloads on
                        // that code would also run after every detail load.
                        postEvent(new SubpackageEvent(SubpackageManager.this, new SubpackageEventArg(SUBPACKAGESUCCESS, null)));

                        if (callback != null)
                            callback.run(null, datas);
                    }

                    @Override
                    protected void callbackError(String error) {

                        if (callback != null)
                            callback.run(error, null);
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * 撤回完成的包
     */
    public void refuseTailorFinish(String id, final Action2<Boolean, String> callback) {
        // Like setTailorDelete: fixed success text, shared event code, and the error text on
        // failure.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class).refuseTailorFinish(id).compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {

                    @Override
                    protected void callback(ResponseDataBody<DataEntity> datas) {
                        postEvent(new SubpackageEvent(SubpackageManager.this, new SubpackageEventArg(SUBPACKAGESUCCESS, null)));

                        if (callback != null)
                            callback.run(true, "撤回成功！");
                    }

                    @Override
                    protected void callbackError(String error) {

                        if (callback != null)
                            callback.run(false, error);
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * 获取拆分包裁量信息
     */
    public void getSubAmount(String idList, final Action2<String, ResponseDataBody<List<CompleteDetailModel>>> callback) {
        // On success the first argument is the server message rather than null or empty, so
        // callers cannot judge success by it alone; a null response marks failure.
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class).getSubAmount(idList)
                .compose(DefaultTransformer.<ResponseDataBody<List<CompleteDetailModel>>>create()).subscribe(new ApiSubscriber<ResponseDataBody<List<CompleteDetailModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<CompleteDetailModel>> datas) {
                        if (callback != null)
                            callback.run(datas.getMessage(), datas);
                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null)
                            callback.run(error, null);
                    }
                });
        AccountManager.subscription.add(subscription);
    }
}
