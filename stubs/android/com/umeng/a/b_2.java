// Stand-in for the umeng analytics configuration entry (UMConfigure), kept under the shrunken name
// the app calls. Nothing is sent anywhere; the call is only logged.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class b_2 {
    public static void a(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("umeng", "init channel=" + channel + " deviceType=" + deviceType);
    }
}
