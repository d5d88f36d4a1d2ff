/*
 * Fetches operation-log data from the server: the list of log types, and one page of log entries
 * filtered by id, type and a date range. Both requests go through the shared Retrofit service and
 * DefaultTransformer. Each reports back through an optional Action2 whose first argument is an
 * error message (null on success) and whose second is the response body (null on failure). Each
 * subscription is added to AccountManager.subscription, so it can be cancelled together with the
 * others held there.
 */
package com.renrimex.salaryreport.setting;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseModuleManager;
import com.renrimex.data.EventBus;
import com.renrimex.data.SingletonManager;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.setting.model.OperationHeaderModel;
import com.renrimex.salaryreport.setting.model.OperationLogModel;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.utils.DateUtil;

import java.util.Date;
import java.util.List;

import rx.Subscription;

public class SettingManager extends BaseModuleManager {
	/**
	 * Returns the single instance that SingletonManager keeps for this class.
	 */
	public static SettingManager getInstance() {
		return (SettingManager) SingletonManager.getInstance(SettingManager.class);
	}

	@Override
	public EventBus getEventBus() {
		// Events for this module go through the synchronous bus named "setting_manager".
		return EventBus.getSyncEventBus("setting_manager");
	}

	public void getOperationLogType(final Action2<String, ResponseDataBody<List<OperationHeaderModel>>> callback) {
		Subscription requestSubscription = RetrofitHelper.getInstance().createService(RetrofitService.class).getOperationLogType()
				.compose(DefaultTransformer.create())
				.subscribe(new ApiSubscriber<ResponseDataBody<List<OperationHeaderModel>>>() {
					@Override
					protected void callback(ResponseDataBody<List<OperationHeaderModel>> dataBody) {
						if (callback != null)
							callback.run(null, dataBody);
					}

					@Override
					protected void callbackError(String msg) {
						if (callback != null)
							callback.run(msg, null);
					}
				});
		AccountManager.subscription.add(requestSubscription);
	}

	public void getOperationLogList(long id, String typeId, int currentPage_number,
									Date startDate, Date endDate, final Action2<String, ResponseDataBody<List<OperationLogModel>>> callback) {
		// The page size is fixed at 20, and both dates are sent as yyyy-MM-dd strings, so only the
		// calendar day reaches the server.
		Subscription requestSubscription = RetrofitHelper.getInstance().createService(RetrofitService.class).getOperationLogList(id, typeId, currentPage_number, 20,
				DateUtil.toString(startDate, "yyyy-MM-dd"), DateUtil.toString(endDate, "yyyy-MM-dd"))
				.compose(DefaultTransformer.create()).subscribe(new ApiSubscriber<ResponseDataBody<List<OperationLogModel>>>() {
					@Override
					protected void callback(ResponseDataBody<List<OperationLogModel>> dataBody) {
						if (callback != null)
							callback.run(null, dataBody);
					}

					@Override
					protected void callbackError(String msg) {
						if (callback != null)
							callback.run(msg, null);
					}
				});
		AccountManager.subscription.add(requestSubscription);
	}
}
