/*
 * Sends broadcasts shaped like those of the JPush client (action prefix, the app's package as
 * category, a JSON extra) and checks how the app's receiver reacts. NOTIFICATION_RECEIVED should
 * reload the home tab's message count, MESSAGE_RECEIVED should post a system notification with the
 * pushed text, and NOTIFICATION_OPENED should open the messages screen. Jobs and applications are
 * made by raw HTTP calls to the backend, so the app only learns of them through the push. The
 * signed-in account's token, from AccountManager, ties these calls to the boss shown on screen.
 */
package com.renrimex.salaryreport.jpush;

import static com.renrimex.salaryreport.AppTestSupport.api;
import static com.renrimex.salaryreport.AppTestSupport.signInBoss;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrimex.salaryreport.AppTestSupport;
import com.renrimex.salaryreport.R;
import com.renrimex.salaryreport.account.AccountManager;
import com.renrimex.salaryreport.home.activity.HomeActivity;
import com.renrimex.salaryreport.home.activity.MessageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/**
 * Push notices, through the JPush stand-in: the JPush client delivers its
 * broadcasts to the app's receiver, here sent as the client would send them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushReceiptTest {
    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void reset() throws Exception {
        AppTestSupport.reset();
    }

    /** A call to the backend replacement from another phone (not through the app). */
    static JsonObject call(String path, String... kv) throws Exception {
        // kv holds key and value in turn; the first pair gets "?" and each later one "&", and
        // values are URL-encoded as UTF-8, so ("a","1 2","b","x") gives ?a=1+2&b=x. An odd count
        // throws when kv[i + 1] is read.
        StringBuilder q = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The backend runs locally on AppTestSupport.server's port; each call is a GET to
        // /sbtc/<path>.do with the query appended.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTestSupport.server.getPort() + "/sbtc/" + path + ".do" + q).openConnection();
        // With the \A delimiter, Scanner returns the whole body as one token; both streams are
        // closed by try-with-resources.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            JsonObject reply = new JsonParser().parse(s.next()).getAsJsonObject();
            // Every reply must carry code 0, and the full reply text is the failure message.
            assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
            return reply;
        }
    }

    /** The boss's job offer, to which other people apply; each application is a message to the boss. */
    static long postJob() throws Exception {
        // Uses the token of the account the app signed in, so the job belongs to that boss.
        String token = AccountManager.getInstance().getAccount().token;
        call("putJobInfo", "token", token, "job_name", "车工", "people_num", "2");
        return call("getJobList", "token", token, "pageNo", "1", "pageCount", "10").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsLong();
    }

    static void applyFrom(String phone, long job) throws Exception {
        call("getVerifyCode", "phone", phone);
        // Registers the applicant with the code the server last sent to that phone, and keeps the
        // token from the reply's data.
        String token = call("addEmployee2", "phone", phone, "verify_code", AppTestSupport.server.lastVerifyCode(phone), "passwd", "123456")
                .getAsJsonObject("data").get("token").getAsString();
        call("applyJob", "token", token, "job_id", String.valueOf(job));
    }

    static void push(String action, String key, String value) {
        Context app = RuntimeEnvironment.getApplication();
        // The JSON extra and the text extra are what the receiver reads; key names the field that
        // carries the text.
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"msg_type\":5}").putExtra(key, value));
    }

    /**
     * Waits without a condition: 20 rounds of 50 ms looper time and 20 ms real sleep, so
     * background work and posted callbacks can run.
     */
    static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void noticesReloadTheCountShowAMessageAndOpenTheMessages() throws Exception {
        HomeActivity home = signInBoss(com.renrimex.salaryreport.account.AccountScreens.newPhone());
        TextView badge = home.findViewById(R.id.message_new);
        long job = postJob();
        applyFrom("13900000032", job);
        settle();
        // Before any push, the application made over HTTP must not already show up as a count of
        // 1.
        assertTrue(!badge.isShown() || !"1".equals(badge.getText().toString()));

        push("NOTIFICATION_RECEIVED", "cn.jpush.android.ALERT", "张三 应聘 车工");
        // The notice alone should make the app reload the count and show 1 for the single
        // application.
        AppTestSupport.waitUntil(() -> badge.isShown() && "1".equals(badge.getText().toString()));

        push("MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "您有一条新的工资条，请确认");
        AppTestSupport.idle();
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification the receiver posted under id 2 for the pushed message.
        Notification shown = shadowOf(nm).getNotification(2);
        assertNotNull(shown);
        assertEquals("工资计件", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一条新的工资条，请确认", shown.extras.getString(Notification.EXTRA_TEXT));
        // The notification's channel must exist in the manager; otherwise the platform would not
        // show it.
        assertNotNull(nm.getNotificationChannel(shown.getChannelId()));

        push("NOTIFICATION_OPENED", "cn.jpush.android.ALERT", "张三 应聘 车工");
        MessageActivity messages = AppTestSupport.next(MessageActivity.class);
        assertNotNull(messages);
    }

    @Test
    public void noticeLeavesTheCountWhenPushIsOff() throws Exception {
        HomeActivity home = signInBoss(com.renrimex.salaryreport.account.AccountScreens.newPhone());
        TextView badge = home.findViewById(R.id.message_new);
        // With pushes switched off, the same notice must not reload the count.
        AccountManager.getInstance().setPush("push", false);
        applyFrom("13900000042", postJob());

        push("NOTIFICATION_RECEIVED", "cn.jpush.android.ALERT", "张三 应聘 车工");
        settle();
        assertTrue(!badge.isShown() || !"1".equals(badge.getText().toString()));
    }
}
