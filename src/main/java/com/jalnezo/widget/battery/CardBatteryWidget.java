/*
 * Draws a battery card with the level number, a ring bitmap filled in proportion to the level, a
 * temperature/voltage/technology line and a charging bolt. A callback is registered in onEnabled
 * and removed in onDisabled. It copies each ACTION_BATTERY_CHANGED broadcast into batteryInfo,
 * including the charging status, and calls refresh. buildRemoteViews renders everything from that
 * shared state, drawing the ring into a fresh bitmap on every build. The ring's color goes from
 * red through yellow to green as the level rises.
 */
package com.jalnezo.widget.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.util.TypedValue;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

import java.text.DecimalFormat;
import java.util.Locale;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.BatteryInfo;
import unnamed.CardBatteryRenderer;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.Logger;
import unnamed.DimenUtils;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewsResult;
import unnamed.ReceiverHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;

/**
 * 电池信息小组件
 */
@WidgetInfo(
        widgetId = 49,
        widgetName = "电池信息#1",
        widgetDescription =  "",
        searchId = 1049,
        previewWidth = 4,
        previewHeight = 2,
        needWidth = 2,
        needHeight = 2,
        tags = {"电池", "电量"}
)
@WidgetBinding(CardBatteryRenderer.class)
public class CardBatteryWidget extends BaseWidget {

    public CardBatteryWidget(Context service, int widgetId) {
        super(service, widgetId);
    }
    // Acts only on ACTION_BATTERY_CHANGED, and fills every batteryInfo field before any refresh
    // runs.
    public final ReceiverHelper.ReceiverCallback batteryReceiver = new ReceiverHelper.ReceiverCallback(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
                batteryInfo.technology = intent.getStringExtra("technology");
                batteryInfo.level = String.valueOf(intent.getIntExtra("level", 0));
                DecimalFormat format = BatteryInfo.DECIMAL_FORMAT;
                // 电压单位为毫伏，温度单位为 0.1℃
                batteryInfo.voltage = format.format(intent.getIntExtra("voltage", 0) / 1000.0);
                batteryInfo.temperature = format.format(intent.getIntExtra("temperature", 0) / 10.0);
                // 是否为充电状态
                int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
                boolean statusChanged = false;
                if(status!= batteryInfo.status){
                    statusChanged = true;
                }
                batteryInfo.status = status;
                // When the widget is resumed and the status changed, refresh runs here in addition
                // to the unconditional call on the next line.
                if(isResumed() && statusChanged){
                    refresh();
                }
                refresh();
            }
        }
    };
    // Only the receiver writes this. buildRemoteViews parses level with Integer.parseInt, so level
    // must hold a numeric string whenever a build runs.
    public final BatteryInfo batteryInfo = new BatteryInfo();

    @Override
    public void onEnabled(WidgetConfig config) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        ReceiverHelper.INSTANCE.register(filter, batteryReceiver);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        ReceiverHelper.INSTANCE.unregister(batteryReceiver);
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The corner radius 0 is written into the preview config before the default preview is
        // built from it.
        WidgetLayoutUtils.setRadius(widgetContext.config, 0);
        return createDefaultPreview(widgetContext);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {

    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        Logger.log("style:" + config);

        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_battery_card);
        new ParentLayoutHelper(remoteViews, R.id.parent_layout).applySize(widgetContext.size, config, false);
        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(widgetContext);

        int color = ColorHelper.getColor(config, 0, 0xff);
        // The base number size falls back to 24 sp. The tail text is 60% of it, so 24 gives 14.4
        // sp.
        int fontSize = DimenUtils.getTextSize(config, 24);

        remoteViews.setTextColor(R.id.battery_num_tv, color);
        remoteViews.setTextColor(R.id.battery_tail_tv, color);
        remoteViews.setTextColor(R.id.battery_tv, color);
        remoteViews.setTextColor(R.id.battery_info_tv, color);

        remoteViews.setTextViewText(R.id.battery_num_tv, batteryInfo.level);

        remoteViews.setTextViewTextSize(R.id.battery_num_tv, TypedValue.COMPLEX_UNIT_SP, fontSize);

        remoteViews.setTextViewTextSize(R.id.battery_tail_tv, TypedValue.COMPLEX_UNIT_SP, fontSize * 0.6f);

        int percent = Integer.parseInt(batteryInfo.level);
        // The ring side is a quarter of the shorter screen edge: a 1080×2400 px display gives 270
        // px. The stroke is 10% of that (27 px), and inner is half the stroke (13.5 px), which is
        // the inset that keeps the stroke inside the bitmap.
        int size = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels)/4;
        float stroke = size * 0.1F;
        float inner = stroke / 2F;

        int progressColor;
        // The ring color bands are 0–20 red, 21–39 yellow, and 40 and above green. For example, 20
        // is red, 39 is yellow and 40 is green.
        if (percent <= 20) {
            progressColor = context.getResources().getColor(R.color.red_300);  // 低电量红色
        } else if (percent < 40) {
            progressColor = context.getResources().getColor(R.color.yellow_300); // 中等电量黄色
        } else {
            progressColor = context.getResources().getColor(R.color.green_300); // 高电量绿色
        }
        // ANDing with 0x2fffffff keeps grey_500's RGB and limits its alpha byte to the bits of
        // 0x2F. An opaque grey therefore becomes alpha 0x2F, a faint track behind the progress
        // arc.
        int bgColor = context.getResources().getColor(R.color.grey_500) & 0x2fffffff;

        UsageStatsUtils.hashBytes(String.format(Locale.getDefault(), "BlockBatteryView_%d_%d_%f_%d_%d_%d", percent, size, stroke, 2, progressColor, bgColor).getBytes());

        Bitmap circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas circleCanvas = new Canvas(circleBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(progressColor);
        paint.setStrokeWidth(stroke);

        float side = 2;
        // The oval is inset by half the stroke plus 2 px on every side, so the stroked arc stays
        // inside the bitmap with a 2 px margin. With size 270 and inner 13.5 the oval spans 15.5
        // to 254.5.
        RectF rect = new RectF(inner + side, inner + side, size - inner - side, size - inner - side);

        // This is the sweep angle in degrees: 75% gives 270°, 100% a full circle, and 0 draws no
        // progress arc.
        float degree = percent / 100f * 360;

        // 绘制背景圆环
        paint.setColor(bgColor);
        // Both arcs start at -90°, the top of the circle, and sweep clockwise. The full grey track
        // is drawn first so the progress arc paints over it.
        circleCanvas.drawArc(rect, -90, 360, false, paint);
        // 绘制进度
        paint.setColor(progressColor);

        circleCanvas.drawArc(rect, -90, degree, false, paint);
        // 画笔改为填充
        paint.setStyle(Paint.Style.FILL);
        // 绘制小圆
        float center = (float) size / 2;

        // Filled dots whose radius is half the stroke round off the arc's ends. The first dot sits
        // at the top start point. The second dot is drawn at that same point after rotating the
        // canvas by the sweep about the centre, which lands it on the arc's end.
        circleCanvas.drawCircle(center, inner + side, inner, paint);
        // 旋转画布
        circleCanvas.save();
        circleCanvas.rotate(degree, center, center);
        circleCanvas.drawCircle(center, inner + side, inner, paint);
        // 恢复画布
        circleCanvas.restore();

        remoteViews.setImageViewBitmap(R.id.iv_percent, circleBitmap);
        remoteViews.setTextViewText(R.id.battery_tv, context.getString(R.string.battery_info));
        remoteViews.setTextViewText(R.id.battery_info_tv, String.format("%s℃/%sV/%s", batteryInfo.temperature, batteryInfo.voltage, batteryInfo.technology));

        // The bolt is visible only while status equals BATTERY_STATUS_CHARGING; every other
        // status, including unknown, hides it with GONE. Its tint is the text color forced opaque,
        // and the text color's own alpha is applied separately through setImageAlpha.
        if (batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING) {
            remoteViews.setViewVisibility(R.id.bolt_img, View.VISIBLE);
            remoteViews.setImageTint(R.id.bolt_img, 0xFF000000 | color);
            remoteViews.setInt(R.id.bolt_img, "setImageAlpha", Color.alpha(color));
        } else {
            remoteViews.setViewVisibility(R.id.bolt_img, View.GONE);
        }

        remoteViews.setClickIntent(R.id.parent_layout, new Intent());
        return remoteViews;
    }

}
