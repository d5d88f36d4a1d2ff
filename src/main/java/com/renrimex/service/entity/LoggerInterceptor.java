/*
 * OkHttp interceptor that logs each request's method and URL, its headers when there are any, and
 * its body when the body is text-like. It then passes the request on. When showResponse is set, it
 * also logs the status code and a text response body of up to one megabyte. Everything goes to
 * Log.d under the given tag.
 */
package com.renrimex.service.entity;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 网络日志：请求地址、头、文本请求体，showResponse 时打印文本响应体
 */
public class LoggerInterceptor implements Interceptor {
    private String tag;
    private boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, request.method() + " " + request.url());
        if (request.headers().size() > 0) {
            Log.d(tag, "headers: " + request.headers());
        }
        RequestBody body = request.body();
        // Only text-like bodies are written into a separate Buffer and logged as UTF-8. Binary
        // bodies are skipped.
        if (body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Log.d(tag, "body: " + buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        if (showResponse) {
            ResponseBody responseBody = response.body();
            // peekBody copies at most 1 MB, so a longer body is logged cut short.
            if (responseBody != null && isText(responseBody.contentType())) {
                // peekBody 读出副本，原响应体留给调用方
                Log.d(tag, "response: " + response.code() + " " + response.peekBody(1024 * 1024).string());
            } else {
                Log.d(tag, "response: " + response.code());
            }
        }
        return response;
    }

    private boolean isText(MediaType type) {
        if (type == null) return false;
        String subtype = type.subtype();
        // Example: application/json; charset=utf-8 has subtype json and counts as text, while
        // image/png does not. A missing content type counts as not text.
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }
}
