/*
 * Shows a 2x2 shortcut card from one layout, with a scan box and a payment-code box.
 * buildRemoteViews sets the background from the configured radius, the frame gravity and whether
 * the square logo shows. The frame gets an empty intent, and each box gets an intent whose
 * "_action" extra is its label text. onClick matches that extra against the same labels and
 * launches the app for anything else, so a frame tap launches it.
 */
package com.jalnezo.widget.quick.start;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.example.raccoon.dialogwidget.R;

import unnamed.ActivityUtils;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.WidgetGravity;
import unnamed.ParentLayoutHelper;
import unnamed.IntentHelper;
import unnamed.RemoteViewHolder;
import unnamed.RemoteViewsResult;
import unnamed.ShapeVisibility;
import unnamed.WechatQuickStart2x2Binder;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;

@WidgetInfo(
        searchId = 1093,
        widgetId = 93,
        widgetName = "微信快捷启动#2",
        widgetDescription = "",
        previewWidth = 2,
        previewHeight = 2

)
@WidgetBinding(WechatQuickStart2x2Binder.class)
public class WechatQuickStart2x2Widget extends BaseWidget {


    public WechatQuickStart2x2Widget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {

        // The frame's empty intent yields a null action, which fails both comparisons and reaches
        // the launch branch.
        String action = intent.getStringExtra("_action");

        /// 扫一扫
        if (context.getString(R.string.scan_the_code).equals(action)){
            IntentHelper.openWechatScan(context);
        }
        /// 支付码
        else if (context.getString(R.string.payment_code).equals(action)) {
            IntentHelper.openWechatPayment(context);
        }
        else {
            /// 启动微信
            ActivityUtils.launchApp(context,"com.tencent.mm");
        }
    }

    @Override
    public View createPreview(WidgetContext ctx) {
        // Forces corner radius 0 in the config before building the preview.
        WidgetLayoutUtils.setRadius(ctx.config, 0);

        return createDefaultPreview(ctx);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext ctx) {
        WidgetConfig config = ctx.config;


        // The defaults passed here are radius 15, logo shown and gravity CENTER, used when the
        // config leaves them unset.
        int bgRadius = WidgetLayoutUtils.getRadius(config, 15);
        boolean showLogo = ShapeVisibility.getShapeVisible(ctx.config, true);
        int gravity = WidgetGravity.getGravity(ctx.config,Gravity.CENTER);
        CardRemoteViews cardView = new CardRemoteViews(this, R.layout.appwidget_quick_start_wechat_2x2);


        RemoteViewHolder parent = new ParentLayoutHelper(cardView, R.id.parent_layout);
        RemoteViewHolder square = new BackgroundImageHelper(cardView, R.id.square);

        BackgroundImageHelper bgImg = new BackgroundImageHelper(cardView, R.id.bg_img);
        RemoteViewHolder scanLayout = new RemoteViewHolder(cardView, R.id.box_scan);
        RemoteViewHolder qrcodeLayout = new RemoteViewHolder(cardView, R.id.box_qrcode);

        bgImg.setBackgroundResource(ColorHelper.getBgResource(bgRadius));

        parent.setGravity(gravity);
        square.setVisibility(showLogo ? View.VISIBLE : View.GONE);

        // Each click target gets its own Intent, so the scan and payment extras stay separate.
        Intent intent = new Intent();
        parent.views.setClickIntent(parent.viewId, intent);

        intent = new Intent();
        intent.putExtra("_action", context.getString(R.string.scan_the_code));
        scanLayout.setClickIntent(intent);

        intent = new Intent();
        intent.putExtra("_action", context.getString(R.string.payment_code));
        qrcodeLayout.setClickIntent(intent);

        return cardView;
    }
}
