// Stand-in for the JPush client's custom notification layout builder: only the fields the app
// sets. No push server renders notifications here.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
    public int statusBarDrawable;
    public int layoutIconDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int textId) {
    }
}
