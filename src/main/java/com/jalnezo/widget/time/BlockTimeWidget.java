/*
 * Shows a day counter with a title and a progress bar. It counts the days since a configured start
 * time, or since a built-in fallback timestamp when none is set. onEnabled registers a date-change
 * callback that calls refresh(), and onDisabled unregisters that same instance, so the count is
 * rebuilt on each date change while the widget is active. buildRemoteViews sizes three text views
 * from one base size and computes the progress as total minus days. The nested ProgressStyle enum
 * picks which bar is shown, and CardTimeWidget uses it too.
 */
package com.jalnezo.widget.time;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.time.databinding.AppwidgetTimeBlockPreviewBinding;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.BlockTimeBinding;
import unnamed.CardRemoteViews;
import unnamed.ParentLayoutHelper;
import unnamed.ReceiverHelper;
import unnamed.WidgetConfig;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.WidgetProgressPrefs;
import unnamed.WidgetStrings;
import unnamed.WidgetTimeUtils;
import unnamed.ActivityUtils;
import unnamed.RemoteViewsResult;
import unnamed.WidgetContext;
import unnamed.ColorHelper;
import unnamed.DimenUtils;

/**
 * 描述：倒/正计时#3
 */
@WidgetInfo(widgetDescription = "", previewWidth = 4, previewHeight = 1, widgetId = 27, widgetName = "倒/正计时#3"
        , searchId = 1027, needWidth = 2, needHeight = 1, tags = "倒计时")
@WidgetBinding(BlockTimeBinding.class)
public class BlockTimeWidget extends BaseWidget {

    public BlockTimeWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {

    }

    @Override
    public void onEnabled(WidgetConfig config) {
        // 注册日期变化广播
        IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        // Registration here is paired with the unregister call in onDisabled, and both use the
        // same callback field.
        ReceiverHelper.INSTANCE.register(filter, dateChangedReceiver);
    }

    @Override
    public void onDisabled() {
        // The superclass cleanup runs first, then the date receiver is removed.
        super.onDisabled();
        // 取消日期变化广播
        ReceiverHelper.INSTANCE.unregister(dateChangedReceiver);
    }

    /**
     * The callback is held in a final field, so the object unregistered in onDisabled is the same
     * one registered in onEnabled. Only ACTION_DATE_CHANGED triggers refresh(), and other actions
     * are ignored.
     */
    public final ReceiverHelper.ReceiverCallback dateChangedReceiver = new ReceiverHelper.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_DATE_CHANGED.equals(action)) {
                refresh();
            }
        }
    };

    @Override
    public View createPreview(WidgetContext entity) {
        AppwidgetTimeBlockPreviewBinding view = AppwidgetTimeBlockPreviewBinding.inflate(LayoutInflater.from(entity.context));

        view.bgImg.setImageResource(ColorHelper.getBgResource(15));
        view.timeNameTv.setText(R.string.we_are_in_this_together);
        // 在一起天数
        long sinceTime = ActivityUtils.daysSince(1570723200000L);
        view.dayNumTv.setText(String.valueOf(sinceTime));

        if (entity.isCustom) {
            view.dayNumTv.setTextColor(entity.textColor);
            view.timeNameTv.setTextColor(entity.textColor);
            view.dayTv.setTextColor(entity.textColor);
            view.bgImg.setColorFilter(entity.bgColor);
        } else {
            view.dayNumTv.setTextColor(Color.WHITE);
            view.timeNameTv.setTextColor(Color.WHITE);
            view.dayTv.setTextColor(Color.WHITE);
            view.bgImg.setColorFilter(Color.WHITE);
            view.bgImg.setImageAlpha(0x40);
        }

        return view.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext entity) {
        WidgetConfig config = entity.config;
        CardRemoteViews views = new CardRemoteViews(this, R.layout.appwidget_time_block);

        int textSize = DimenUtils.getTextSize(config, 14);
        // 背景
        new BackgroundImageHelper(views, R.id.bg_img).apply(entity);
        new ParentLayoutHelper(views, R.id.parent_layout).applySize(entity.size, config, false);
        // 文字颜色
        int textColor = ColorHelper.getTextColor(entity);
        views.setTextColor(R.id.day_num_tv, textColor);
        views.setTextColor(R.id.day_tv, textColor);
        views.setTextColor(R.id.time_name_tv, textColor);
        // All three sizes are offsets from one base in dp. With the default 14, the count is 20,
        // the title 14 and the day label 10.
        views.setTextViewTextSize(R.id.day_num_tv, TypedValue.COMPLEX_UNIT_DIP, textSize + 6);
        views.setTextViewTextSize(R.id.day_tv, TypedValue.COMPLEX_UNIT_DIP, textSize - 4);
        views.setTextViewTextSize(R.id.time_name_tv, TypedValue.COMPLEX_UNIT_DIP, textSize);
        // 时间名
        String defaultText = context.getString(R.string.we_are_in_this_together);
        String timeName = WidgetStrings.getText(config, defaultText);
        views.setTextViewText(R.id.time_name_tv, timeName);
        // 在一起天数
        long sinceTime = 1L;
        // Long.MIN_VALUE marks an unset start time, which selects the fallback timestamp below.
        long startTime = WidgetTimeUtils.getStartTime(config, Long.MIN_VALUE);
        try {
            if (startTime == Long.MIN_VALUE) {
                sinceTime = ActivityUtils.daysSince(1570723200000L);
            } else {
                sinceTime = ActivityUtils.daysSince(startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        views.setTextViewText(R.id.day_num_tv, String.valueOf(sinceTime));

        // 进度条
        long total = WidgetTimeUtils.getTotal(config);
        // The progress is the days left of the total. With a total of 100 and 30 days counted, the
        // bar gets max 100 and progress 70.
        int newProgress = (int) (total - sinceTime);
        // When no start time is set, startTime is Long.MIN_VALUE, so positive is always true in
        // that case.
        boolean positive = System.currentTimeMillis() > startTime;
        // showProgress sets the bar visibilities and returns the id of the bar to fill.
        int progressBarId = ProgressStyle.showProgress(views, WidgetProgressPrefs.getStyle(config));
        views.setProgressBar(progressBarId, (int) total, newProgress, positive);

        if (isPreview()) {
            views.setClickIntent(R.id.parent_layout, new Intent());
        } else {
            // Only outside preview does the parent layout get createClickIntent().
            views.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
        }
        return views;
    }

    /**
     * 通过控制相应的进度条的显隐(visibility)来切换不同的效果
     */
    public enum ProgressStyle {

        /**
         * Each constant pairs a progress bar view in the layout with the tag string that is stored
         * as the style preference.
         */
        TEAL(R.id.teal_progress_bar, "teal"),
        BLUE(R.id.blue_progress_bar, "blue"),
        RED(R.id.red_progress_bar, "red"),
        WHITE(R.id.white_progress_bar, "white"),
        GREY(R.id.grey_progress_bar, "grey");

        public int viewId;
        public String tag;

        ProgressStyle(int viewId, String tag) {
            this.viewId = viewId;
            this.tag = tag;
        }

        public static ProgressStyle find(int tag) {
            for (ProgressStyle style : values()) {
                if (style.tag.equals(tag)) {
                    return style;
                }
            }
            return TEAL;
        }

        /**
         * Walks every style, shows the bar whose tag equals the given tag and hides all others. It
         * returns the matched style's view id, or TEAL's id when nothing matches. A null tag
         * matches nothing, because String.equals(null) is false.
         */
        public static int showProgress(RemoteViews views, String tag) {
            ProgressStyle showView = TEAL;
            for (ProgressStyle style : values()) {
                if (style.tag.equals(tag)) {
                    showView = style;
                    views.setViewVisibility(style.viewId, View.VISIBLE);
                } else {
                    views.setViewVisibility(style.viewId, View.GONE);
                }
            }
            return showView.viewId;
        }
    }

}
