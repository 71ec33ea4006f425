/*
 * Shows a square day counter card with a title, a day count, a progress bar and an optional
 * background image and shape. onEnabled registers a final callback that calls refresh() on
 * ACTION_DATE_CHANGED, and onDisabled unregisters it. buildRemoteViews reads the gravity,
 * background visibility, title, start time and total from the config. It hands bar selection to
 * BlockTimeWidget.ProgressStyle.showProgress. createPreview draws a fixed preview from the
 * fallback timestamp, in white on translucent white unless the entity is custom.
 */
package com.jalnezo.widget.time;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.time.databinding.AppwidgetTimeCardPreviewBinding;

import unnamed.ActivityUtils;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.CardTimeBinding;
import unnamed.ColorHelper;
import unnamed.RemoteViewsResult;
import unnamed.ReceiverHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetBoolPrefs;
import unnamed.WidgetGravity;
import unnamed.WidgetProgressPrefs;
import unnamed.WidgetStrings;
import unnamed.WidgetTimeUtils;
import unnamed.ThemeUtils;

/**
 * 描述：倒/正计时#4
 */
@WidgetInfo(widgetDescription = "", previewWidth = 2, previewHeight = 2, widgetId = 45, widgetName = "倒/正计时#4"
        , searchId = 1045, needWidth = 2, needHeight = 2, tags = "倒计时")
@WidgetBinding(CardTimeBinding.class)
public class CardTimeWidget extends BaseWidget {

    public CardTimeWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {

    }

    @Override
    public void onEnabled(WidgetConfig config) {
        // 注册日期变化广播
        IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        // Paired with the unregister call in onDisabled through the same callback field.
        ReceiverHelper.INSTANCE.register(filter, dateChangedReceiver);
    }

    @Override
    public void onDisabled() {
        // The superclass cleanup runs before the date receiver is removed.
        super.onDisabled();
        // 取消日期变化广播
        ReceiverHelper.INSTANCE.unregister(dateChangedReceiver);
    }

    /**
     * A final field keeps register and unregister on one instance. Only the date-change action
     * calls refresh().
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
        int textColor = ColorHelper.getTextColor(entity);
        // The saved background colour falls back to entity.bgColor. Both this and the text colour
        // are overridden when the entity is not custom.
        int bgColor = ThemeUtils.getBgColor(entity.config, entity.bgColor);
        if (!entity.isCustom) {
            textColor = Color.WHITE;
            // In ARGB, this is white with alpha 0x40, which is 64 of 255.
            bgColor = 0x40ffffff;
        }
        AppwidgetTimeCardPreviewBinding view = AppwidgetTimeCardPreviewBinding.inflate(LayoutInflater.from(entity.context));
        view.parentLayout.setBackgroundColor(bgColor);

        // 在一起天数
        long sinceTime = ActivityUtils.daysSince(1570723200000L);
        view.dayNumTv.setText(String.valueOf(sinceTime));
        view.dayNumTv.setTextColor(textColor);
        view.dayTv.setTextColor(textColor);

        // 时间名
        String timeName = context.getString(R.string.we_are_in_this_together);
        view.timeNameTv.setText(timeName);
        view.timeNameTv.setTextColor(textColor);
        return view.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext entity) {
        WidgetConfig config = entity.config;
        // TOP|LEFT is used when no gravity is saved, and it is applied through setGravity on
        // parent_layout.
        int gravity = WidgetGravity.getGravity(config, Gravity.TOP | Gravity.LEFT);
        // The default is false, which hides both bg_img and shape together.
        boolean showBg = WidgetBoolPrefs.isShowBg(config, false);
        CardRemoteViews views = new CardRemoteViews(this, R.layout.appwidget_time_card);
        // 背景
        new BackgroundImageHelper(views, R.id.bg_img).apply(entity);
        views.setViewVisibility(R.id.bg_img, showBg ? View.VISIBLE : View.GONE);
        // RemoteViews invokes the method by this name, so "setGravity" must stay spelled exactly
        // as the view's method.
        views.setInt(R.id.parent_layout, "setGravity", gravity);
        views.setViewVisibility(R.id.shape, showBg ? View.VISIBLE : View.GONE);
        // 文字颜色
        int textColor = ColorHelper.getTextColor(entity);
        views.setTextColor(R.id.day_num_tv, textColor);
        views.setTextColor(R.id.day_tv, textColor);
        views.setTextColor(R.id.time_name_tv, textColor);
        // 时间名
        String defaultText = context.getString(R.string.we_are_in_this_together);
        String timeName = WidgetStrings.getText(config, defaultText);

        views.setTextViewText(R.id.time_name_tv, timeName);
        // 在一起天数
        long sinceTime = 1L;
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
        int total = (int) WidgetTimeUtils.getTotal(config);
        int newProgress = (int) (total - sinceTime);
        // This is always true when no start time is saved, because startTime is then
        // Long.MIN_VALUE.
        boolean positive = System.currentTimeMillis() > startTime;
        // The enum is shared with BlockTimeWidget. The saved style tag picks the visible bar, and
        // TEAL's id is the fallback.
        int progressBarId = BlockTimeWidget.ProgressStyle.showProgress(views, WidgetProgressPrefs.getStyle(config));
        views.setProgressBar(progressBarId, total, newProgress, positive);

        if (isPreview()) {
            views.setClickIntent(R.id.parent_layout, new Intent());
        } else {
            views.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
        }
        return views;
    }

}
