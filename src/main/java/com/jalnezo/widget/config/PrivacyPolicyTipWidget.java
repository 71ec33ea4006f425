/*
 * Shows a privacy-policy tip card that opens the app's main activity when tapped, and switches to
 * a horizontal layout when the widget is short.
 */
package com.jalnezo.widget.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.TypedValue;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.SDKDefaultWidget;

import unnamed.BackgroundImageHelper;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(
    widgetName = "隐私证策提示",
    widgetDescription = "隐私证策提示",
    widgetId = -3,
    searchId = 0
)
public class PrivacyPolicyTipWidget extends SDKDefaultWidget {

    public PrivacyPolicyTipWidget(Context context, int systemWidgetId) {
        super(context, systemWidgetId);
    }

    @Override
    public void onUpdate(WidgetConfig config) {
        // Only delegates to the base class; this widget loads no data of its own.
        super.onUpdate(config);
    }

    /**
     * Taps are not handled here. The only action is the PendingIntent to MainActivity set in
     * buildRemoteViews.
     */
    @Override
    public void onClick(Context context, Intent intent, int id) {
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;

        int color = ColorHelper.getColor(config, 0x263238, 0xff);

        // size.y is compared below with a pixel value, so it is taken as the widget height in
        // pixels.
        Point currentSize = widgetContext.size;

        // For example, on a screen with density 2.0, 100dp converts to 200px. A widget 180px tall
        // then gets the horizontal layout, and one 240px tall gets the regular one.
        int layoutId;
        // 高度不足100dp时使用横向布局
        if (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.context.getResources().getDisplayMetrics()) > currentSize.y) {
            layoutId = R.layout.widget_config_privacy_policy_tip_hor;
        } else {
            layoutId = R.layout.widget_config_privacy_policy_tip;
        }

        CardRemoteViews remoteViews = new CardRemoteViews(this, layoutId);

        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(widgetContext);
        remoteViews.setTextColor(R.id.tip_title_tv, color);
        remoteViews.setTextColor(R.id.tip_tv, color);

        Intent intent = new Intent();
        // MainActivity is named by a class-name string, so renaming or moving that activity is not
        // caught at compile time and the tap would no longer resolve.
        intent.setComponent(new ComponentName(widgetContext.context, "com.example.raccoon.dialogwidget.app.activity.main.MainActivity"));
        // createPendingIntent is inherited. This is the only click action, and it is set the same
        // way for preview and live widgets.
        remoteViews.setOnClickPendingIntent(R.id.parent_layout, createPendingIntent(intent));

        return remoteViews;
    }
    /**
     * Nothing to do here: color and background are read again from config on every buildRemoteViews.
     */
    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        return false;
    }
}
