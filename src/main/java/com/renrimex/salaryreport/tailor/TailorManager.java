/*
 * Singleton module manager that sends tailoring requests to the server and reports each result to
 * the caller through an Action2 callback. Each method builds the Retrofit service, applies
 * DefaultTransformer, subscribes with an ApiSubscriber and adds the subscription to the shared
 * AccountManager.subscription. A null callback is skipped. A successful create also posts a
 * TailorEvent of type TAILORSUCCESS, so list screens subscribed through getEventBus can refresh.
 */
package com.renrimex.salaryreport.tailor;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseModuleManager;
import com.renrimex.data.EventBus;
import com.renrimex.data.SingletonManager;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.tailor.event.TailorEvent;
import com.renrimex.salaryreport.tailor.event.TailorEventArg;
import com.renrimex.salaryreport.tailor.model.CuttingPlanModel;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;

import rx.Subscription;

public class TailorManager extends BaseModuleManager {

    /**
     * Event type code carried in TailorEventArg after a create succeeds; TailorActivity matches
     * this constant to reload its list.
     */
    public static final int TAILORSUCCESS = 31;

    public static TailorManager getInstance() {
        // SingletonManager holds one instance per class key; the cast relies on it returning a
        // TailorManager for this class.
        return (TailorManager) SingletonManager.getInstance(TailorManager.class);
    }

    @Override
    public EventBus getEventBus() {
        // Synchronous bus looked up by the name "tailor_manager"; TailorActivity subscribes and
        // unsubscribes through this method.
        return EventBus.getSyncEventBus("tailor_manager");
    }

    /**
     * data is passed as is to the create call. callback gets (true, success message) on success or
     * (false, server error message) on failure.
     */
    public void setCreateTailor(String data, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .setCreateTailor(data).compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> responseData) {
                        // The event is posted before the callback runs, so subscribers are told
                        // about the new record first.
                        postEvent(new TailorEvent(TailorManager.this, new TailorEventArg(TAILORSUCCESS,null)));

                        if (callback != null) {
                            callback.run(true, "添加成功");
                        }
                    }

                    @Override
                    protected void callbackError(String errMsg) {
                        if (callback != null) {
                            callback.run(false, errMsg);
                        }
                    }
                });

        // The subscription is kept in AccountManager's shared holder, not in this manager, so its
        // lifetime follows that holder.
        AccountManager.subscription.add(subscription);
    }

    /**
     * Callback arguments are (error, data): on success the error is null, and on failure the data
     * is null.
     */
    public void getGoodsSubpackage(long goods_id, final Action2<String, ResponseDataBody<CuttingPlanModel>> callback) {
        Subscription subscription = RetrofitHelper.getInstance().createService(RetrofitService.class)
                .getGoodsSubpackage(goods_id).compose(DefaultTransformer.<ResponseDataBody<CuttingPlanModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<CuttingPlanModel>>() {
                    @Override
                    protected void callback(ResponseDataBody<CuttingPlanModel> models) {
                        if (callback != null) {
                            callback.run(null,models);
                        }
                    }

                    @Override
                    protected void callbackError(String errMsg) {
                        if (callback != null) {
                            callback.run(errMsg,null);
                        }
                    }
                });

        AccountManager.subscription.add(subscription);
    }
}
