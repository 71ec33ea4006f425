/*
 * Android activity base class that keeps two extra themed contexts whose display density is
 * rescaled so that the screen width in portrait equals a fixed number of dp: 400 for contextSmall
 * and 560 for contextLarge. onCreate builds both contexts with createThemedContext and scales them
 * with applyDensityScale before the base class runs its own setup. onConfigurationChanged scales
 * them again after each configuration change. Finally, onCreate passes the activity to
 * AppWidgetCenter to deal with a pending intent.
 */
package com.jalnezo.comm.widget.global.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.xxxlin.core.activity.BaseVBActivity;

import java.util.Locale;

import unnamed.Logger;
import unnamed.RootBinding;
import unnamed.ThemedContext;

public class BaseAppActivity<VB extends RootBinding> extends BaseVBActivity<VB> {

    /**
     * Null until onCreate runs. After that it is scaled so the portrait screen width counts as 400
     * dp; contextLarge uses 560 dp.
     */
    public Context contextSmall;
    public Context contextLarge;

    public static void applyDensityScale(Context activity, Context context, float baseWidth) {
        // In portrait, scales the context's density so that the screen width equals baseWidth dp
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        Logger.log(String.format(Locale.getDefault(), "screenWidth=%d, screenHeight=%d", screenWidth, screenHeight));
        // A square screen counts as portrait and is scaled. In landscape the context keeps
        // whatever density it last had.
        final boolean isHor = (screenHeight < screenWidth);
        Log.d("BaseAppActivity", "isHor:"+isHor);
        if (!isHor) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example: a 1080 px wide screen with baseWidth 400 gives density 2.7, and 2.7 × 160
            // gives densityDpi 432. With baseWidth 560 the density is about 1.93.
            float displayMetricsDensity = (float) screenWidth / baseWidth;
            float displayMetricsDensityDpi = displayMetricsDensity * 160f;
            metrics.scaledDensity = displayMetricsDensity;
            metrics.density = displayMetricsDensity;
            // The cast truncates toward zero, so 1080 / 560 × 160 ≈ 308.57 becomes 308.
            metrics.densityDpi = (int) displayMetricsDensityDpi;
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.densityDpi = (int) displayMetricsDensityDpi;
            // Pushes the edited metrics and densityDpi into this context's Resources, so dimension
            // lookups through it use the scaled density.
            resources.updateConfiguration(configuration, metrics);
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after the base handling, so a rotation back to portrait recomputes the scale from
        // the new screen width.
        applyDensityScale(this, contextSmall, 400f);
        applyDensityScale(this, contextLarge, 560f);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both contexts are created and scaled before super.onCreate, so they already carry the
        // scaled density while the base class sets up.
        contextSmall = createThemedContext();
        contextLarge = createThemedContext();
        applyDensityScale(this, contextSmall, 400f);
        applyDensityScale(this, contextLarge, 560f);
        super.onCreate(savedInstanceState);
        AppWidgetCenter.instance.handlePendingIntent(this);
    }

    /**
     * Each call builds a separate Resources from the app context's assets, metrics and
     * configuration. It wraps that in a ThemedContext with the Theme_DialogWidgetX style and the
     * app's class loader.
     */
    public Context createThemedContext() {
        Context baseContext = UsageStatsUtils.getAppContext();
        Resources res = new Resources(baseContext.getAssets(),
                baseContext.getResources().getDisplayMetrics(),
                baseContext.getResources().getConfiguration());
        ClassLoader originalClassLoader = baseContext.getClassLoader();
        new ClassLoader() {
            @Override
            public Class<?> loadClass(String name) throws ClassNotFoundException {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                    if (("TextClock".equals(name) || "android.widget.TextClock".equals(name))) {
                        return Class.forName("com.xxxlin.core.widget.FixTextClock");
                    }
                    if ("AnalogClock".equals(name) || "android.widget.AnalogClock".equals(name)) {
                        return Class.forName("com.xxxlin.core.widget.FixAnalogClock");
                    }
                }
                return originalClassLoader.loadClass(name);
            }
        };
        return new ThemedContext(baseContext,
                R.style.Theme_DialogWidgetX,
                originalClassLoader, res);
    }
}
