// Stand-in for the JPush client's JPushInterface. It is local only: nothing is registered with a
// push server, the calls are only logged. The app's receiver (jpush.MyReceiver) is driven by
// broadcast intents carrying the JPush actions and extras.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPush";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        Log.i(TAG, "init (local stand-in, no push server)");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }

    public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
        Log.i(TAG, "setPushNotificationBuilder " + id);
    }
}
