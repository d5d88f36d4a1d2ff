/*
 * Base subscriber for API calls that turns responses and errors into callbacks and toasts. onNext
 * reads the ResponseDataBody code: 0 calls callback, 1 logs the user out, and any other code calls
 * callbackError. onError maps network and parse failures to short messages. Subclasses implement
 * callback and callbackError, and on a success response or a non-ApiException error both a toast
 * and one callback can fire.
 */
package com.renrimex.service.entity;

import com.google.gson.JsonSyntaxException;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.utils.ToastUtil;
import com.renrimex.utils.UIUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import rx.Subscriber;

/**
 * 功能：订阅网络请求
 * 描述：统一处理返回码与网络异常
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {

    @Override
    public void onStart() {

    }

    @Override
    public void onCompleted() {
    }

    /**
     * An ApiException gets no callback and no toast here, only the printed stack trace. Every
     * other error is mapped to a message by type.
     */
    @Override
    public void onError(Throwable e) {

        if (!(e instanceof ApiException)) {
            // ConnectException and UnknownHostException both mean the server could not be reached.
            if (e instanceof ConnectException || e instanceof UnknownHostException) {
                callbackError("网络异常，请检查网络");
                ToastUtil.show("网络异常，请检查网络");

            } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
                callbackError("网络不畅，请稍后再试");
                ToastUtil.show("网络不畅，请稍后再试！");

            } else if (e instanceof JsonSyntaxException) {
                callbackError("数据解析异常");
                ToastUtil.show("数据解析异常");

            } else {
                callbackError("服务端错误");
                ToastUtil.show("服务端错误");
            }
        }
        e.printStackTrace();

    }

    @Override
    public void onNext(T t) {
        boolean success = t != null;
        if (success & ((ResponseDataBody) t).getCode() == 0) {
            String msg = ((ResponseDataBody)t).getMessage();
            // Success messages in this list are not shown as a toast. Any other message is, for
            // example "保存成功", and callback runs either way.
            if (!(msg.equals("success")
                    ||msg.equals("登录成功")
                    ||msg.equals("暂无更多数据")
                    ||msg.contains("作废成功"))){
                ToastUtil.show(msg);
            }
            callback(t);
        } else if (((ResponseDataBody) t).getCode() == 1) {
            AccountManager.getInstance().logoutRemove(UIUtil.getString(R.string.bad_token_error_msg));
        }else{
            // Only this exact message skips the toast. callbackError still gets it.
            if (!(((ResponseDataBody) t).getMessage().equals("该包不属于本公司"))) {
                ToastUtil.show(((ResponseDataBody) t).getMessage());
            }
            callbackError(((ResponseDataBody) t).getMessage());

        }
    }

    /**
     * 成功后的回调方法
     */
    protected abstract void callback(T t);

    /**
     * 失败时的回调方法
     */
    protected abstract void callbackError(String msg);
}
