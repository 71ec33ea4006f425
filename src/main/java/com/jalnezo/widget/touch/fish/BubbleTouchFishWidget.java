package com.jalnezo.widget.touch.fish;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.example.raccoon.dialogwidget.R;

import unnamed.ActivityUtils;
import unnamed.BaseWidget;
import unnamed.BubbleRemoteViews;
import unnamed.FishPhrases;
import unnamed.ReceiverRegistry;
import unnamed.RemoteViewsResult;
import unnamed.ThemeUtils;
import unnamed.TouchFishSettings;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetExtras;
import unnamed.WidgetInfo;

/**
 * One-line speech-bubble widget showing a FishPhrases message, redrawn whenever the date changes.
 */
@WidgetInfo(
        widgetId = 58,
        widgetName = "摸鱼人#2",
        needHeight = 1,
        needWidth = 2,
        previewHeight = 1,
        previewWidth = 4,
        widgetDescription = "",
        searchId = 1000 + 58)
@WidgetBinding(TouchFishSettings.class)
public class BubbleTouchFishWidget extends BaseWidget {

    public BubbleTouchFishWidget(Context context, int widgetKey) {
        super(context, widgetKey);
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        if (id == R.id.chat_img) {
            // A non-empty "launch" value opens that URL. Null or empty falls back to the default
            // launch.
            String launchUrl = config.getValue("launch", String.class, null);
            if (!TextUtils.isEmpty(launchUrl)) {
                ActivityUtils.launchUrl(context, launchUrl);
            } else {
                this.launchDefault(context, null);
            }
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        // Registered while the widget is enabled. onDisabled must pass the same callback instance
        // to unregister it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        ReceiverRegistry.INSTANCE.register(filter, dateChangedReceiver);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        // Runs after the base disable so the date callback is dropped even for the last instance.
        ReceiverRegistry.INSTANCE.unregister(dateChangedReceiver);
    }

    // Refreshes the widget when the date changes
    public final ReceiverRegistry.Callback dateChangedReceiver = new ReceiverRegistry.Callback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any action other than a date change.
            if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                BubbleTouchFishWidget.this.refresh();
            }
        }
    };

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // Only the light preview gets this theme colour; the dark preview keeps the configured
        // one.
        if (!widgetContext.isDark)
            ThemeUtils.setThemeColor(widgetContext.config, 0xFFCC80);
        return createDefaultPreview(widgetContext);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        BubbleRemoteViews views = new BubbleRemoteViews(this, widgetContext);
        String s = new FishPhrases().toString();
        views.setMessage(s);

        // Fill-in mode routes both clicks through onClick.
        if (usesFillInIntents()) {
            views.setFillInClick(R.id.parent_layout, new Intent());
            views.setFillInClick(R.id.chat_img, new Intent());
        } else {
            views.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            // Without a launch value the image shares the parent's click intent. With one, it goes
            // through a fill-in so onClick can open the URL.
            if (TextUtils.isEmpty(WidgetExtras.getLaunch(widgetContext.config))) {
                views.setOnClickPendingIntent(R.id.chat_img, createClickIntent());
            } else {
                views.setFillInClick(R.id.chat_img, new Intent());
            }
        }
        return views;
    }
}
