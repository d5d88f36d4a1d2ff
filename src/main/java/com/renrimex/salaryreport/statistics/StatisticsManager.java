/*
 * Fetches paged goods statistics and per-tailor statistics from the remote service and hands each
 * result to a caller's two-argument callback. Both request methods follow the same path: build the
 * Retrofit service, send a fixed page size of 20 and both dates formatted as yyyy-MM-dd, pass the
 * observable through DefaultTransformer, then subscribe with an ApiSubscriber. On success the
 * callback gets (null, body); on failure it gets (error, null). Each resulting Subscription goes
 * into the static AccountManager.subscription collection, so this manager keeps no reference to
 * it.
 */
package com.renrimex.salaryreport.statistics;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseModuleManager;
import com.renrimex.data.EventBus;
import com.renrimex.data.ObjectCache;
import com.renrimex.data.SingletonManager;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.statistics.model.StatisticsListModel;
import com.renrimex.salaryreport.statistics.model.StatisticsProdModel;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.Date;
import java.util.List;

import rx.Subscription;

public class StatisticsManager extends BaseModuleManager {

    private ObjectCache cache = ObjectCache.getInstance("statistics");

    /**
     * Delegates to SingletonManager, keyed by this class. Callers use this instead of a
     * constructor.
     */
    public static StatisticsManager getInstance() {
        return SingletonManager.getInstance(StatisticsManager.class);
    }


    @Override
    public EventBus getEventBus() {
        // Returns the synchronous bus registered under the name statistics_manager, so every user
        // of this manager shares the bus under that key.
        return EventBus.getSyncEventBus("statistics_manager");
    }

    /**
     * Loads one page (20 items) of goods statistics; dates are sent as yyyy-MM-dd.
     *
     * @param tailor_id   employee ID, empty for all
     * @param status      1: received, 2: finished
     * @param keyword     search by goods name
     * @param start_date  start date
     * @param end_date    end date
     */
    public void getGoodsListByEmpId(String tailor_id,int status ,String keyword, int page, Date start_date, Date end_date, final Action2<String, ResponseDataBody<List<StatisticsListModel>>> callback) {
        // The callback may be null, because both subscriber paths check it first. Example: page 3
        // with start 2018-01-01 sends page=3, size=20 and the date string "2018-01-01".
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getGoodsListByEmpId(tailor_id , status ,keyword,page,20, DateUtil.toString(start_date,"yyyy-MM-dd"), DateUtil.toString(end_date,"yyyy-MM-dd"))
                .compose(DefaultTransformer.<ResponseDataBody<List<StatisticsListModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<StatisticsListModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<StatisticsListModel>> rdb) {
                        if (callback != null) {
                            // The first argument being null is how callers tell success from
                            // failure.
                            callback.run(null, rdb);
                        }
                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            // On failure the body is null, so callers must check the error before
                            // reading rdb.
                            callback.run(error, null);
                        }
                    }
                });
        // The subscription is stored in the shared static collection on AccountManager, not in a
        // field of this manager.
        AccountManager.subscription.add(subscription);
    }
    /**
     * Loads one page (20 items) of per-tailor statistics for a goods item; dates are sent as yyyy-MM-dd.
     *
     * @param update_relation_id  goods ID
     * @param tailor_id          employee ID
     * @param status          1: received, 2: finished
     * @param start_date      start date
     * @param end_date        end date
     */
    public void getTailorListByGoodsIdAndEmpId(int update_relation_id, String tailor_id, long status, int page, Date start_date, Date end_date, final Action2<String, ResponseDataBody<List<StatisticsProdModel>>> callback) {
        // Same pipeline as getGoodsListByEmpId, but keyed by a goods id with a long status. The
        // page size is likewise fixed at 20.
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getTailorListByGoodsIdAndEmpId(update_relation_id , tailor_id , status , page,20, DateUtil.toString(start_date,"yyyy-MM-dd"), DateUtil.toString(end_date,"yyyy-MM-dd"))
                .compose(DefaultTransformer.<ResponseDataBody<List<StatisticsProdModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<StatisticsProdModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<StatisticsProdModel>> rdb) {
                        if (callback != null) {
                            callback.run(null, rdb);
                        }
                    }

                    @Override
                    protected void callbackError(String error) {
                        if (callback != null) {
                            callback.run(error, null);
                        }
                    }
                });
        // Held in the same shared collection as the goods-list request.
        AccountManager.subscription.add(subscription);
    }
}
