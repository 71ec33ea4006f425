/*
 * Builds a 2x2 payment-app shortcut widget with a scan box and a payment-code box over a tappable
 * parent. Each box's intent carries an "_action" extra holding the localized string, and onClick
 * matches it against the same resources to call AlipayActions. Taps anywhere else launch the app
 * by its package name. Corner radius, background resource and the visibility of the square view
 * come from the config.
 */
package com.jalnezo.widget.quick.start;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.raccoon.dialogwidget.R;

import unnamed.ActivityUtils;
import unnamed.AlipayActions;
import unnamed.AlipayQuickStart2x2Fragment;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewHolder;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;
import unnamed.ShapeVisibility;

@WidgetInfo(widgetId = 94, widgetName = "支付宝快捷启动#2", searchId = 1094, widgetDescription = "", previewWidth = 2, previewHeight = 2)
@WidgetBinding(AlipayQuickStart2x2Fragment.class)
public class AlipayQuickStart2x2Widget extends BaseWidget {

    public AlipayQuickStart2x2Widget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public void onClick(Context context, Intent data, int viewId) {
        // Same dispatch as the 2x1 widget: a missing or unmatched extra launches the app.
        String action = data.getStringExtra("_action");
        if (context.getString(R.string.scan_the_code).equals(action)) {
            AlipayActions.openScan(context);
        } else if (context.getString(R.string.payment_code).equals(action)) {
            AlipayActions.openPayment(context);
        } else {
            ActivityUtils.launchApp(context, "com.eg.android.AlipayGphone");
        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The default corners are stored in the config before the preview is built.
        WidgetLayoutUtils.setRadius(widgetContext.config, 0);
        return createDefaultPreview(widgetContext);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        // The radius is looked up twice, with fallback 15 for the background resource and 17 for
        // the parent's corner radius.
        int bgRadius = WidgetLayoutUtils.getRadius(config, 15);
        // The square view is shown unless the config turns it off.
        boolean square = ShapeVisibility.getShapeVisible(widgetContext.config, true);
        int radius = WidgetLayoutUtils.getRadius(widgetContext.config, 17);

        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_quick_start_alipay_2x2);
        RemoteViewHolder parentLayout = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        RemoteViewHolder squareView = new BackgroundImageHelper(remoteViews, R.id.square);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        RemoteViewHolder scanBox = new RemoteViewHolder(remoteViews, R.id.box_scan);
        RemoteViewHolder qrcodeBox = new RemoteViewHolder(remoteViews, R.id.box_qrcode);

        bgImg.setBackgroundResource(ColorHelper.getBgResource(bgRadius));
        parentLayout.setCornerRadius(radius);

        // GONE removes the square from the layout rather than leaving an empty gap.
        squareView.setVisibility(square ? View.VISIBLE : View.GONE);

        // This intent has no "_action", so onClick sends it to the plain app launch.
        parentLayout.views.setClickIntent(parentLayout.viewId, new Intent());

        scanBox.setClickIntent(new Intent().putExtra("_action", context.getString(R.string.scan_the_code)));
        qrcodeBox.setClickIntent(new Intent().putExtra("_action", context.getString(R.string.payment_code)));

        return remoteViews;
    }
}
