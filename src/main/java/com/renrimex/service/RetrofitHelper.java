/*
 * Holds one shared Retrofit instance for the app, built over an OkHttp client. The client adds
 * account, device and app query parameters to every request and then logs it. Services come from
 * createService, so they all share one client, its timeouts and its interceptors. The instance is
 * created lazily on the first getInstance call.
 */
package com.renrimex.service;

import android.os.Build;

import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.account.model.Account;
import com.renrimex.service.entity.LoggerInterceptor;
import com.renrimex.utils.AppInfo;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 功能：Retrofit 帮助类
 * 描述：Retrofit帮助类
 */
public class RetrofitHelper {

    private static final String ENC_KEY = "ENC_KEY_PLACEHOLDER";
    private static final String SOURCE = "1002"; // 平台来源
    /**
     * 60 × 1000 ms = 60 seconds, used for both the connect and the read timeout.
     */
    private static final long DEFAULT_TIMEOUT = 60 * 1000;
    private OkHttpClient client;
    private Retrofit retrofit;

    private RetrofitHelper() {
        client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();

                        HttpUrl httpUrl = request.url();
                        String token = "";
                        String uuid = "";
                        String mainId = "";
                        // When no account is present, token, uuid and main_id stay empty strings,
                        // and the parameters are still sent with empty values.
                        Account account = AccountManager.getInstance().getAccount();
                        if (account != null) {
                            token = account.token;
                            uuid = account.uuid;
                            mainId = String.valueOf(account.main_id);
                        }
                        // addQueryParameter appends and does not replace. A request that already
                        // carries, say, a token parameter ends up with two of them.
                        HttpUrl url = httpUrl.newBuilder()
                                .addQueryParameter("token", token)
                                .addQueryParameter("ver", AppInfo.getAppVersion())
                                .addQueryParameter("model", Build.MODEL)
                                .addQueryParameter("uuid", uuid)
                                .addQueryParameter("main_id", mainId)
                                .addQueryParameter("source", RetrofitHelper.SOURCE)
                                .addQueryParameter("channel", AppInfo.getChannel())
                                .build();
                        request = request.newBuilder().url(url).build();

                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new LoggerInterceptor("NETWORKURL", true))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("salaryreport.baseUrl", "https://api.service.example/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE only when getInstance first touches this class,
     * and class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final RetrofitHelper INSTANCE = new RetrofitHelper();
    }

    public static RetrofitHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T> T createService(Class<T> service) {
        // Returns a Retrofit proxy for the given interface. Its calls can return RxJava
        // Observables and are parsed by Gson.
        return retrofit.create(service);
    }

    /**
     * Non-static inner class, so creating it needs an enclosing RetrofitHelper instance.
     */
    public class NullOnEmptyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

            // Asks Retrofit for the converter that would apply after this factory, for example
            // Gson, and wraps it.
            final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);

            return new Converter<ResponseBody, Object>() {

                @Override
                public Object convert(ResponseBody body) throws IOException {

                    // contentLength is -1 when the length is unknown. So only a body known to be
                    // empty becomes null, and every other body goes to the delegate.
                    if (body.contentLength() == 0)
                        return null;

                    return delegate.convert(body);
                }
            };
        }
    }
}
