// Stand-in for umeng's UMShareAPI (WeChat/QQ sign-in). No platform app can be reached here: the
// signed-in identity is the one the Java system properties umeng.<platform>.openid and
// umeng.<platform>.name name (platform "wechat" for WEIXIN, else the lower-case constant). It is
// reported through onComplete with the keys "openid" and "name", or as onCancel when no openid is
// set. Callbacks arrive on the main looper, as the real SDK delivers them.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.c.d;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final String TAG = "umeng";
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    private static String key(d platform) {
        return platform == d.WEIXIN ? "wechat" : platform.name().toLowerCase();
    }

    public void getPlatformInfo(Activity activity, final d platform, final UMAuthListener listener) {
        final String openid = System.getProperty("umeng." + key(platform) + ".openid");
        final String name = System.getProperty("umeng." + key(platform) + ".name");
        Log.i(TAG, "getPlatformInfo " + platform + " -> " + (openid == null ? "cancel" : openid));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (openid == null) {
                    listener.onCancel(platform, 2);
                    return;
                }
                Map<String, String> data = new HashMap<String, String>();
                data.put("openid", openid);
                data.put("name", name);
                listener.onComplete(platform, 2, data);
            }
        });
    }

    public void deleteOauth(Activity activity, final d platform, final UMAuthListener listener) {
        Log.i(TAG, "deleteOauth " + platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 1, new HashMap<String, String>());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
