/*
 * Stateless helpers shared across the widgets. The only state is an AtomicInteger that hands out
 * PendingIntent request codes. The sentence fetch goes through Retrofit's enqueue, so its result
 * arrives in callbacks rather than as a return value. The bitmap helpers report failure as false
 * or null rather than throwing, and the two size helpers turn dp into pixels using the display
 * density.
 */
package com.jalnezo.comm.widget.global.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.jalnezo.comm.widget.global.app.api.AppApi;
import com.jalnezo.comm.widget.sdk.SDKDefaultWidget;
import com.jalnezo.widget.check.in.data.db.entities.CheckInLog;
import com.jalnezo.widget.sentence.Hitokoto;
import com.jalnezo.widget.todo.bean.ToDoItemBean;
import com.xxxlin.core.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.BaseWidget;
import unnamed.ResultCallback;
import unnamed.SentenceTypeDesign;
import unnamed.WidgetConfig;
import unnamed.WidgetInfo;

/** App-wide helpers: the application context, PendingIntent request codes, the sentence fetch. */
public final class UsageStatsUtils {
    /**
     * Starts at 1000, so the first code handed out is 1001. The counter is atomic, so concurrent
     * callers never get the same value. It restarts with the process, so codes are unique only
     * within one run.
     */
    private static final AtomicInteger requestCode = new AtomicInteger(1000);

    private UsageStatsUtils() {
    }

    public static Context getAppContext() {
        return BaseApplication.app;
    }

    /**
     * Fetches a sentence of the style's category from the app's server. On the main thread,
     * onSuccess gets the Hitokoto, or onFailure the error.
     */
    public static void fetchSentence(WidgetConfig config, ResultCallback onSuccess, ResultCallback onFailure) {
        // The category comes from the config under SentenceTypeDesign.KEY, and is 0 when absent.
        AppApi.create().hitokoto(config.get(SentenceTypeDesign.KEY, Integer.class, 0)).enqueue(new Callback<Hitokoto>() {
            @Override
            public void onResponse(Call<Hitokoto> call, Response<Hitokoto> response) {
                // A non-2xx reply or an empty body becomes an IOException carrying the status
                // code. For example, a 404 gives "HTTP 404", so onFailure sees every kind of
                // failure as a Throwable.
                if (response.isSuccessful() && response.body() != null) {
                    onSuccess.onResult(response.body());
                } else {
                    onFailure.onResult(new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<Hitokoto> call, Throwable t) {
                onFailure.onResult(t);
            }
        });
    }

    /** To-dos in list order: open ones first, then done; the newest first in each. */
    public static void sortItems(List<ToDoItemBean> items) {
        // Lower status sorts first; within the same status, the larger createTime comes first. For
        // example, statuses 1 and 0 order as 0 then 1, and createTimes 100 and 200 with equal
        // status order as 200 then 100.
        items.sort((a, b) -> a.getStatus() != b.getStatus() ? Integer.compare(a.getStatus(), b.getStatus())
                : Long.compare(b.getCreateTime(), a.getCreateTime()));
    }

    /** The days checked in (CheckInLog.CHECK_IN) in a check-in log; none in null. */
    public static long countCheckIns(String log) {
        long count = 0;
        // The null test sits in the loop condition, so a null log stops the loop at once and
        // returns 0.
        for (int i = 0; log != null && i < log.length(); i++) {
            if (log.charAt(i) == CheckInLog.CHECK_IN) {
                count++;
            }
        }
        return count;
    }

    /** Writes the bitmap to the file as a PNG, making its folder; false when it can't. */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        // The result of mkdirs is ignored. If the folder can't be made, FileOutputStream throws
        // FileNotFoundException, which is an IOException, and the method returns false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The picture in the file; null when there is none. */
    public static Bitmap loadBitmap(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // decodeStream returns null for data that isn't an image, so null covers both a
            // missing file and undecodable content.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The picture cut to the largest circle centred in it. */
    public static Bitmap roundBitmap(Bitmap bitmap) {
        // Example: a 200×100 bitmap gives size 100. The translation is (100−200)/2 = −50
        // horizontally and 0 vertically, so the middle of the image sits under the circle centred
        // at (50, 50).
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate((size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // A new ARGB_8888 bitmap starts fully transparent, so everything outside the circle stays
        // transparent.
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return round;
    }

    public static void deleteBitmap(File file) {
        // The result of delete is ignored, so a missing file is not treated as an error.
        file.delete();
    }

    /** A request code no other PendingIntent of this process has used. */
    public static int nextRequestCode() {
        return requestCode.incrementAndGet();
    }

    /** The bytes' MD5, in hex: a short key for a long one. */
    public static String hashBytes(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            // A 16-byte digest gives 32 hex characters. %02x prints each byte as two lowercase
            // digits, with negative bytes formatted as unsigned, so −1 gives "ff".
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    /** Whether the user has let the app read other apps' usage (Settings' usage access). */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // MODE_DEFAULT means the op defers to the permission, so the PACKAGE_USAGE_STATS grant
        // decides.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /** A usage time as people read it: "2小时5分钟", "2小时", "30分钟". */
    public static String formatDuration(long millis) {
        // Integer division drops partial minutes. For example, 7,530,000 ms gives 125 minutes,
        // which is 2 hours and 5 minutes, so "2小时5分钟". Exactly 2 hours gives "2小时", and anything
        // under a minute gives "0分钟".
        long minutes = millis / 60_000;
        long hours = minutes / 60;
        minutes %= 60;
        if (hours > 0) {
            return minutes > 0 ? hours + "小时" + minutes + "分钟" : hours + "小时";
        }
        return minutes + "分钟";
    }

    /** The size (px) the launcher gives the widget in portrait (min width, max height); 0, 0 until it says. */
    public static Point getWidgetSize(int systemWidgetId) {
        Context context = getAppContext();
        Bundle options = AppWidgetManager.getInstance(context).getAppWidgetOptions(systemWidgetId);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The options hold dp values, and a missing key reads as 0. For example, 180dp at density
        // 2.75 gives 495px.
        int widthDp = options == null ? 0 : options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int heightDp = options == null ? 0 : options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        return new Point(Math.round(widthDp * metrics.density), Math.round(heightDp * metrics.density));
    }

    /**
     * The size (px) of the cells the widget needs (the default widget: those of its provider); a
     * cell is 70dp, less 30dp of margin overall.
     */
    public static Point resolveSize(BaseWidget widget, Context context) {
        WidgetInfo info = widget.getWidgetInfo();
        int cellsW = info.needWidth();
        int cellsH = info.needHeight();
        // The default widget's own minimum cell counts are used instead, raised to at least 1 so a
        // zero or negative value still means one cell.
        if (widget instanceof SDKDefaultWidget) {
            cellsW = Math.max(1, ((SDKDefaultWidget) widget).minWidth);
            cellsH = Math.max(1, ((SDKDefaultWidget) widget).minHeight);
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 2×2 cells give 70×2−30 = 110dp per side, which at density 3 is 330px.
        return new Point(Math.round((70 * cellsW - 30) * density), Math.round((70 * cellsH - 30) * density));
    }
}
