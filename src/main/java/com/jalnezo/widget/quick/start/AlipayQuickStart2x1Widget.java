/*
 * Builds a 2x1 payment-app shortcut widget and handles its taps. buildRemoteViews chooses a layout
 * by the AlipayModeUtils mode and puts an "_action" extra on each tappable area, holding the
 * localized scan or payment-code string. It then sets the background by corner radius and applies
 * the configured gravity to parent_layout. onClick resolves the same string resources again and
 * compares, so the extra must equal the current resource text to reach AlipayActions. Anything
 * else, including no extra, launches the app by its package name.
 */
package com.jalnezo.widget.quick.start;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.quick.start.databinding.AppwidgetQuickStartAlipay2x14Binding;

import unnamed.Alipay1Layout;
import unnamed.Alipay2Layout;
import unnamed.Alipay3Layout;
import unnamed.Alipay4Layout;
import unnamed.Alipay5Layout;
import unnamed.AlipayActions;
import unnamed.AlipayModeUtils;
import unnamed.AlipayQuickStart2x1Fragment;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.WidgetGravity;
import unnamed.QuickStartLayout;
import unnamed.RemoteViewHolder;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConstants;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;
import unnamed.ActivityUtils;

/**
 * The mode selects one of five layouts. Each tappable area sends an "_action" extra that onClick
 * matches against string resources.
 */
@WidgetInfo(widgetId = 92, widgetName = "支付宝快捷启动#1", searchId = 1092, widgetDescription = "", previewWidth = 2, previewHeight = 1)
@WidgetBinding(AlipayQuickStart2x1Fragment.class)
public class AlipayQuickStart2x1Widget extends BaseWidget {

    public AlipayQuickStart2x1Widget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public void onClick(Context context, Intent data, int viewId) {
        // This is null for the empty intents on the root in modes 2 to 4; equals(null) is false,
        // so those taps reach the final branch.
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
        // The preview inflates the bound layout with the zero-radius background, whatever the
        // configured mode.
        AppwidgetQuickStartAlipay2x14Binding binding = AppwidgetQuickStartAlipay2x14Binding.inflate(LayoutInflater.from(widgetContext.context));
        binding.bgImg.setImageResource(ColorHelper.getBgResource(0));
        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        // Modes 0 to 3 have their own layouts; any other value, negative or larger, falls to the
        // fifth layout.
        int mode = AlipayModeUtils.getMode(widgetContext.config);
        // Gravity.CENTER_VERTICAL is the fallback when the config holds none.
        int gravity = WidgetGravity.getGravity(widgetContext.config, Gravity.CENTER_VERTICAL);

        String scanAction = context.getString(R.string.scan_the_code);
        String paymentAction = context.getString(R.string.payment_code);

        QuickStartLayout layout;

        if (mode == 0) {
            CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_quick_start_alipay_2x1_1);
            Alipay1Layout alipay1Layout = new Alipay1Layout(remoteViews);
            layout = alipay1Layout;

            // These are single-area layouts: the whole root scans in mode 0 and shows the payment
            // code in mode 1.
            alipay1Layout.root.setClickIntent(new Intent().putExtra("_action", scanAction));
        } else if (mode == 1) {
            CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_quick_start_alipay_2x1_2);
            Alipay2Layout alipay2Layout = new Alipay2Layout(remoteViews);

            alipay2Layout.root.setClickIntent(new Intent().putExtra("_action", paymentAction));
            layout = alipay2Layout;
        } else if (mode == 2) {
            CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_quick_start_alipay_2x1_3);
            Alipay3Layout alipay3Layout = new Alipay3Layout(remoteViews);
            layout = alipay3Layout;

            RemoteViewHolder root = alipay3Layout.root;
            // An empty intent on the root makes taps outside the two boxes launch the app.
            root.views.setClickIntent(root.viewId, new Intent());

            alipay3Layout.firstBox.setClickIntent(new Intent().putExtra("_action", scanAction));
            alipay3Layout.secondBox.setClickIntent(new Intent().putExtra("_action", paymentAction));
        } else if (mode == 3) {
            CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_quick_start_alipay_2x1_4);
            Alipay4Layout alipay4Layout = new Alipay4Layout(remoteViews);
            layout = alipay4Layout;

            RemoteViewHolder root = alipay4Layout.root;
            root.views.setClickIntent(root.viewId, new Intent());

            alipay4Layout.firstBox.setClickIntent(new Intent().putExtra("_action", scanAction));
            alipay4Layout.secondBox.setClickIntent(new Intent().putExtra("_action", paymentAction));
        } else {
            CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_quick_start_alipay_2x1_5);
            Alipay5Layout alipay5Layout = new Alipay5Layout(remoteViews);
            layout = alipay5Layout;

            RemoteViewHolder root = alipay5Layout.root;
            root.views.setClickIntent(root.viewId, new Intent());

            // Mode 4 reverses the box order: the second box scans and the first shows the payment
            // code.
            alipay5Layout.secondBox.setClickIntent(new Intent().putExtra("_action", scanAction));
            alipay5Layout.firstBox.setClickIntent(new Intent().putExtra("_action", paymentAction));
        }

        // 15 is the radius used when none is configured.
        int bgRadius = WidgetLayoutUtils.getRadius(widgetContext.config, 15);
        layout.getRemoteViews().setImageViewResource(R.id.bg_img, ColorHelper.getBgResource(bgRadius));
        // Applied by calling the view's setGravity method through RemoteViews.
        layout.getRemoteViews().setInt(R.id.parent_layout, "setGravity", gravity);
        return layout.getRemoteViews();
    }
}
