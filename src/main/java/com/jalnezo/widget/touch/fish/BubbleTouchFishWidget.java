/*
 * Draws a bubble widget whose title is the text of a new FishPhrases object, built again on every
 * refresh. onEnabled registers dateChangedReceiver with the shared ReceiverHelper, and onDisabled
 * unregisters that same object, so the two calls form a pair. When the date changes, the receiver
 * calls refresh, which runs buildRemoteViews again. A tap on the image opens the configured launch
 * value through onClick, or the default target when none is set.
 */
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
import unnamed.ReceiverHelper;
import unnamed.RemoteViewsResult;
import unnamed.ThemeUtils;
import unnamed.DemoBubbleProvider;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetExtras;
import unnamed.WidgetInfo;

@WidgetInfo(
        widgetId = 58,
        widgetName = "摸鱼人#2",
        needHeight = 1,
        needWidth = 2,
        previewHeight = 1,
        previewWidth = 4,
        widgetDescription = "",
        searchId = 1000 + 58)
@WidgetBinding(DemoBubbleProvider.class)
public class BubbleTouchFishWidget extends BaseWidget {

    public BubbleTouchFishWidget(Context context, int systemWidgetId) {
        super(context, systemWidgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        // onClick reads the "launch" config value with a null default. A null or empty value falls
        // back to openDefault.
        WidgetConfig config = getConfig();
        if (id == R.id.chat_img) {
            String launchUrl = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launchUrl)) {
                ActivityUtils.launchApp(context, launchUrl);
            } else {
                this.openDefault(context, null);
            }
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // The callback is a final field of this instance, so onDisabled can unregister the exact
        // object registered here.
        ReceiverHelper.INSTANCE.register(filter, dateChangedReceiver);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        // The parent's disable handling runs before the date receiver is removed.
        ReceiverHelper.INSTANCE.unregister(dateChangedReceiver);
    }

    // Refreshes the widget when the date changes
    public final ReceiverHelper.ReceiverCallback dateChangedReceiver = new ReceiverHelper.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored, so only a date change triggers a refresh.
            if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                BubbleTouchFishWidget.this.refresh();
            }
        }
    };

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // Only the light-mode preview has its background colour set. The night preview keeps its
        // config as it is.
        if (!widgetContext.night)
            ThemeUtils.setBgColor(widgetContext.config, 0xFFCC80);
        return createDefaultPreview(widgetContext);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        BubbleRemoteViews views = new BubbleRemoteViews(this, widgetContext);
        // A new FishPhrases is created on each build, so the title is recomputed on every refresh.
        views.setTitle(new FishPhrases().toString());

        // In preview both clicks are routed through onClick.
        if (isPreview()) {
            views.setClickIntent(R.id.parent_layout, new Intent());
            views.setClickIntent(R.id.chat_img, new Intent());
        } else {
            views.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            // Without a launch value the image shares the parent's click intent. With one, its tap is
            // routed to onClick, which opens the URL.
            if (TextUtils.isEmpty(WidgetExtras.getLaunchUrl(widgetContext.config))) {
                views.setOnClickPendingIntent(R.id.chat_img, createClickIntent());
            } else {
                views.setClickIntent(R.id.chat_img, new Intent());
            }
        }
        return views;
    }
}
