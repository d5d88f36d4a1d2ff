/*
 * Wraps the goods-related server calls. Each public method builds a Retrofit request, runs it
 * through DefaultTransformer and subscribes with an ApiSubscriber whose success and error hooks
 * report to the caller's Action2. For most calls the success hook also posts a GoodsEvent tagged
 * with one of the integer codes below. Every Subscription is added to the shared
 * AccountManager.subscription container rather than kept here. The instance comes from
 * SingletonManager, so listCheckedMode is one list seen by every caller of getInstance.
 */
package com.renrimex.salaryreport.goods;

import android.graphics.Bitmap;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseModuleManager;
import com.renrimex.data.EventBus;
import com.renrimex.data.SingletonManager;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.directory.model.SizeItemModel;
import com.renrimex.salaryreport.goods.event.GoodsEvent;
import com.renrimex.salaryreport.goods.event.GoodsEventArg;
import com.renrimex.salaryreport.goods.model.CommodityWarehouseModel;
import com.renrimex.salaryreport.goods.model.EmployeeBindingProcess;
import com.renrimex.salaryreport.subpackage.model.SizeEditAModel;
import com.renrimex.service.DefaultTransformer;
import com.renrimex.service.RetrofitHelper;
import com.renrimex.service.RetrofitService;
import com.renrimex.service.entity.ApiSubscriber;
import com.renrimex.service.entity.DataEntity;
import com.renrimex.service.entity.ResponseDataBody;
import com.renrimex.service.entity.user.UploadResponseModel;
import com.renrimex.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscription;

public class GoodsManager extends BaseModuleManager{

    /**
     * Event codes carried in GoodsEventArg so listeners can tell which call produced a GoodsEvent;
     * CLASSFY is posted by both setAddClassfy and getGoodsNumLists, with different list payload
     * types.
     */
    public static final int GOODSSUCCESS = 21;
    public static final int ADDPROCESS = 22;
    public static final int SUBPACKAGEREADY = 23;
    public static final int CLASSFY = 24;
    public static final int Finish = 25;
    /**
     * Public and replaceable through the setter, so any holder of the singleton reads and mutates
     * the same list; nothing in this class fills it.
     */
    public List<SizeEditAModel> listCheckedMode = new ArrayList<>();

    public List<SizeEditAModel> getListCheckedMode() {
        return listCheckedMode;
    }

    public void setListCheckedMode(List<SizeEditAModel> listCheckedMode) {
        this.listCheckedMode = listCheckedMode;
    }

    /**
     * Delegates to SingletonManager keyed by this class, so callers share whichever instance it
     * keeps.
     */
    public static GoodsManager getInstance() {
        return SingletonManager.getInstance(GoodsManager.class);
    }
    @Override
    public EventBus getEventBus() {
        // The name string is the only key passed to getSyncEventBus, and every call passes the
        // same one.
        return EventBus.getSyncEventBus("goods_manager");
    }


    /**
     * Only the prepared req string is sent. The goods argument is not sent; it is echoed back as
     * the GOODSSUCCESS payload once the call succeeds.
     */
    public void setGoods(String req,final CommodityWarehouseModel goods, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setAddGoods(req)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        // The event is posted before the callback runs, so bus listeners react
                        // before the caller does; on failure nothing is posted and the message is
                        // empty.
                        postEvent(new GoodsEvent(GoodsManager.this, new GoodsEventArg(GOODSSUCCESS, goods)));
                        if (callback != null) {
                            callback.run(true, "");
                        }
                    }

                    @Override
                    protected void callbackError(String e) {
                        if (callback != null) {
                            callback.run(false, "");
                        }
                    }
                });
        // The subscription is not unsubscribed here; its lifetime depends on what AccountManager
        // does with the shared container.
        AccountManager.subscription.add(subscription);
    }

    /**
     * Goes through the same setAddGoods call as setGoods with a caller-built req, and on success
     * posts GOODSSUCCESS with a null payload, so listeners cannot assume a model is attached.
     */
    public void deleteGoods(String req, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setAddGoods(req)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        postEvent(new GoodsEvent(GoodsManager.this, new GoodsEventArg(GOODSSUCCESS, null)));
                        if (callback != null) {
                            callback.run(true, "删除成功");
                        }
                    }

                    @Override
                    protected void callbackError(String e) {
                        if (callback != null) {
                            callback.run(false, "");
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * Reports true on any successful response. When the returned flag is set, the fixed completion
     * text is passed; otherwise the server's message is passed, so callers tell the two outcomes
     * apart only by the text. The SUBPACKAGEREADY event is posted first in either case.
     */
    public void setSubpackageReady(String req, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setSubpackageReady(req)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        postEvent(new GoodsEvent(GoodsManager.this, new GoodsEventArg(SUBPACKAGEREADY, null)));
                        if (callback != null) {
                            // getData() must be non-null here, because flag is read from it
                            // directly.
                            if (data.getData().flag){
                                callback.run(true, "收货完成");
                            }else {
                                callback.run(true, data.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void callbackError(String e) {
                        if (callback != null) {
                            // Unlike setGoods and deleteGoods, the error text from ApiSubscriber
                            // is passed through to the caller.
                            callback.run(false, e);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * The returned EmployeeBindingProcess flag picks the event. When set, Finish is posted with
     * the shipping-complete text; when clear, ADDPROCESS is posted with the binding text. Both
     * branches report true and carry the returned model.
     */
    public void setAddRelation(String req, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setAddRelation(req)
                .compose(DefaultTransformer.<ResponseDataBody<EmployeeBindingProcess>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<EmployeeBindingProcess>>() {
                    @Override
                    protected void callback(ResponseDataBody<EmployeeBindingProcess> data) {
                        // Events here are posted only when a callback is given, so a call with a
                        // null callback reaches the server but notifies no bus listener.
                        if (callback != null) {
                            if (data.getData().flag) {
                                postEvent(new GoodsEvent(GoodsManager.this, new GoodsEventArg(Finish, data.getData())));
                                callback.run(true, "发货完成");
                            } else {
                                postEvent(new GoodsEvent(GoodsManager.this, new GoodsEventArg(ADDPROCESS, data.getData())));
                                callback.run(true, "绑定成功");
                            }

                        }
                    }

                    @Override
                    protected void callbackError(String e) {
                        if (callback != null) {
                            callback.run(false, e);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    public void setDelRelation(String req, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setdelRelation(req)
                .compose(DefaultTransformer.<ResponseDataBody<String>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<String>>() {
                    @Override
                    protected void callback(ResponseDataBody<String> data) {
                        // ADDPROCESS is reused for unbinding, but its payload here is the
                        // response's String data rather than an EmployeeBindingProcess, so
                        // listeners must check the payload type before casting.
                        postEvent(new GoodsEvent(GoodsManager.this, new GoodsEventArg(ADDPROCESS, data.getData())));
                        if (callback != null) {
                            callback.run(true, "解绑成功");
                        }
                    }

                    @Override
                    protected void callbackError(String e) {
                        if (callback != null) {
                            callback.run(false, e);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }


    /**
     * Passes the three ids as separate request arguments instead of a req string, and on success
     * posts ADDPROCESS with the returned binding.
     */
    public void setAddCaijian(long employee_id, long serial_num_id, long need_process_id, final Action2<Boolean, String> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setAddCaijian(employee_id, serial_num_id, need_process_id)
                .compose(DefaultTransformer.<ResponseDataBody<EmployeeBindingProcess>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<EmployeeBindingProcess>>() {
                    @Override
                    protected void callback(ResponseDataBody<EmployeeBindingProcess> listResponseDataBody) {
                        if (callback != null) {
                            // As in setAddRelation, the event is skipped when callback is null.
                            postEvent(new GoodsEvent(GoodsManager.this, new GoodsEventArg(ADDPROCESS, listResponseDataBody.getData())));
                            callback.run(true, "绑定成功");
                        }
                    }

                    @Override
                    protected void callbackError(String e) {
                        if (callback != null) {
                            callback.run(false, e);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    public void submitPic(Bitmap bitmap, final Action2<Boolean, String> callback) {
        // Compression runs on the calling thread before the request is built, so the caller pays
        // its cost, e.g. the UI thread if it is called from there.
        File file = PhotoUtils.compressImageFile(bitmap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .uploadAvatar(requestBody)
                .compose(DefaultTransformer.<ResponseDataBody<UploadResponseModel>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<UploadResponseModel>>() {
                    @Override
                    protected void callback(ResponseDataBody<UploadResponseModel> uploadResponseModelResponseDataBody) {
                        if (callback != null) {
                            callback.run(true, uploadResponseModelResponseDataBody.getData().pic_url);
                        }
                    }

                    @Override
                    protected void callbackError(String e) {
                        if (callback != null) {
                            callback.run(false, e);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);

    }
    /**
     * Callback arguments are (error, body). Success passes a null error and the whole
     * ResponseDataBody; failure passes the error text and a null body, so callers test the first
     * argument. The CLASSFY event carries just the list and is posted before the callback.
     */
    public void setAddClassfy(String req, final Action2<String, ResponseDataBody<List<SizeItemModel>>> callback) {
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setAddClassfy(req)
                .compose(DefaultTransformer.<ResponseDataBody<List<SizeItemModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<SizeItemModel>> data) {
                        postEvent(new GoodsEvent(GoodsManager.this, new GoodsEventArg(CLASSFY, data.getData())));
                        if (callback != null) {
                            callback.run(null, data);
                        }
                    }

                    @Override
                    protected void callbackError(String e) {
                        if (callback != null) {
                            callback.run(e, null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }


    /**
     * Requests goods for one classification and type, with 20 passed as the third request
     * argument. It uses the same (error, body) callback shape as setAddClassfy.
     */
    public void getGoodsNumLists(long classifyID, int type, final Action2<String,ResponseDataBody<List<CommodityWarehouseModel>>> callback) {

        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getGoodsNumLists(classifyID, type, 20)
                .compose(DefaultTransformer.<ResponseDataBody<List<CommodityWarehouseModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<CommodityWarehouseModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<CommodityWarehouseModel>> data) {
                        // Posts CLASSFY again, but here the payload holds CommodityWarehouseModel
                        // items rather than SizeItemModel ones.
                        postEvent(new GoodsEvent(GoodsManager.this, new GoodsEventArg(CLASSFY, data.getData())));
                        if (callback != null) {
                            callback.run(null,data);
                        }
                    }

                    @Override
                    protected void callbackError(String e) {
                        if (callback != null) {
                            callback.run(e,null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

    /**
     * Fetches the classification list with no arguments and posts no event, so only the caller
     * sees the result.
     */
    public void getClassfyLists(final Action2<String,ResponseDataBody<List<SizeItemModel>>> callback) {

        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getClassfyLists()
                .compose(DefaultTransformer.<ResponseDataBody<List<SizeItemModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<SizeItemModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<SizeItemModel>> data) {
                        if (callback != null) {
                            callback.run(null,data);
                        }
                    }

                    @Override
                    protected void callbackError(String e) {
                        if (callback != null) {
                            callback.run(e,null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }

}
