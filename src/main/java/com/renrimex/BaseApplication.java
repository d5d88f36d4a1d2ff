package com.renrimex;

import android.app.Application;

/**
 * The application every part of the program reaches through getApp().
 */
public class BaseApplication extends Application {
    private static BaseApplication app;

    public static BaseApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
