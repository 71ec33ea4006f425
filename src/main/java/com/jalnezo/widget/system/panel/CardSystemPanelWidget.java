/*
 * Builds a fixed 4x2 home-screen card showing device status and opens system settings screens when
 * parts of it are tapped. batteryReceiver writes the shared batteryInfo from battery broadcasts
 * and calls refresh when the level or charging status changes. buildRemoteViews reads that
 * snapshot to draw a battery ring bitmap, then reads storage, brand, OS version and radio states
 * directly each time it runs. The receiver is registered in onEnabled and removed in onDisabled,
 * so battery values only track the device between those two calls. Every tappable view gets an
 * empty click Intent, and onClick chooses the settings screen from the view id alone.
 */
package com.jalnezo.widget.system.panel;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;

import java.lang.reflect.Method;
import java.util.Locale;

import unnamed.AlphaColorUtils;
import unnamed.BrandUtils;
import unnamed.WidgetConfig;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewHolder;
import unnamed.CardRemoteViews;
import unnamed.IntentUtils;
import unnamed.WidgetInfo;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.WidgetBinding;
import unnamed.BackgroundImageHelper;
import unnamed.RemoteProgress;
import unnamed.FormatUtils;
import unnamed.Logger;
import unnamed.ReceiverHelper;
import unnamed.WidgetStrings;
import unnamed.TextHelper;
import unnamed.WidgetViewUtils;
import unnamed.ActivityUtils;
import unnamed.RemoteViewsResult;
import unnamed.SystemPanelWidgetType;
import unnamed.BaseWidget;
import unnamed.WidgetContext;
import unnamed.BatteryInfo;

/**
 * @description 系统信息面板
 */
@WidgetInfo(
        widgetId = 72,
        widgetName = "系统信息面板#1",
        widgetDescription = "",
        previewWidth = 4,
        previewHeight = 2,
        previewViewApi = Build.VERSION_CODES.N,
        canVerResize = false,
        canHorResize = false,
        needWidth = 4,
        needHeight = 2,
        searchId = 1072
)
@WidgetBinding(SystemPanelWidgetType.class)
public class CardSystemPanelWidget extends BaseWidget {

    /**
     * Written only by batteryReceiver and read by buildRemoteViews, which uses its level and
     * status. Its values reflect the device only after a battery broadcast has arrived following
     * onEnabled.
     */
    public final BatteryInfo batteryInfo = new BatteryInfo();

    public CardSystemPanelWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    /**
     * The click Intents set in buildRemoteViews carry no data, so the view id is the only input
     * here. date_tv and time_tv both open date settings. parent_layout is made clickable but
     * matches no branch, so tapping it opens nothing.
     */
    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        if (viewId == R.id.wifi_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_WIFI_SETTINGS);
        } else if (viewId == R.id.bluetooth_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_BLUETOOTH_SETTINGS);
        } else if (viewId == R.id.network_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
        } else if (viewId == R.id.gps_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        } else if (viewId == R.id.battery_layout) {
            IntentUtils.startActivityByAction(context, Intent.ACTION_POWER_USAGE_SUMMARY);
        } else if (viewId == R.id.storage_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        } else if (viewId == R.id.date_tv) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_DATE_SETTINGS);
        } else if (viewId == R.id.time_tv) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_DATE_SETTINGS);
        } else if (viewId == R.id.android_version_tv) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_DEVICE_INFO_SETTINGS);
        } else if (viewId == R.id.setting_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_SETTINGS);
        } else if (viewId == R.id.fly_layout) {
            IntentUtils.startActivityByAction(context, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        // The battery broadcast is registered on attach and must be unregistered in onDisabled.
        // Otherwise the callback keeps updating batteryInfo after the widget is gone.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        ReceiverHelper.INSTANCE.register(intentFilter, batteryReceiver);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        ReceiverHelper.INSTANCE.unregister(batteryReceiver);
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The preview is a static image cropped to fill its view, with a separate drawable for
        // night mode. It does not depend on config or batteryInfo.
        ScalableImageView scalableView = new ScalableImageView(UsageStatsUtils.getAppContext());
        scalableView.setScalableType(ScalableType.CENTER_CROP);
        if (widgetContext.night) {
            scalableView.setImageResource(R.drawable.appwidget_system_panel_img_preview_night);
        } else {
            scalableView.setImageResource(R.drawable.appwidget_system_panel_img_preview);
        }
        return scalableView;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;

        // This runs before any color is read from config below, so the night value is in place
        // before the tile tint is computed.
        if (widgetContext.night) {
            AlphaColorUtils.setAlphaColor(config, 0x424242, 255);
        }

        // Each helper below wraps this same CardRemoteViews and one view id, so every setter
        // appends an action to the single object returned at the end.
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_system_panel_card);
        ParentLayoutHelper parentLayout = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteViews, R.id.bg_img);

        BackgroundImageHelper batteryBgImg = new BackgroundImageHelper(remoteViews, R.id.battery_bg_img);
        RemoteViewHolder batteryLayout = new RemoteViewHolder(remoteViews, R.id.battery_layout);
        TextHelper batteryNumTv = new TextHelper(remoteViews, R.id.battery_num_tv);
        TextHelper batteryTitleTv = new TextHelper(remoteViews, R.id.battery_title_tv);
        BackgroundImageHelper batteryImg = new BackgroundImageHelper(remoteViews, R.id.battery_img);
        BackgroundImageHelper batteryStatusImg = new BackgroundImageHelper(remoteViews, R.id.battery_status_img);

        BackgroundImageHelper storageBgImg = new BackgroundImageHelper(remoteViews, R.id.storage_bg_img);
        RemoteViewHolder storageLayout = new RemoteViewHolder(remoteViews, R.id.storage_layout);
        TextHelper storageTitleTv = new TextHelper(remoteViews, R.id.storage_title_tv);
        TextHelper storageAvailableSizeTv = new TextHelper(remoteViews, R.id.storage_available_size_tv);
        RemoteProgress storageUsedProgressTv = new RemoteProgress(remoteViews, R.id.storage_used_progress_tv);

        BackgroundImageHelper dateBgImg = new BackgroundImageHelper(remoteViews, R.id.date_bg_img);
        TextHelper dateTv = new TextHelper(remoteViews, R.id.date_tv);

        BackgroundImageHelper deviceBrandBgImg = new BackgroundImageHelper(remoteViews, R.id.device_brand_bg_img);
        RemoteViewHolder deviceBrandBgLayout = new RemoteViewHolder(remoteViews, R.id.device_brand_bg_layout);
        BackgroundImageHelper deviceIconImg = new BackgroundImageHelper(remoteViews, R.id.device_icon_img);
        TextHelper deviceBrandTv = new TextHelper(remoteViews, R.id.device_brand_tv);

        TextHelper customTv = new TextHelper(remoteViews, R.id.custom_tv);
        TextHelper deviceNameTv = new TextHelper(remoteViews, R.id.device_name_tv);
        TextHelper androidVersionTv = new TextHelper(remoteViews, R.id.android_version_tv);

        BackgroundImageHelper actionBgImg = new BackgroundImageHelper(remoteViews, R.id.action_bg_img);

        RemoteViewHolder networkLayout = new RemoteViewHolder(remoteViews, R.id.network_layout);
        BackgroundImageHelper networkIconTv = new BackgroundImageHelper(remoteViews, R.id.network_icon_tv);

        RemoteViewHolder wifiLayout = new RemoteViewHolder(remoteViews, R.id.wifi_layout);
        BackgroundImageHelper wifiIconImg = new BackgroundImageHelper(remoteViews, R.id.wifi_icon_img);

        RemoteViewHolder bluetoothLayout = new RemoteViewHolder(remoteViews, R.id.bluetooth_layout);
        BackgroundImageHelper bluetoothIconImg = new BackgroundImageHelper(remoteViews, R.id.bluetooth_icon_img);

        RemoteViewHolder gpsLayout = new RemoteViewHolder(remoteViews, R.id.gps_layout);
        BackgroundImageHelper gpsIconImg = new BackgroundImageHelper(remoteViews, R.id.gps_icon_img);

        RemoteViewHolder flyLayout = new RemoteViewHolder(remoteViews, R.id.fly_layout);
        BackgroundImageHelper flyIconImg = new BackgroundImageHelper(remoteViews, R.id.fly_icon_img);

        RemoteViewHolder settingLayout = new RemoteViewHolder(remoteViews, R.id.setting_layout);
        BackgroundImageHelper settingIconImg = new BackgroundImageHelper(remoteViews, R.id.setting_icon_img);

        BackgroundImageHelper timeBgImg = new BackgroundImageHelper(remoteViews, R.id.time_bg_img);
        TextHelper timeTv = new TextHelper(remoteViews, R.id.time_tv);

        // 背景
        bgImg.apply(widgetContext, 0xEEEEEE, 255, 15);

        // One tint shared by the battery, storage, brand, date, time and action tile backgrounds,
        // with a default of white at alpha 255. It is logged as eight hex digits, so opaque white
        // logs as #FFFFFFFF.
        int color = AlphaColorUtils.getAlphaColor(config, 0xffffff, 255);
        Logger.log(String.format("#%08X", color));
        int textColor = ColorHelper.getColor(config, 0x000000, 255);

        int textSize = DimenUtils.getTextSize(config, 12);
        // The larger size is used for values and headline text, and the base size for titles. For
        // example, a base size of 12 gives 14.
        int textBigSize = textSize + 2;

        // 电量
        batteryBgImg.setTint(color);
        // The level is stored as a decimal string, so "%" is appended directly: "75" becomes
        // "75%".
        batteryNumTv.setText(batteryInfo.level + "%");
        batteryNumTv.setTextColor(textColor);
        batteryNumTv.setTextSize(textBigSize);
        batteryTitleTv.setTextColor(textColor);
        batteryTitleTv.setTextSize(textSize);

        // 绘制电量圆环
        int level = Integer.parseInt(batteryInfo.level);
        // The ring bitmap is square, with a side one tenth of the screen width. At 1080 px wide
        // the side is 108 px, the stroke is 10.8 and the half stroke is 5.4.
        int bitmapSize = context.getResources().getDisplayMetrics().widthPixels / 10;
        float size = bitmapSize;
        float strokeWidth = size * 0.1f;
        float halfStroke = strokeWidth / 2f;
        int progressColor;
        // A level of 20 or below uses the red resource, 21 to 39 uses yellow, and 40 or above uses
        // green.
        if (level <= 20) {
            progressColor = context.getResources().getColor(R.color.red_300);
        } else if (level < 40) {
            progressColor = context.getResources().getColor(R.color.yellow_300);
        } else {
            progressColor = context.getResources().getColor(R.color.green_300);
        }
        // The AND keeps the grey's RGB and limits alpha to the bits of 0x2F. An opaque grey
        // becomes a track about 18% opaque.
        int trackColor = context.getResources().getColor(R.color.grey_500) & 0x2fffffff;
        UsageStatsUtils.hashBytes(String.format(Locale.getDefault(), "BlockBatteryView_%d_%d_%f_%d_%d_%d",
                level, bitmapSize, strokeWidth, 2, progressColor, trackColor).getBytes());
        Bitmap batteryBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(batteryBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);
        float padding = 2;
        // The arc bounds are inset by half the stroke plus 2 px of padding so the stroke stays
        // inside the bitmap. At 108 px, start is 7.4 and end is 100.6.
        float start = halfStroke + padding;
        float end = size - halfStroke - padding;
        RectF arcRect = new RectF(start, start, end, end);
        paint.setColor(trackColor);
        // The full 360-degree track is drawn first, so the progress arc, which starts at -90
        // degrees (twelve o'clock) and runs clockwise, is painted on top of it.
        canvas.drawArc(arcRect, -90f, 360f, false, paint);
        paint.setColor(progressColor);
        // The sweep angle is proportional to the level: 75 gives 270 degrees and 0 gives no arc.
        float sweepAngle = level / 100f * 360f;
        canvas.drawArc(arcRect, -90f, sweepAngle, false, paint);
        // FILL circles with a radius of half the stroke width act as round end caps. The first cap
        // sits at the arc's start point, top center.
        paint.setStyle(Paint.Style.FILL);
        float center = size / 2f;
        canvas.drawCircle(center, start, halfStroke, paint);
        canvas.save();
        // Rotating the canvas by the sweep angle around the center moves the same top point to the
        // arc's end, so one drawCircle call serves both caps. At level 0 the two caps coincide.
        // save and restore undo the rotation.
        canvas.rotate(sweepAngle, center, center);
        canvas.drawCircle(center, start, halfStroke, paint);
        canvas.restore();
        batteryImg.setImageBitmap(batteryBitmap);
        // Only BATTERY_STATUS_CHARGING gets the first tint. Every other status, including unknown,
        // gets grey.
        batteryStatusImg.setTint(batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING ? 0xFF4CAF50 : 0xFF9E9E9E);

        // 存储空间
        long spaceFree = ActivityUtils.getFreeStorage();
        long spaceTotal = ActivityUtils.getTotalStorage();
        storageBgImg.setTint(color);
        storageAvailableSizeTv.setText(FormatUtils.formatSize(spaceFree));
        storageAvailableSizeTv.setTextColor(textColor);
        storageAvailableSizeTv.setTextSize(textBigSize);
        storageTitleTv.setTextColor(textColor);
        storageTitleTv.setTextSize(textSize);
        // The max is set explicitly to 100, so the progress value is read as a percentage.
        // Indeterminate mode is turned off below so the bar shows that value.
        storageUsedProgressTv.views.setInt(storageUsedProgressTv.viewId, "setMax", 100);
        // Used percent is 100 minus the truncated free percent. With 32 of 128 GB free this gives
        // 100 - 25 = 75. Truncation rounds the used value up: a third free gives 33, so 67 is
        // shown.
        storageUsedProgressTv.setProgress(100 - (int) ((float) spaceFree / spaceTotal * 100f));
        storageUsedProgressTv.views.setBoolean(storageUsedProgressTv.viewId, "setIndeterminate", false);

        // 品牌
        deviceBrandBgImg.setTint(color);
        // The app name is passed as the second argument to WidgetStrings.getText. The result is
        // shown in customTv further down.
        String customName = WidgetStrings.getText(config, context.getResources().getString(R.string.app_name));
        deviceNameTv.setText(Build.DEVICE);
        deviceNameTv.setTextColor(textColor);
        deviceNameTv.setTextSize(textSize);
        deviceBrandTv.setText(Build.BRAND);
        deviceBrandTv.setTextSize(textBigSize);
        deviceBrandTv.setTextColor(textColor);
        deviceIconImg.setTint(textColor);

        // The default value "brand" picks a vendor-specific background by checking
        // BrandUtils.BRAND substrings and helper checks in order, where the first match wins and
        // an unmatched vendor gets the default drawable. Any other stored value uses the single
        // generic background.
        String panelBackground = config.get("brand_panel_bg", String.class, "brand");
        if (panelBackground.equals("brand")) {
            String brand = BrandUtils.BRAND;

            if (brand.contains("oppo")) {
                deviceBrandBgLayout.setBackgroundResource(R.drawable.appwidget_system_panel_brand_oppo);
            } else if (brand.contains("vivo")) {
                deviceBrandBgLayout.setBackgroundResource(R.drawable.appwidget_system_panel_brand_vivo);
            } else if (BrandUtils.isMiui() || brand.contains("redmi")) {
                deviceBrandBgLayout.setBackgroundResource(R.drawable.appwidget_system_panel_brand_xiaomi);
            } else if (BrandUtils.isHuawei()) {
                deviceBrandBgLayout.setBackgroundResource(R.drawable.appwidget_system_panel_brand_huawei);
            } else if (brand.contains("samsung")) {
                deviceBrandBgLayout.setBackgroundResource(R.drawable.appwidget_system_panel_brand_samsung);
            } else {
                deviceBrandBgLayout.setBackgroundResource(R.drawable.appwidget_system_panel_brand_def);
            }
        } else {
            deviceBrandBgLayout.setBackgroundResource(R.drawable.appwidget_system_panel_brand_bg);
        }


        // 版本
        androidVersionTv.setText(WidgetViewUtils.newBuilder("OS ")
                .append(Build.VERSION.RELEASE)
                .toString());
        androidVersionTv.setTextColor(textColor);
        androidVersionTv.setTextSize(textSize);

        // Shows the text read from WidgetStrings earlier.
        customTv.setText(customName);
        customTv.setTextColor(textColor);
        customTv.setTextSize(textSize);

        // Only color, size and tint are set for the date and time views; this method sets none of
        // their text.
        dateTv.setTextColor(textColor);
        dateTv.setTextSize(textBigSize);
        dateBgImg.setTint(color);

        timeTv.setTextColor(textColor);
        timeTv.setTextSize(textBigSize);
        timeBgImg.setTint(color);

        actionBgImg.setTint(color);

        // Mobile data state is read by reflection, calling getDataEnabled on the runtime class of
        // TelephonyManager. Any exception, such as a missing method or a denied permission, is
        // printed and leaves the value false, which gives the grey tint.
        boolean isOpenMobileData = false;
        try {
            TelephonyManager telephonyService = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            Method getMobileDataEnabledMethod = telephonyService.getClass().getDeclaredMethod("getDataEnabled");
            isOpenMobileData = (boolean) getMobileDataEnabledMethod.invoke(telephonyService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        networkIconTv.setTint(isOpenMobileData ? 0xFF4CAF50 : 0xFF9E9E9E);

        // The WifiManager is taken from the application context. Enabled state only is checked,
        // not whether a network is connected.
        boolean isWifiEnabled = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        wifiIconImg.setTint(isWifiEnabled ? 0xFF2196F3 : 0xFF9E9E9E);
        // devices without Bluetooth have no default adapter
        boolean isBluetoothEnabled = BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled();
        bluetoothIconImg.setTint(!isBluetoothEnabled ? 0xFF9E9E9E : 0xFF2196F3);
        // Only the GPS provider is checked, so location that is on through other providers still
        // shows the off tint.
        boolean isGpsEnabled = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        gpsIconImg.setTint(isGpsEnabled ? 0xFF4CAF50 : 0xFF9E9E9E);

        // The setting is read as an integer with a default of 0, so a missing value counts as off.
        // Only exactly 1 counts as on.
        boolean isAirplaneModeOn = (Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
        flyIconImg.setTint(isAirplaneModeOn ? 0xFF4CAF50 : 0xFF9E9E9E);

        // The settings icon has no state to show, so it always gets the off tint.
        settingIconImg.setTint(0xFF9E9E9E);


        // 父布局
        parentLayout.views.setClickIntent(parentLayout.viewId, new Intent());

        // These Intents only make each view clickable. onClick receives the view id and picks the
        // target, so a view added to the layout also needs a branch there.
        wifiLayout.views.setClickIntent(wifiLayout.viewId, new Intent());
        bluetoothLayout.views.setClickIntent(bluetoothLayout.viewId, new Intent());
        networkLayout.views.setClickIntent(networkLayout.viewId, new Intent());
        gpsLayout.views.setClickIntent(gpsLayout.viewId, new Intent());

        // 电量
        batteryLayout.views.setClickIntent(batteryLayout.viewId, new Intent());

        // 存储空间
        storageLayout.views.setClickIntent(storageLayout.viewId, new Intent());

        // 日期
        dateTv.views.setClickIntent(dateTv.viewId, new Intent());

        // 时间
        timeTv.views.setClickIntent(timeTv.viewId, new Intent());

        androidVersionTv.views.setClickIntent(androidVersionTv.viewId, new Intent());
        settingLayout.views.setClickIntent(settingLayout.viewId, new Intent());
        flyLayout.views.setClickIntent(flyLayout.viewId, new Intent());
        // The single CardRemoteViews carrying every action above is returned as the
        // RemoteViewsResult.
        return remoteViews;
    }

    /**
     * This is registered in onEnabled and removed in onDisabled. It writes into batteryInfo and
     * triggers refresh on relevant changes.
     */
    public final ReceiverHelper.ReceiverCallback batteryReceiver = new ReceiverHelper.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The callback ignores any other action, so nothing is written to batteryInfo for it.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // The technology is stored in batteryInfo, but buildRemoteViews does not read it.
                batteryInfo.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

                // The level is kept as a decimal string and compared as a string with the previous
                // one, and a missing extra becomes "0". This string is what buildRemoteViews later
                // parses back into an int.
                String currentLevel = "" + intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                boolean levelChanged = !currentLevel.equals(batteryInfo.level);
                batteryInfo.level = currentLevel;
                // Voltage arrives in millivolts and temperature in tenths of a degree Celsius, so
                // 4200 becomes 4.2 and 315 becomes 31.5 before DECIMAL_FORMAT formats them.
                batteryInfo.voltage = BatteryInfo.DECIMAL_FORMAT.format(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0);
                batteryInfo.temperature = BatteryInfo.DECIMAL_FORMAT.format(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0);

                int currentStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager
                        .BATTERY_STATUS_UNKNOWN);
                // A missing status extra defaults to BATTERY_STATUS_UNKNOWN, which then counts as
                // a change whenever the previous status was different.
                boolean statusChanged = currentStatus != batteryInfo.status;
                batteryInfo.status = currentStatus;

                // A refresh is requested only when the level or status changes, the two values the
                // card draws, so voltage or temperature updates alone do not redraw. While a
                // refresh is running none is started, but the new values are already stored for
                // the next build.
                if (!isRefreshing() && (statusChanged || levelChanged)) {
                    refresh();
                }
            }
        }
    };
}
