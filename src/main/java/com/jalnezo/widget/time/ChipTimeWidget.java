/*
 * Shows one chip whose text counts the days since a configured start time, filled into a
 * configurable text pattern. buildRemoteViews reads the start time and pattern from the widget
 * config and wires the click targets. onClick opens the configured "launch" target when the head
 * image is tapped. A date-change callback is registered in onEnabled and removed in onDisabled,
 * and it calls refresh so the day count moves forward when the date changes.
 */
package com.jalnezo.widget.time;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommRemoteviewsChipLeftPreviewBinding;

import java.util.Locale;

import unnamed.BaseWidget;
import unnamed.ChipProvider;
import unnamed.ChipRemoteViews;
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
import unnamed.ActivityUtils;

@WidgetInfo(widgetId = 35, widgetName = "倒/正计时#2", previewWidth = 4, previewHeight = 1,
        needWidth = 2, needHeight = 1,
        widgetDescription = "", tags = "倒计时", searchId = 1000 + 35)
@WidgetBinding(ChipProvider.class)
public class ChipTimeWidget extends BaseWidget {

    /**
     * The callback is kept in a field so that the same instance passed to register in onEnabled
     * can later be passed to unregister in onDisabled.
     */
    public final ReceiverHelper.ReceiverCallback dateChangedReceiver = new ReceiverHelper.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a date change triggers a refresh; any other action is ignored.
            if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction()))
                refresh();
        }
    };

    public ChipTimeWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        // Only the head image reacts here. The "launch" value defaults to null, so a missing or
        // empty value does nothing.
        if (id == R.id.head_img) {
            String url = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(url))
                ActivityUtils.launchApp(context, url);
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        IntentFilter dateChangedFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        ReceiverHelper.INSTANCE.register(dateChangedFilter, dateChangedReceiver);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        ReceiverHelper.INSTANCE.unregister(dateChangedReceiver);
    }

    @Override
    public View createPreview(WidgetContext context) {
        // The preview always counts from the fixed constant and ignores any configured start time.
        String content = String.format(Locale.getDefault(), "在一起已有%d天❤️", ActivityUtils.daysSince(1570723200000L));
        CommRemoteviewsChipLeftPreviewBinding binding = ColorHelper.inflateChipPreview(context);
        binding.contentTv.setText(content);
        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        WidgetConfig config = context.config;
        ChipRemoteViews remoteViews = new ChipRemoteViews(this, context);

        // This localized text is the fallback that is shown if reading the pattern or formatting
        // throws below.
        String content = this.context.getString(R.string.have_been_together_for1024_days);
        // Long.MIN_VALUE marks "no start time configured" and is replaced by the fixed constant on
        // the next lines.
        long date = WidgetTimeUtils.getStartTime(config, Long.MIN_VALUE);
        try {
            String format = WidgetTextColor.getFormat(config, "在一起已有%d天❤️");
            long startMillis = date == Long.MIN_VALUE ? 1570723200000L : date;
            // The pattern gets the single day count, so a pattern such as "%d" turns a count of 5
            // into "5". An IllegalFormatException is caught below, and the fallback text is kept.
            content = String.format(format, ActivityUtils.daysSince(startMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        remoteViews.setContentText(content);

        // In preview, empty intents take the place of pending intents, so taps do nothing.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.chip_layout, new Intent());
            remoteViews.setClickIntent(R.id.head_img, new Intent());
        } else {
            remoteViews.setOnClickPendingIntent(R.id.chip_layout, createClickIntent());
            // With a launch target configured, the head image gets an empty click intent instead of the
            // widget-wide pending intent.
            if (!TextUtils.isEmpty(WidgetExtras.getLaunchUrl(config))) {
                remoteViews.setClickIntent(R.id.head_img, new Intent());
            } else {
                remoteViews.setOnClickPendingIntent(R.id.head_img, createClickIntent());
            }
        }
        return remoteViews;
    }
}
