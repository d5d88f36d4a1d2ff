/*
 * Wraps the recruitment web requests. Each method builds the call through RetrofitHelper, applies
 * DefaultTransformer, and hands the result to an ApiSubscriber whose success and error hooks
 * report back through an optional Action2 callback. Several success paths also post a
 * TalentRecruitmentEvent before the callback runs, so screens subscribed to this manager's bus can
 * refresh or show state. Every request's Subscription is added to AccountManager.subscription
 * rather than returned. The instance comes from SingletonManager through getInstance.
 */
package com.renrimex.salaryreport.talentrecruitment;

import com.renrimex.actions.Action2;
import com.renrimex.common.BaseModuleManager;
import com.renrimex.data.EventBus;
import com.renrimex.data.SingletonManager;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.talentrecruitment.event.TalentRecruitmentEvent;
import com.renrimex.salaryreport.talentrecruitment.event.TalentRecruitmentEventArg;
import com.renrimex.salaryreport.talentrecruitment.model.PostPositionModel;
import com.renrimex.salaryreport.talentrecruitment.model.ReceivedResumeModel;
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

public class TalentRecruitmentManager extends BaseModuleManager{
    /**
     * Event type codes carried in TalentRecruitmentEventArg.eventType, which subscribers compare
     * against; for example, 410 is posted after a job is saved, has its status changed or is
     * applied to.
     */
    public static final int TALENTPUTJOBINFO = 410;
    public static final int TALENTPUTDETAILS = 411;
    public static final int TALENTPUTDUPDATE = 412;
    public static final int TALENTPUTDSHOW = 413;
    public static final int TALENTPUTDERROR = 414;
    /**
     * Returns the instance held by SingletonManager for this class instead of constructing one
     * here.
     */
    public static TalentRecruitmentManager getInstance(){
        return SingletonManager.getInstance(TalentRecruitmentManager.class);
    }

    @Override
    public EventBus getEventBus() {
        // Screens register on the bus returned here, as ManagementReleaseActivity does in
        // initViews and undoes in onDestroy.
        return EventBus.getSyncEventBus("talent_recruitment_manager");
    }

    /**
     * 功能描述: 保存招聘岗位
     */
    public void setPutJobInfo(Map<String,String> options,final PostPositionModel model,final boolean isFlag, final Action2<Boolean,String> callback){
        // Success and failure are reported as (true, server message) or (false, error text); a
        // null callback is allowed and simply skipped.
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setPutJobInfo(options)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        // The list-refresh event is posted first, so subscribers reload before the
                        // caller's callback runs. A second event carrying the saved model follows
                        // only when isFlag is true.
                        postEvent(new TalentRecruitmentEvent(TalentRecruitmentManager.this, new TalentRecruitmentEventArg(TALENTPUTJOBINFO,null)));
                        if (isFlag) {
                            postEvent(new TalentRecruitmentEvent(TalentRecruitmentManager.this, new TalentRecruitmentEventArg(TALENTPUTDETAILS,model)));
                        }
                        if (callback != null) {
                            callback.run(true,data.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String err) {
                        if (callback != null) {
                            callback.run(false,err);
                        }
                    }
                });
        // The subscription is kept in the shared AccountManager holder instead of being returned,
        // so the caller has no handle to cancel this request on its own.
        AccountManager.subscription.add(subscription);
    }
    /**
     *  修改招聘岗位状态
     */
    public void setChangeJobInfoStatus(String list, final Action2<Boolean,String> callback){
        // The list argument is sent exactly as given. ManagementReleaseActivity passes a
        // serialized list of the selected positions, whose status it has already set.
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setChangeJobInfoStatus(list)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        // Status changes post only the list-refresh code, with no detail event.
                        postEvent(new TalentRecruitmentEvent(TalentRecruitmentManager.this, new TalentRecruitmentEventArg(TALENTPUTJOBINFO,null)));
                        if (callback != null) {
                            callback.run(true,data.getMessage());
                        }
                    }

                    @Override
                    protected void callbackError(String err) {
                        if (callback != null) {
                            callback.run(false,err);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }
    /**
     *  查询招聘岗位列表
     */
    public void getJobList(String key,long fromSalary,long toSalary,final int pageIndex, final Action2<String,ResponseDataBody<List<PostPositionModel>>> callback){
        // Page size is fixed at 20, so pageIndex counts pages of 20 results. Callbacks receive
        // (null, data) on success and (error, null) on failure, a convention shared by the
        // remaining request methods.
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getJobList(key,fromSalary,toSalary,pageIndex,20)
                .compose(DefaultTransformer.<ResponseDataBody<List<PostPositionModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<PostPositionModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<PostPositionModel>> data) {
                        if (callback != null) {
                            callback.run(null,data);
                        }
                    }

                    @Override
                    protected void callbackError(String err) {
                        if (callback != null) {
                            callback.run(err,null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }
    /**
     *  查询收到简历列表
     */
    public void getApplyList(final int pageIndex, Date fromDate, Date toDate, final Action2<String,ResponseDataBody<List<ReceivedResumeModel>>> callback){
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getApplyList(pageIndex,20, DateUtil.toString(fromDate,"yyyy-MM-dd"), DateUtil.toString(toDate,"yyyy-MM-dd"))
                .compose(DefaultTransformer.<ResponseDataBody<List<ReceivedResumeModel>>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<List<ReceivedResumeModel>>>() {
                    @Override
                    protected void callback(ResponseDataBody<List<ReceivedResumeModel>> data) {
                        if (callback != null) {
                            callback.run(null,data);
                        }
                    }

                    @Override
                    protected void callbackError(String err) {
                        if (callback != null) {
                            callback.run(err,null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }
    /**
     *  添加新的观察人记录
     */
    public void getAddNewViewer(long jobId, final Action2<String,ResponseDataBody<String>> callback){
        // Success only forwards the response; unlike the save and apply calls, no event is posted.
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .getAddNewViewer(jobId)
                .compose(DefaultTransformer.<ResponseDataBody<String>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<String>>() {
                    @Override
                    protected void callback(ResponseDataBody<String> data) {
                        if (callback != null) {
                            callback.run(null,data);
                        }
                    }

                    @Override
                    protected void callbackError(String err) {
                        if (callback != null) {
                            callback.run(err,null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }
    /**
     * 人才应聘岗位
     */
    public void setApplyJob(long jobId, final Action2<String,ResponseDataBody<DataEntity>> callback){
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setApplyJob(jobId)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        // Applying posts the same list-refresh code as saving, so any subscriber
                        // that reloads on 410 also reacts to an application.
                        postEvent(new TalentRecruitmentEvent(TalentRecruitmentManager.this, new TalentRecruitmentEventArg(TALENTPUTJOBINFO,null)));
                        if (callback != null) {
                            callback.run(null,data);
                        }
                    }

                    @Override
                    protected void callbackError(String err) {
                        if (callback != null) {
                            callback.run(err,null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }
    /**
     * 通知显示等待框
     */
    public void setShowWaiting(){
        // Posts the show-waiting code without making any request, letting a caller ask subscribers
        // to display a waiting indicator.
        postEvent(new TalentRecruitmentEvent(TalentRecruitmentManager.this, new TalentRecruitmentEventArg(TALENTPUTDSHOW,null)));
    }
    /**
     * 更新应聘状态
     */
    public void setApplyJobUpdate(ReceivedResumeModel model, final Action2<String,ResponseDataBody<DataEntity>> callback){
        // Only etjId, jobId, empId and status are read from the model, so the model must be
        // non-null. The status sent is whatever the caller set beforehand.
        Subscription subscription = RetrofitHelper.getInstance()
                .createService(RetrofitService.class)
                .setApplyJobUpdate(model.etjId,model.jobId,model.empId,model.status)
                .compose(DefaultTransformer.<ResponseDataBody<DataEntity>>create())
                .subscribe(new ApiSubscriber<ResponseDataBody<DataEntity>>() {
                    @Override
                    protected void callback(ResponseDataBody<DataEntity> data) {
                        // Success and failure each post their own code (update or error), so
                        // subscribers can react to either outcome without holding the callback.
                        postEvent(new TalentRecruitmentEvent(TalentRecruitmentManager.this, new TalentRecruitmentEventArg(TALENTPUTDUPDATE,null)));
                        if (callback != null) {
                            callback.run(null,data);
                        }
                    }

                    @Override
                    protected void callbackError(String err) {
                        postEvent(new TalentRecruitmentEvent(TalentRecruitmentManager.this, new TalentRecruitmentEventArg(TALENTPUTDERROR,null)));
                        if (callback != null) {
                            callback.run(err,null);
                        }
                    }
                });
        AccountManager.subscription.add(subscription);
    }
}
