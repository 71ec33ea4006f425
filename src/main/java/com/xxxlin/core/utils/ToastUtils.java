package com.xxxlin.core.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.xxxlin.core.BaseApplication;

/** Short messages over whatever is on screen, from any thread (shown on the main thread). */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(@StringRes int text) {
        show(BaseApplication.app.getString(text), Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int duration) {
        BaseApplication.mainHandler.post(() -> Toast.makeText(BaseApplication.app, text, duration).show());
    }
}
