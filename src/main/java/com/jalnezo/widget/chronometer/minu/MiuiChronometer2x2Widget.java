/*
 * Runs a start/pause/reset stopwatch widget on its own layout, keeping state in the prefs keys
 * "is_running", "control_time" and "duration". onClick writes these keys and calls refresh(), and
 * buildRemoteViews reads them to draw a ticking or a paused clock. Unlike CardChronometerWidget, a
 * missing "control_time" defaults to the current time and text sizes are in dp. The caption
 * default is also a literal string, the handle button gets content descriptions, and the root view
 * is android.R.id.background.
 */
package com.jalnezo.widget.chronometer.minu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;

import com.example.raccoon.dialogwidget.R;

import java.util.Locale;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.ThemeUtils;
import unnamed.WidgetCorner;
import unnamed.DimenUtils;
import unnamed.Logger;
import unnamed.CardChronometerRenderer;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.ProviderClass;

@WidgetInfo(
        widgetId = 82,
        widgetName = "计时器",
        widgetDescription = "",
        needWidth = 2,
        previewWidth = 2,
        needHeight = 2,
        previewHeight = 2,
        searchId = 1082
)
@ProviderClass(MiuiChronometer2x2WidgetProvider.class)
@WidgetBinding(CardChronometerRenderer.class)
public class MiuiChronometer2x2Widget extends BaseWidget {

    public MiuiChronometer2x2Widget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        Logger.log(intent.toString());
        if (viewId == R.id.handle_btn) {
            if (isRunning()) {
                long time = System.currentTimeMillis();
                // Defaulting to the current time makes a missing start moment yield a duration of
                // 0.
                long controlTime = prefs.getLong("control_time",time);
                // For example, a base of 300 000 paused at clock 420 000 stores 120 000, which
                // already includes any earlier paused time.
                long duration = time - controlTime;
                prefs.putLong("duration", duration);
                prefs.putBoolean("is_running", false);
            } else {
                // Back-dates the start by the paused total, so 120 000 ms paused at clock 700 000
                // gives base 580 000, and counting resumes at 02:00.
                long controlTime = System.currentTimeMillis() - getDuration();
                prefs.putLong("control_time", controlTime);
                prefs.putBoolean("is_running", true);
            }
            refresh();
        } else if (viewId == R.id.reset_btn) {
            // Only "duration" is cleared. The button is visible only while paused, so the next
            // start then writes a base of now.
            prefs.putLong("duration", 0);
            refresh();
        }
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        // region 数据加载
        WidgetConfig config = widgetContext.config;

        if (widgetContext.isCustom) {
            WidgetCorner.setAlpha(config, 255);
        }

        int themeColor = ColorHelper.getTextColor(widgetContext);
        int defaultPrimaryColor = context.getResources().getColor(R.color.orange_700);

        // endregion

        // region 布局应用
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_chronometer_miui_card);

        // The root is looked up by the platform id android.R.id.background, not by an app layout
        // id.
        ParentLayoutHelper layout = new ParentLayoutHelper(remoteViews, android.R.id.background);
        BackgroundImageHelper bg = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        BackgroundImageHelper reset = new BackgroundImageHelper(remoteViews, R.id.reset_btn);
        // endregion

        // region 背景应用
        bg.apply(widgetContext);
        layout.applySize(widgetContext.size, config, false);
        // endregion

        // region 时钟
        remoteViews.setTextColor(R.id.chronometer, themeColor);

        // The clock size is in dip, with 20 as the default handed to DimenUtils.
        remoteViews.setTextViewTextSize(
                R.id.chronometer, TypedValue.COMPLEX_UNIT_DIP,
                DimenUtils.getTextSize(config, 20));
        reset.setTint(themeColor);
        // endregion

        // region 文本
        remoteViews.setTextColor(R.id.tv, themeColor);

        remoteViews.setTextViewText(R.id.tv, config.get("text_content", String.class, "摸鱼ing"));
        remoteViews.setTextViewTextSize(R.id.tv, TypedValue.COMPLEX_UNIT_DIP,
                DimenUtils.getTextSize(config, 14));

        // endregion

        // region 按钮
        int color = ThemeUtils.getBgColor(config, defaultPrimaryColor) | 0xFF000000;
        Color.colorToHSV(color, new float[]{Float.parseFloat("218"), Float.parseFloat("0.59"), Float.parseFloat("0.7")});
        // The OR forces the alpha byte to 0xFF before the colour is applied to the handle icon as
        // a filter.
        remoteViews.setInt(R.id.handle_btn, "setColorFilter", color);

        // region 状态处理
        if (isRunning()) {
            // A missing start moment defaults to now, giving an offset of 0 and a display of
            // 00:00. Otherwise, for example, a start at 400 000 read at 500 000 gives offset 100
            // 000, and the base becomes elapsedRealtime minus 100 000, showing 01:40.
            long offset = prefs.getLong("control_time", System.currentTimeMillis());
            offset = System.currentTimeMillis() - offset;
            remoteViews.setChronometer(R.id.chronometer,
                    SystemClock.elapsedRealtime() - offset, null, true);

            remoteViews.setImageViewResource(R.id.handle_btn, R.drawable.appwidget_chronometer_ic_round_pause_circle_filled_24);
            // The spoken description changes together with the icon, so the pause label appears
            // only while counting.
            remoteViews.setContentDescription(R.id.handle_btn, "暂停计时");

            reset.setVisibility(View.GONE);
        } else {
            remoteViews.setChronometer(R.id.chronometer,
                    SystemClock.elapsedRealtime() - getDuration(), null, false);

            // For example, 3 723 000 ms splits into 0 days, 1 hour, 2 minutes and 3 seconds, shown
            // as "01:02:03".
            long timeMillis = getDuration();
            int day = (int) (timeMillis / (24 * 60 * 60 * 1000));
            timeMillis -= day * (24 * 60 * 60 * 1000L);
            int hours = (int) (timeMillis / (60 * 60 * 1000));
            timeMillis -= hours * (60 * 60 * 1000L);
            int minute = (int) (timeMillis / (60 * 1000));
            timeMillis -= minute * (60 * 1000L);
            int second = (int) (timeMillis / 1000);

            // 格式化并设置文本
            String time;
            // At a day or more seconds are left out: 90 061 000 ms shows as "1:01:01".
            if (day > 0) {
                time = String.format(Locale.getDefault(), "%d:%02d:%02d", day, hours, minute);
            } else {
                if (hours > 0) {
                    time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minute, second);
                } else {
                    time = String.format(Locale.getDefault(), "%02d:%02d", minute, second);
                }
            }

            remoteViews.setTextViewText(R.id.chronometer, time);
            remoteViews.setImageViewResource(R.id.handle_btn, R.drawable.appwidget_chronometer_ic_round_play_circle_filled_24);
            remoteViews.setContentDescription(R.id.handle_btn, "开始计时");
            reset.setVisibility(View.VISIBLE);
        }
        // endregion

        // region 点击事件
        if (isPreview()) {
            // Buttons always get their own intents. Only the background click switches to
            // createClickIntent().
            remoteViews.setClickIntent(R.id.handle_btn, new Intent());
            reset.setClickIntent(new Intent());
            layout.setClickIntent(new Intent());
        } else {
            remoteViews.setClickIntent(R.id.handle_btn, new Intent());
            reset.setClickIntent(new Intent());
            layout.setOnClickPendingIntent(createClickIntent());
        }
        // endregion

        return remoteViews;
    }

    /**
     * Returns the paused total in ms, 0 when absent; it is not updated while the clock runs.
     */
    public final long getDuration() {
        return prefs.getLong("duration", 0);
    }

    /**
     * Read as the boolean the handle button writes; an absent key means not running.
     */
    public final boolean isRunning() {
        return this.prefs.getBoolean("is_running", false);
    }
}
