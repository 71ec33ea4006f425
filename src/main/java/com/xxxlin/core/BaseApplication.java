package com.xxxlin.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/** The base application: the main-thread handler every part posts to. */
public class BaseApplication extends Application {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static BaseApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }
}
