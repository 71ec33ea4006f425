/*
 * Shows a 2×2 panel of four tiles: battery level and charging state, free storage, a time tile
 * that this code only styles, and the device brand, each opening a system settings screen when
 * tapped. batteryReceiver is registered in onEnabled and removed in onDisabled; it keeps
 * batteryInfo current and asks for a redraw only when the level or charging status changes.
 * createPreview draws the panel into an inflated view, while buildRemoteViews draws the same
 * content through RemoteViews helpers and attaches click intents whose view ids onClick then
 * matches. Both builders read batteryInfo and query storage on every call, so storage figures are
 * fresh each time and battery figures date from the last broadcast.
 */
package com.jalnezo.widget.system.panel;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.system.panel.databinding.AppwidgetSystemPanel2FixBinding;

import unnamed.ActivityUtils;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.BatteryInfo;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.AlphaColorUtils;
import unnamed.DimenUtils;
import unnamed.FormatUtils;
import unnamed.IntentUtils;
import unnamed.ParentLayoutHelper;
import unnamed.ReceiverHelper;
import unnamed.RemoteProgress;
import unnamed.TextHelper;
import unnamed.RemoteViewHolder;
import unnamed.RemoteViewsResult;
import unnamed.SystemPanelStyleFragment;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(
        widgetName = "系统信息面板#2",
        widgetDescription = "",
        previewHeight = 2,
        previewWidth = 2,
        needHeight = 2,
        needWidth = 2,
        previewViewApi = Build.VERSION_CODES.N,
        widgetId = 95,
        searchId = 1095
)
@WidgetBinding(SystemPanelStyleFragment.class)
public class SystemPanel2Widget extends BaseWidget {
    public SystemPanel2Widget(Context context, int id) {
        super(context, id);
    }

    @Override
    public void onClick(Context context, Intent intent, int clickId) {
        // Each tile's layout id maps to one settings action; ids with no branch here, such as
        // parent_layout, do nothing when tapped.
        if (clickId == R.id.mfr_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_SETTINGS);
        } else if (clickId == R.id.battery_layout) {
            IntentUtils.startActivityByAction(context, Intent.ACTION_POWER_USAGE_SUMMARY);
        } else if (clickId == R.id.storage_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        } else if (clickId == R.id.time_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_DATE_SETTINGS);
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        // onDisabled unregisters the same batteryReceiver object, which works because the field is
        // final and never replaced.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        ReceiverHelper.INSTANCE.register(filter, batteryReceiver);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        ReceiverHelper.INSTANCE.unregister(batteryReceiver);
    }

    /**
     * Written by batteryReceiver and read by createPreview and buildRemoteViews.
     */
    public final BatteryInfo batteryInfo = new BatteryInfo();

    /**
     * The level is kept as a String so it can be compared with the previous value and shown with
     * "%" directly; createPreview and buildRemoteViews parse it back with Integer.parseInt, so it
     * must stay a plain decimal integer.
     */
    public final ReceiverHelper.ReceiverCallback batteryReceiver = new ReceiverHelper.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                batteryInfo.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                // A missing level extra yields "0", so the panel then shows 0%.
                String level = "" + intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                boolean levelChange = !level.equals(batteryInfo.level);
                batteryInfo.level = level;
                // EXTRA_VOLTAGE is in millivolts and EXTRA_TEMPERATURE in tenths of a degree
                // Celsius: 4123 becomes 4.123 and 305 becomes 30.5 before DECIMAL_FORMAT formats
                // them.
                batteryInfo.voltage = BatteryInfo.DECIMAL_FORMAT.format(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0);
                batteryInfo.temperature = BatteryInfo.DECIMAL_FORMAT.format(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                boolean statusChange = status != batteryInfo.status;
                batteryInfo.status = status;
                // Every field is updated before this check, so a widget that is not resumed still
                // holds the latest values for its next build and only skips the redraw.
                if (!isResumed()) {
                    return;
                }
                // Voltage and temperature are not drawn by either builder, so a broadcast that
                // only moves the temperature from 30.5 to 30.6 causes no refresh.
                if (statusChange || levelChange) {
                    refresh();
                }
            }
        }
    };

    @Override
    public View createPreview(WidgetContext context) {
        WidgetConfig config = context.config;
        // In night mode 0x424242 is written into config before the getAlphaColor call below, whose
        // fallback is 0xffffff, so the tile filter color turns dark.
        if (context.night) {
            AlphaColorUtils.setAlphaColor(config, 0x424242, 255);
        }
        AppwidgetSystemPanel2FixBinding b = AppwidgetSystemPanel2FixBinding.inflate(LayoutInflater.from(context.context));
        // Night mode uses the context's background color; day mode uses a fixed opaque light grey.
        b.bgImg.setBackgroundColor(context.night ? context.bgColor : 0xffeeeeee);
        int filterColor = AlphaColorUtils.getAlphaColor(config, 0xffffff, 255);
        int textColor = ColorHelper.getColor(config, 0x000000, 255);
        int textSize = DimenUtils.getTextSize(config, 14);
        b.batteryProgress.setProgress(Integer.parseInt(batteryInfo.level));
        b.batteryNumTv.setText(batteryInfo.level + "%");
        b.batteryNumTv.setTextColor(textColor);
        b.batteryNumTv.setTextSize(textSize);
        // Description labels are 4 units smaller than the numbers: with the default size 14 they
        // are 10.
        b.batteryDescribeTv.setTextSize(textSize - 4);
        b.batteryDescribeTv.setTextColor(textColor);
        b.batteryBgImg.setColorFilter(filterColor);
        // The charge icon shows only for BATTERY_STATUS_CHARGING; full, discharging and every
        // other status hide it.
        b.batteryChargeImg.setVisibility(batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING ? View.VISIBLE : View.GONE);

        long storage = ActivityUtils.getFreeStorage();
        // The float cast keeps the ratio from being truncated to 0 by long division, and the bar
        // shows used space. Example: 32 GB free of 128 GB gives 0.25, storagePercent 25 and
        // progress 75, while the label still shows the free amount.
        int storagePercent = (int) ((storage / (float) ActivityUtils.getTotalStorage()) * 100f);
        b.storageProgress.setProgress(100 - storagePercent);
        b.storageNumTv.setText(FormatUtils.formatSize(storage));
        b.storageNumTv.setTextColor(textColor);
        b.storageNumTv.setTextSize(textSize);
        b.storageDescribeTv.setTextSize(textSize - 4);
        b.storageDescribeTv.setTextColor(textColor);
        b.storageBgImg.setColorFilter(filterColor);

        b.hourTv.setTextColor(textColor);
        b.hourTv.setTextSize(textSize);
        b.minuteTv.setTextColor(textColor);
        b.minuteTv.setTextSize(textSize);
        b.timeBgImg.setColorFilter(filterColor);

        b.mfrTv.setText(Build.BRAND);
        b.mfrTv.setTextColor(textColor);
        b.mfrTv.setTextSize(textSize);
        b.mfrBgImg.setColorFilter(filterColor);
        return b.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        WidgetConfig config = context.config;
        if (context.night) {
            AlphaColorUtils.setAlphaColor(config, 0x424242, 255);
        }
        // Mirrors createPreview step for step but through RemoteViews wrappers, so any styling
        // change made in one builder needs the same change in the other.
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_system_panel_2);
        
        ParentLayoutHelper parentLayout = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        RemoteViewHolder batteryLayout = new RemoteViewHolder(remoteViews, R.id.battery_layout);
        BackgroundImageHelper batteryBgImg = new BackgroundImageHelper(remoteViews, R.id.battery_bg_img);
        RemoteProgress batteryProgress = new RemoteProgress(remoteViews, R.id.battery_progress);
        TextHelper batteryNumTv = new TextHelper(remoteViews, R.id.battery_num_tv);
        TextHelper batteryDescribeTv = new TextHelper(remoteViews, R.id.battery_describe_tv);
        // Only its visibility is set below, so it is held through the base RemoteViewHolder type.
        RemoteViewHolder batteryChargeImg = new BackgroundImageHelper(remoteViews, R.id.battery_charge_img);
        RemoteViewHolder storageLayout = new RemoteViewHolder(remoteViews, R.id.storage_layout);
        BackgroundImageHelper storageBgImg = new BackgroundImageHelper(remoteViews, R.id.storage_bg_img);
        TextHelper storageNumTv = new TextHelper(remoteViews, R.id.storage_num_tv);
        TextHelper storageDescribeTv = new TextHelper(remoteViews, R.id.storage_describe_tv);
        RemoteProgress storageProgress = new RemoteProgress(remoteViews, R.id.storage_progress);
        RemoteViewHolder timeLayout = new RemoteViewHolder(remoteViews, R.id.time_layout);
        BackgroundImageHelper timeBgImg = new BackgroundImageHelper(remoteViews, R.id.time_bg_img);
        TextHelper hourTv = new TextHelper(remoteViews, R.id.hour_tv);
        TextHelper minuteTv = new TextHelper(remoteViews, R.id.minute_tv);
        RemoteViewHolder mfrLayout = new RemoteViewHolder(remoteViews, R.id.mfr_layout);
        BackgroundImageHelper mfrBgImg = new BackgroundImageHelper(remoteViews, R.id.mfr_bg_img);
        TextHelper mfrTv = new TextHelper(remoteViews, R.id.mfr_tv);

        // 0xeeeeee at full alpha is the same light grey that createPreview uses in day mode.
        bgImg.apply(context, 0xeeeeee, 255, 15);

        int filterColor = AlphaColorUtils.getAlphaColor(config, 0xffffff, 255);
        int textColor = ColorHelper.getColor(config, 0x000000, 255);
        int textSize = DimenUtils.getTextSize(config, 14);
        batteryProgress.setProgress(Integer.parseInt(batteryInfo.level));
        batteryNumTv.setText(batteryInfo.level + "%");
        batteryNumTv.setTextColor(textColor);
        batteryNumTv.setTextSize(textSize);
        batteryDescribeTv.setTextSize(textSize - 4);
        batteryDescribeTv.setTextColor(textColor);
        // setTint here plays the role that setColorFilter plays in createPreview.
        batteryBgImg.setTint(filterColor);
        batteryChargeImg.setVisibility(batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING ? View.VISIBLE : View.GONE);

        long storage = ActivityUtils.getFreeStorage();
        int storagePercent = (int) ((storage / (float) ActivityUtils.getTotalStorage()) * 100f);
        storageProgress.setProgress(100 - storagePercent);
        storageNumTv.setText(FormatUtils.formatSize(storage));
        storageNumTv.setTextColor(textColor);
        storageNumTv.setTextSize(textSize);
        storageDescribeTv.setTextSize(textSize - 4);
        storageDescribeTv.setTextColor(textColor);
        storageBgImg.setTint(filterColor);

        hourTv.setTextColor(textColor);
        hourTv.setTextSize(textSize);
        minuteTv.setTextColor(textColor);
        minuteTv.setTextSize(textSize);
        timeBgImg.setTint(filterColor);

        mfrTv.setText(Build.BRAND);
        mfrTv.setTextColor(textColor);
        mfrTv.setTextSize(textSize);
        mfrBgImg.setTint(filterColor);

        // Each tappable view gets its own new Intent. battery_layout, storage_layout, time_layout
        // and mfr_layout are the ids onClick answers; parent_layout gets an intent but has no
        // action there.
        Intent emptyIntent;
        emptyIntent = new Intent();
        parentLayout.views.setClickIntent(parentLayout.viewId, emptyIntent);
        emptyIntent = new Intent();
        batteryLayout.views.setClickIntent(batteryLayout.viewId, emptyIntent);
        emptyIntent = new Intent();
        storageLayout.views.setClickIntent(storageLayout.viewId, emptyIntent);
        emptyIntent = new Intent();
        timeLayout.views.setClickIntent(timeLayout.viewId, emptyIntent);
        emptyIntent = new Intent();
        mfrLayout.views.setClickIntent(mfrLayout.viewId, emptyIntent);
        return remoteViews;
    }
}
