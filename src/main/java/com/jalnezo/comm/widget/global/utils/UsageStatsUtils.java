package com.jalnezo.comm.widget.global.utils;

import android.content.Context;

import com.xxxlin.core.BaseApplication;

import java.util.concurrent.atomic.AtomicInteger;

/** App-wide helpers: the application context and PendingIntent request codes. */
public final class UsageStatsUtils {
    private static final AtomicInteger requestCode = new AtomicInteger(1000);

    private UsageStatsUtils() {
    }

    public static Context getAppContext() {
        return BaseApplication.app;
    }

    /** A request code no other PendingIntent of this process has used. */
    public static int nextRequestCode() {
        return requestCode.incrementAndGet();
    }
}
