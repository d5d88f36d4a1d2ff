/*
 * Receives JPush broadcast intents and dispatches on their action string. It logs registration ids
 * and connection changes and turns custom messages into a system notification. For incoming
 * notifications it consults the stored push preference, then posts a JpushManager event and
 * registers a custom notification builder. When a notification is opened it parses the extras into
 * a MessageModel and opens MessageActivity. Any exception thrown while handling an intent ends
 * that intent's processing with no further action.
 */
package com.renrimex.salaryreport.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.renrimex.common.SytActivityManager;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.home.activity.MessageActivity;
import com.renrimex.salaryreport.home.model.MessageModel;
import com.renrimex.salaryreport.jpush.event.JpushManager;
import com.renrimex.utils.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "Jpush";
    /**
     * The same id is used to create the channel and to build the notification, so the two must
     * match.
     */
    private static final String CHANNEL_ID = "salaryreport_push";
    private Vibrator vibrator;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle walks every extra before dispatch; a null bundle makes it throw, and the
            // outer catch ends handling.
            LogUtil.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtil.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);// 震动
                receivingNotification(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtil.d("NETWORKURL", String.valueOf(AccountManager.getInstance().getPush("push")));
                LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtil.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // A null preference means it was never stored; it is then saved as true, so the
                // first notification is treated as opted in.
                Boolean push =  AccountManager.getInstance().getPush("push");
                if(push==null){
                    AccountManager.getInstance().setPush("push",true);
                    push = true;
                }
                // Unboxing is possible here because null was replaced just above.
                if(push){
                    JpushManager jpushManager = new JpushManager();
                    jpushManager.postEvent();
                    receivingNotifications(context, bundle);
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtil.d(TAG, "[MyReceiver] 用户点击打开了通知");
                String content = bundle.getString("cn.jpush.android.ALERT");
                LogUtil.d(TAG, "消息内容:" + content);
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                //打开自定义的Activity
                MessageModel registration = new Gson().fromJson(extra, MessageModel.class);
                onMsgTypeOnClick(registration);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtil.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing extra reads as false.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtil.d(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtil.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    private void onMsgTypeOnClick(MessageModel registration) {
        SytActivityManager.startNew(MessageActivity.class);
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA string is logged and skipped instead of parsed.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtil.d(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level key of EXTRA gets its own line, e.g. {"a":1} adds
                    // "key:cn.jpush.android.EXTRA, value: [a - 1]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the loop goes on with the remaining keys.
                    LogUtil.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    /**
     * Shows a custom message as a notification with a fixed title and the MESSAGE text as its
     * body.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // Android 8+ shows a notification only in a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs for every message with the same id, which keeps a single channel instead
            // of adding new ones.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "工资计件", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        String title = bundle.getString("cn.jpush.android.MESSAGE");
        String message = bundle.getString("cn.jpush.android.EXTRA");
        builder.setAutoCancel(true).setContentText(title).setContentTitle("工资计件").setSmallIcon(R.mipmap.icon);
        // The fixed id 2 makes each new message replace the previous notification instead of
        // stacking.
        nm.notify(2, builder.build());
        title = bundle.getString("cn.jpush.android.MESSAGE");

    }

    /**
     * Logs the notification's title, alert and extras, reads msg_type, then registers a custom
     * notification layout with JPush.
     */
    private void receivingNotifications(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        LogUtil.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        LogUtil.d(TAG, "message : " + message);
        String extraJson = bundle.getString("cn.jpush.android.EXTRA");
        LogUtil.d(TAG, "extras : " + extraJson);
        try {
            JSONObject object = new JSONObject(extraJson);

            // A missing or non-integer msg_type throws JSONException, which is printed, and the
            // builder is still registered afterwards.
            object.getInt("msg_type");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }


        // The layout and the ids passed here give the icon, title and text views that JPush fills
        // in.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context
                , R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);

        builder.statusBarDrawable = R.mipmap.icon;
        builder.layoutIconDrawable = R.mipmap.icon;
        // The flags make the notification clear itself when tapped and flash the light; the
        // defaults take the system sound, vibration and lights.
        builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失，并闪烁指示灯
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动、呼吸灯闪烁都要
        // Registers the builder under id 2, for later notifications that request builder id 2.
        JPushInterface.setPushNotificationBuilder(2, builder);
    }
}
