package com.jalnezo.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.clock.databinding.AppwidgetClockCardAnalog73PreviewBinding;

import unnamed.ClockFaceDesign;
import unnamed.ColorHelper;
import unnamed.ParentLayoutHelper;
import unnamed.ActivityUtils;
import unnamed.AnalogClock73Settings;
import unnamed.AnalogClockView;
import unnamed.TextHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.DimenUtils;
import unnamed.BackgroundImageHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

/**
 * 模拟时钟 #3
 */
@WidgetInfo(
        /**
         * 小工具id
         */
        widgetId = 73,
        /**
         * 小工具名称
         */
        widgetName = "时钟#3",
        /**
         * 搜索id
         */
        searchId = 1073,
        /**
         * 预览图的宽度 格子数量
         */
        previewWidth = 2,
        /**
         * 预览图的高度 格子数量
         */
        previewHeight = 2,
        /**
         * 默认显示的宽度 格子数量
         */
        needWidth = 2,
        /**
         * 默认显示的高度 格子数量
         */
        needHeight = 2,
        /**
         * 小工具详细描述
         */
        widgetDescription = "",

        previewViewApi = 24
)
@WidgetBinding(AnalogClock73Settings.class)
public class AnalogClock73Widget extends BaseWidget {

    public AnalogClock73Widget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * Only the parent layout is handled. A non-empty "launch" value starts that target; null or ""
     * falls through to openDefault.
     */
    @Override
    public void onClick(@NonNull Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        if (viewId == R.id.parent_layout) {
            String launch = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
                return;
            }
            openDefault(context, null);
            return;
        }
    }

    @Override
    public View createPreview(@NonNull WidgetContext context) {
        // Same color derivation as buildRemoteViews, so the preview hour text matches the placed
        // widget.
        int textRealColor = ColorHelper.getTextColor(context);
        AppwidgetClockCardAnalog73PreviewBinding previewBinding = AppwidgetClockCardAnalog73PreviewBinding.inflate(LayoutInflater.from(context.context));
        previewBinding.bgImg.setBackgroundTintList(ColorStateList.valueOf(context.bgColor));
        previewBinding.analogHour.setTextColor(textRealColor);
        return previewBinding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(@NonNull WidgetContext context) {
        final WidgetConfig config = context.config;


        //设置文本透明度
        int textRealColor = ColorHelper.getTextColor(context);
        // 46 is the fallback passed to DimenUtils when the config holds no size.
        int dpValue = DimenUtils.getTextSize(config, 46);
        // This index (fallback 0) selects the face passed to loadFace.
        int faceIndex = config.get(ClockFaceDesign.KEY, Integer.class, 0);

        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_clock_card_analog_73);

        ParentLayoutHelper parentLayoutUI = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        BackgroundImageHelper backgroundImgUI = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        TextHelper analogHourUI = new TextHelper(remoteViews, R.id.analog_hour);
        AnalogClockView analogClockLayoutUI = new AnalogClockView(remoteViews, R.id.analog_clock_layout);

        backgroundImgUI.apply(context);
        analogHourUI.setTextColor(textRealColor);
        analogHourUI.setTextSize(dpValue);
        analogClockLayoutUI.setFace(ActivityUtils.loadFace(this.context, faceIndex));


        // In preview mode the parent click always returns to onClick. Otherwise an empty "launch"
        // binds a pending intent that opens the app. A set value binds an empty intent so that
        // onClick can start the target.
        if (isPreview()) {
            parentLayoutUI.views.setClickIntent(parentLayoutUI.viewId, new Intent());
        } else {
            String launch = config.get("launch", String.class, null);
            if (TextUtils.isEmpty(launch)) {
                parentLayoutUI.setOnClickPendingIntent(createClickIntent());
            } else {
                //用户设置了启动地址
                parentLayoutUI.views.setClickIntent(parentLayoutUI.viewId, new Intent());
            }
        }

        return remoteViews;
    }
}
