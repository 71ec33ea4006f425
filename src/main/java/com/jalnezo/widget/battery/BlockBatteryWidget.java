/*
 * Shows the battery level, temperature, voltage and technology in a compact block widget. The
 * receiver callback is registered in onEnabled and removed in onDisabled. It copies each
 * ACTION_BATTERY_CHANGED broadcast into the shared batteryInfo and calls refresh, and
 * buildRemoteViews then reads batteryInfo to fill the four text views. All text sizes come from
 * one configured base size, so the level number, its tail, the label and the info line scale
 * together.
 */
package com.jalnezo.widget.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.TypedValue;
import android.view.View;

import com.example.raccoon.dialogwidget.R;

import java.text.DecimalFormat;

import unnamed.BaseWidget;
import unnamed.BatteryInfo;
import unnamed.BackgroundImageHelper;
import unnamed.BlockBatteryRenderer;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.RemoteViewsResult;
import unnamed.ReceiverHelper;
import unnamed.ThemeUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetTextColor;

/**
 * 电池信息小组件
 */
@WidgetInfo(
        widgetId = 32,
        widgetName = "电池信息#2",
        widgetDescription =  "",
        searchId = 1032,
        previewWidth = 4,
        previewHeight = 2,
        needWidth = 2,
        needHeight = 1,
        tags = {"电池", "电量"}

)
@WidgetBinding(BlockBatteryRenderer.class)
public class BlockBatteryWidget extends BaseWidget {

    public BlockBatteryWidget(Context service, int widgetId) {
        super(service, widgetId);
    }
    // Ignores any intent whose action isn't ACTION_BATTERY_CHANGED. For a battery change it
    // overwrites every batteryInfo field before calling refresh, so a redraw never mixes old and
    // new readings.
    public final ReceiverHelper.ReceiverCallback batteryReceiver = new ReceiverHelper.ReceiverCallback(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
                batteryInfo.technology = intent.getStringExtra("technology");
                // A missing level extra defaults to 0, so the widget then shows "0" instead of
                // failing.
                batteryInfo.level = String.valueOf(intent.getIntExtra("level", 0));
                DecimalFormat format = BatteryInfo.DECIMAL_FORMAT;
                // 电压单位为毫伏，温度单位为 0.1℃
                batteryInfo.voltage = format.format(intent.getIntExtra("voltage", 0) / 1000.0);
                // Worked example: voltage 4123 becomes 4.123 and temperature 315 becomes 31.5
                // before both go through the shared BatteryInfo.DECIMAL_FORMAT, whose pattern
                // decides the digits actually shown.
                batteryInfo.temperature = format.format(intent.getIntExtra("temperature", 0) / 10.0);
                refresh();
            }
        }
    };
    // Shared state: the receiver writes it and buildRemoteViews reads it. Its fields keep
    // BatteryInfo's defaults until the first battery broadcast arrives.
    public final BatteryInfo batteryInfo = new BatteryInfo();

    @Override
    public void onEnabled(WidgetConfig config) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        ReceiverHelper.INSTANCE.register(filter, batteryReceiver);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        // Unregistering stops a detached widget from still receiving refresh calls.
        ReceiverHelper.INSTANCE.unregister(batteryReceiver);
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        int p = widgetContext.context.getResources().getDimensionPixelSize(R.dimen.widget_preview_padding_block);
        // The background color and the text color 0xffffff are written into the preview config
        // before createDefaultPreview builds from it, so the order of these calls matters. Only
        // the left and right sides get the block preview padding.
        ThemeUtils.setBgColor(widgetContext.config, 0);
        WidgetTextColor.setTextColor(widgetContext.config, 0xffffff);
        View result = createDefaultPreview(widgetContext);
        result.setPadding(p, 0, p, 0);
        return result;
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {

    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_battery_block);
        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(widgetContext);

        int color = ColorHelper.getTextColor(widgetContext);
        int fontSize = DimenUtils.getTextSize(getConfig(), 14);
        // The level number is 6 larger than the base size. With the default base of 14 this gives
        // 20 dip for the number, 10 dip for its tail, 14 dip for the label and 12 dip for the info
        // line.
        int numSize = (fontSize + 6);

        remoteViews.setTextColor(R.id.battery_num_tv, color);
        remoteViews.setTextColor(R.id.battery_tail_tv, color);
        remoteViews.setTextColor(R.id.battery_tv, color);
        remoteViews.setTextColor(R.id.battery_info_tv, color);

        remoteViews.setTextViewTextSize(R.id.battery_num_tv, TypedValue.COMPLEX_UNIT_DIP, numSize);
        remoteViews.setTextViewTextSize(R.id.battery_tail_tv, TypedValue.COMPLEX_UNIT_DIP, numSize - 10);
        remoteViews.setTextViewTextSize(R.id.battery_tv, TypedValue.COMPLEX_UNIT_DIP, fontSize);
        remoteViews.setTextViewTextSize(R.id.battery_info_tv, TypedValue.COMPLEX_UNIT_DIP, fontSize - 2);

        remoteViews.setTextViewText(R.id.battery_num_tv, batteryInfo.level);
        remoteViews.setTextViewText(R.id.battery_tv, context.getString(R.string.battery_info));
        // The info line reads temperature℃/voltageV/technology. For example, with "31.5", "4.12"
        // and "Li-ion" it shows "31.5℃/4.12V/Li-ion".
        remoteViews.setTextViewText(R.id.battery_info_tv, String.format("%s℃/%sV/%s", batteryInfo.temperature, batteryInfo.voltage, batteryInfo.technology));
        // 设置点击事件
        remoteViews.setClickIntent(R.id.parent_layout, new Intent());
        return remoteViews;
    }

}
