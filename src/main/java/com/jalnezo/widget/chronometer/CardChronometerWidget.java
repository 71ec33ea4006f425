/*
 * Runs a start/pause/reset stopwatch widget whose state lives in three prefs keys: "is_running",
 * "control_time" and "duration". "control_time" is a wall-clock start moment, back-dated by any
 * paused total, and "duration" is the paused total in ms. onClick changes these keys on handle or
 * reset taps and then calls refresh(). buildRemoteViews reads them back to draw either a ticking
 * Chronometer or a fixed, formatted paused time. Colours and text sizes come from the widget
 * config, and the reset button is shown only while paused.
 */
package com.jalnezo.widget.chronometer;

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
import unnamed.CardChronometerRenderer;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.ThemeUtils;
import unnamed.WidgetCorner;
import unnamed.DimenUtils;
import unnamed.Logger;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;

@WidgetInfo(
        widgetId = 67,
        widgetName = "计时器",
        widgetDescription = "",
        needWidth = 2,
        previewWidth = 2,
        needHeight = 2,
        previewHeight = 2,
        searchId = 1067
)
@WidgetBinding(CardChronometerRenderer.class)
public class CardChronometerWidget extends BaseWidget {

    public CardChronometerWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * Dispatches on the tapped view id, and any other id is only logged. Both branches end in
     * refresh() so the widget is rebuilt from the prefs they just wrote.
     */
    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        Logger.log(intent.toString());
        if (viewId == R.id.handle_btn) {
            if (isRunning()) {
                // Pausing stores the wall time since the back-dated base, which already includes
                // earlier paused spans. For example, base 410 000 paused at clock 560 000 stores
                // 150 000.
                long time = System.currentTimeMillis();
                long controlTime = prefs.getLong("control_time", -1);
                // If "control_time" is missing (-1), both clock reads are nearly equal, so the
                // stored duration is about 0.
                long duration = time - ((controlTime == -1) ? System.currentTimeMillis() : controlTime);
                prefs.putLong("duration", duration);
                prefs.putBoolean("is_running", false);
            } else {
                // Back-dates the base by the paused total so counting resumes where it stopped.
                // For example, 90 000 ms paused at clock 500 000 gives base 410 000, and the
                // display reads 01:30 at once. The base is on the wall clock, which a reboot
                // does not reset.
                long controlTime = System.currentTimeMillis() - getDuration();
                prefs.putLong("control_time", controlTime);
                prefs.putBoolean("is_running", true);
            }
            refresh();
        } else if (viewId == R.id.reset_btn) {
            // Zeroes only "duration" and leaves "is_running" false. The button is hidden while
            // running, so this acts on a paused count, and the next start writes a base of now.
            prefs.putLong("duration", 0);
            refresh();
        }
    }

    /**
     * Calls setRadius with 0 on the same config object before delegating, so the default preview
     * is built from the changed config.
     */
    @Override
    public View createPreview(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        WidgetLayoutUtils.setRadius(config, 0);
        return createDefaultPreview(widgetContext);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        // region 数据加载
        WidgetConfig config = widgetContext.config;

        // A custom style forces a fully opaque background before the colours are read below.
        if (widgetContext.isCustom) {
            WidgetCorner.setAlpha(config, 255);
        }

        int themeColor = ColorHelper.getTextColor(widgetContext);
        int defaultPrimaryColor = context.getResources().getColor(R.color.orange_700);

        // endregion

        // region 布局应用
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_chronometer_card);

        // Wraps the root layout, the background image and the reset button, so size, background,
        // tint, visibility and click targets all go through these helpers.
        ParentLayoutHelper layout = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        BackgroundImageHelper bg = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        BackgroundImageHelper reset = new BackgroundImageHelper(remoteViews, R.id.reset_btn);
        // endregion

        // region 背景应用
        bg.apply(widgetContext);
        layout.applySize(widgetContext.size, config, false);
        // endregion

        // region 时钟
        remoteViews.setTextColor(R.id.chronometer, themeColor);

        // The clock size is in sp with 30 as the default handed to DimenUtils; the caption below
        // uses 14.
        remoteViews.setTextViewTextSize(
                R.id.chronometer, TypedValue.COMPLEX_UNIT_SP,
                DimenUtils.getTextSize(config, 30));
        reset.setTint(themeColor);
        // endregion

        // region 文本
        remoteViews.setTextColor(R.id.tv, themeColor);

        remoteViews.setTextViewText(R.id.tv, config.get("text_content", String.class,
                context.getString(R.string.touch_fish_ing)));
        remoteViews.setTextViewTextSize(R.id.tv, TypedValue.COMPLEX_UNIT_SP,
                DimenUtils.getTextSize(config, 14));

        // endregion

        // region 按钮
        int color = ThemeUtils.getBgColor(config, defaultPrimaryColor) | 0xFF000000;
        Color.colorToHSV(color, new float[]{Float.parseFloat("218"), Float.parseFloat("0.59"), Float.parseFloat("0.7")});
        // The OR sets the alpha byte to 0xFF, so the filter is opaque whatever alpha the config
        // colour has. The colour is then applied to the handle icon through setColorFilter.
        remoteViews.setInt(R.id.handle_btn, "setColorFilter", color);

        // region 状态处理
        if (isRunning()) {
            // While running, the Chronometer ticks from the stored base, moved to the boot clock
            // it reads. A missing base (-1) falls back to now, so it starts at 00:00.
            long controlTime = prefs.getLong("control_time", -1);
            // For example, with controlTime 400 000, now 500 000 and elapsedRealtime 2 000 000,
            // the base is 1 900 000 and the display starts at 01:40.
            remoteViews.setChronometer(R.id.chronometer,
                    (controlTime == -1) ? SystemClock.elapsedRealtime() : SystemClock.elapsedRealtime() - (System.currentTimeMillis() - controlTime), null, true);

            remoteViews.setImageViewResource(R.id.handle_btn, R.drawable.appwidget_chronometer_ic_round_pause_circle_filled_24);

            reset.setVisibility(View.GONE);
        } else {
            // Paused: the base is set with ticking off, and the formatted string below is the last
            // text set on the view.
            remoteViews.setChronometer(R.id.chronometer,
                    SystemClock.elapsedRealtime() - getDuration(), null, false);

            // Splits the total into days, hours, minutes and seconds by repeated division. For
            // example, 3 723 000 ms gives 0 days, then 1 hour leaves 123 000, 2 minutes leave 3
            // 000, and 3 seconds, shown as "01:02:03".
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
            // From one day up the seconds are dropped: 90 061 000 ms gives day 1, hour 1, minute
            // 1, shown as "1:01:01".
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

            reset.setVisibility(View.VISIBLE);
        }
        // endregion

        // region 点击事件
        if (isPreview()) {
            // In a preview the background gets an empty intent through setClickIntent, while a
            // live widget gets the PendingIntent from createClickIntent(). Both buttons get empty
            // intents either way.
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
     * This is the paused total in ms: 0 when absent or after reset. While running it keeps the
     * value from the last pause rather than a live count.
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
