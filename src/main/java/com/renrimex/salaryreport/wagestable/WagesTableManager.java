/*
 * Provides a singleton module manager for the wage table feature. It exposes a named synchronous
 * event bus and fetches historical wage table entries. getGoodsHistory builds the service call,
 * applies the shared response transformer and reports the outcome through a two-argument callback.
 * On success the message argument is null and the body is set; on failure the body is null. The
 * resulting subscription goes into AccountManager's shared container.
 */
package com.renrimex.salaryreport.wagestable;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseModuleManager;
import com.renrimex.data.EventBus;
import com.renrimex.data.SingletonManager;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.wagestable.model.WagesTableHistoryModel;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;

import java.util.List;

import rx.Subscription;

public class WagesTableManager extends BaseModuleManager {

    public static WagesTableManager getInstance()
    {
        // Obtains the shared instance from SingletonManager keyed by this class, so every caller
        // works with the same manager.
        return (WagesTableManager) SingletonManager.getInstance(WagesTableManager.class);
    }


    @Override
    public EventBus getEventBus() {
        // The name string selects which synchronous bus is returned; activities subscribe to
        // module buses through this method.
        return EventBus.getSyncEventBus("wagestable_manager");
    }

    //获取历史工价表
    public void getGoodsHistory(Long historyId,Action2<String,ResponseDataBody<List<WagesTableHistoryModel>>> callback){
        Subscription subscription = RetrofitHelper
                .getInstance()
                .createService(RetrofitService.class)
                .getGoodsHistory(historyId)
                .compose(DefaultTransformer.<ResponseDataBody<List<WagesTableHistoryModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<WagesTableHistoryModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<WagesTableHistoryModel>> data) {
                        // A null callback is allowed; the result is then simply dropped.
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String message) {
                        if (callback != null) {
                            callback.run(message, null);
                        }
                    }
                });
        // The subscription is handed to AccountManager's shared container instead of being kept by
        // this manager, so whatever that container does with its members governs this request too.
        AccountManager.subscription.add(subscription);
    }
}
