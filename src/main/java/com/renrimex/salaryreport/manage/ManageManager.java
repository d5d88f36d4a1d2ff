/*
 * Module manager for the manage area. It provides a shared instance and sends the cut-list
 * request. getInstance obtains the single instance through SingletonManager, and getEventBus hands
 * out the synchronous event bus named manage_manager. getCutList builds a Retrofit call, passes it
 * through DefaultTransformer, reports the outcome through a two-argument callback, and registers
 * the subscription with AccountManager.
 */
package com.renrimex.salaryreport.manage;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseModuleManager;
import com.renrimex.data.EventBus;
import com.renrimex.data.ObjectCache;
import com.renrimex.data.SingletonManager;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.manage.model.ShoesStatisticsModel;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.Date;

import rx.Subscription;

public class ManageManager extends BaseModuleManager {

    private ObjectCache cache = ObjectCache.getInstance("manage");

    public static ManageManager getInstance() {
        return (ManageManager) SingletonManager.getInstance(ManageManager.class);
    }

    @Override
    public EventBus getEventBus() {
        return EventBus.getSyncEventBus("manage_manager");
    }

    /**
     * Both dates are sent as yyyy-MM-dd strings; for example, a start date of the third day of a
     * month becomes "...-03". The literal 20 is passed after subpkNumber. The callback gets (null,
     * body) on success or (message, null) on error, so callers test the first argument or a null
     * body. A null callback is allowed, and the request still runs.
     */
    public void getCutList(long pkNumber, int page, int subpkNumber,
                           final Date startDate, final Date endDate,
                           final Action2<String, ResponseDataBody<ShoesStatisticsModel>> callback) {
        Subscription subscription =RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getCutList(pkNumber,page,subpkNumber,20, DateUtil.toString(startDate,"yyyy-MM-dd"),DateUtil.toString(endDate,"yyyy-MM-dd"))
                .compose(DefaultTransformer.create())
                .subscribe(new ApiSubscriber<ResponseDataBody<ShoesStatisticsModel>>() {
                    @Override
                    protected void callback(ResponseDataBody<ShoesStatisticsModel> data) {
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
        // The request is added to AccountManager's shared subscription holder, so whoever clears
        // that holder also cancels a request still in flight.
        AccountManager.subscription.add(subscription);
    }

}
