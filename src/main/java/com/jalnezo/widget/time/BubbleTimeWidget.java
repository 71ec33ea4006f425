/*
 * Shows a chat-bubble widget whose title is a formatted sentence with the number of days since a
 * configured start time, or since a fallback timestamp when none is set. onEnabled registers a
 * date-change callback that calls refresh(), and onDisabled unregisters the same instance.
 * buildRemoteViews formats the day count into a configurable pattern and falls back to a string
 * resource if counting or formatting throws. It also wires the bubble and chat-image taps. onClick
 * launches the stored app when the chat image is tapped and a launch value exists.
 */
package com.jalnezo.widget.time;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommRemoteviewsBubbleLeftPreviewBinding;

import java.util.Locale;

import unnamed.ActivityUtils;
import unnamed.BaseWidget;
import unnamed.BubbleRemoteViews;
import unnamed.BubbleTimeBinding;
import unnamed.ColorHelper;
import unnamed.ReceiverHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetExtras;
import unnamed.WidgetInfo;
import unnamed.WidgetTextColor;
import unnamed.WidgetTimeUtils;

/**
 * 描述：倒/正计时#1
 */
@WidgetInfo(widgetDescription = "", previewWidth = 4, previewHeight = 1, widgetId = 5, widgetName = "倒/正计时#1"
        , searchId = 1005, needWidth = 2, needHeight = 1, tags = "倒计时")
@WidgetBinding(BubbleTimeBinding.class)
public class BubbleTimeWidget extends BaseWidget {

    public BubbleTimeWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        // Only taps on the chat image are handled, and all other ids do nothing.
        if (id == R.id.chat_img) {
            String launch = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
            }
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        // 注册日期变化广播
        IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        ReceiverHelper.INSTANCE.register(filter, dateChangedReceiver);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        // 取消日期变化广播
        ReceiverHelper.INSTANCE.unregister(dateChangedReceiver);
    }

    /**
     * The callback is a final field so that the same instance is registered and unregistered. Only
     * ACTION_DATE_CHANGED leads to refresh().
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
        // 在一起天数
        long sinceTime = ActivityUtils.daysSince(1570723200000L);
        String defaultText = "在一起已有%d天\u2764\ufe0f";
        String formatText = String.format(Locale.getDefault(), defaultText, sinceTime);

        CommRemoteviewsBubbleLeftPreviewBinding view = ColorHelper.inflateBubblePreview(entity);
        view.chatContent.setText(formatText);
        return view.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext entity) {
        WidgetConfig config = entity.config;
        BubbleRemoteViews bubbleRemoteViews = new BubbleRemoteViews(this, entity);
        // 默认语句
        String defaultText = context.getString(R.string.have_been_together_for1024_days);
        // 在一起天数
        long startTime = WidgetTimeUtils.getStartTime(config, Long.MIN_VALUE);
        try {
            // The saved pattern receives a single long argument. A pattern whose placeholders do
            // not fit it makes String.format throw, and the resource text then stays as the title.
            String format = WidgetTextColor.getFormat(config, "在一起已有%d天\u2764\ufe0f");
            defaultText = String.format(format,
                    ActivityUtils.daysSince(startTime == Long.MIN_VALUE ? 1570723200000L : startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bubbleRemoteViews.setTitle(defaultText);

        // 点击跳转
        if (isPreview()) {
            bubbleRemoteViews.setClickIntent(R.id.parent_layout, new Intent());
            bubbleRemoteViews.setClickIntent(R.id.chat_img, new Intent());
        } else {
            // Outside preview, the bubble body always gets createClickIntent().
            bubbleRemoteViews.setOnClickPendingIntent(R.id.parent_layout
                    , createClickIntent());
            // A non-empty launch value gives the chat image a bare Intent. An empty one gives it
            // createClickIntent().
            String launch = WidgetExtras.getLaunchUrl(config);
            if (!TextUtils.isEmpty(launch)) {
                bubbleRemoteViews.setClickIntent(R.id.chat_img, new Intent());
            } else {
                bubbleRemoteViews.setOnClickPendingIntent(R.id.chat_img
                        , createClickIntent());
            }
        }

        return bubbleRemoteViews;
    }

}
