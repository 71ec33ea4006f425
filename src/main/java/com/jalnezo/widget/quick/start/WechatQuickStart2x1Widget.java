/*
 * Shows a 2x1 shortcut card in one of five layouts, with buttons for scanning a code or opening a
 * payment code. buildRemoteViews picks the layout from the configured style and attaches intents
 * whose "_action" extra holds the scan or payment label text. It then sets the background by
 * corner radius and the frame's gravity. onClick compares that extra with the same labels: a scan
 * match opens scanning, a payment match opens payment, and anything else launches the app package
 * named in the call.
 */
package com.jalnezo.widget.quick.start;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.quick.start.databinding.AppwidgetQuickStartWechat2x14Binding;

import unnamed.ActivityUtils;
import unnamed.WidgetGravity;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.IntentHelper;
import unnamed.RemoteViewsResult;
import unnamed.RemoteViewHolder;
import unnamed.WechatCard;
import unnamed.WechatCardFive;
import unnamed.WechatCardFour;
import unnamed.WechatCardOne;
import unnamed.WechatCardThree;
import unnamed.WechatCardTwo;
import unnamed.WechatQuickStart2x1Binder;
import unnamed.WechatStyleUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;

@WidgetInfo(
        searchId = 1091,
        widgetId = 91,
        widgetName = "微信快捷启动#1",
        widgetDescription = "",
        previewWidth = 2,
        previewHeight = 1
)
@WidgetBinding(WechatQuickStart2x1Binder.class)
public class WechatQuickStart2x1Widget extends BaseWidget {


    public WechatQuickStart2x1Widget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {

        // The action is null for a tap whose intent has no extra, such as the root in styles 2 to
        // 4; the equals checks then fail and the app is launched.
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
        AppwidgetQuickStartWechat2x14Binding binding = AppwidgetQuickStartWechat2x14Binding.inflate(LayoutInflater.from(ctx.context));
        // The preview always uses the square background (radius 0), whatever the config holds.
        binding.bgImg.setImageResource(ColorHelper.getBgResource(0));
        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext ctx) {
        WidgetConfig config = ctx.config;


        // Styles 0 to 3 choose layouts 1 to 4; any other value, for example 7 or -1, uses layout
        // 5.
        int style = WechatStyleUtils.getStyle(config);

        // Gravity comes from the config, with CENTER_VERTICAL as the default, and is applied to
        // parent_layout at the end.
        int gravity = WidgetGravity.getGravity(config, Gravity.CENTER_VERTICAL);

        CardRemoteViews rv;
        String scanText = context.getString(R.string.scan_the_code);
        String paymentText = context.getString(R.string.payment_code);

        WechatCard wechatCard;
        // Style 0 wires only the scan button and style 1 only the payment button; neither gives
        // its root an intent here.
        if (style == 0) {
            rv = new CardRemoteViews(this, R.layout.appwidget_quick_start_wechat_2x1_1);
            WechatCardOne cardOne = new WechatCardOne(rv);
            wechatCard = cardOne;

            final Intent intent;
            intent = new Intent();
            intent.putExtra("_action", scanText);
            cardOne.button.setClickIntent(intent);
        }
        else if (style == 1) {
            rv = new CardRemoteViews(this, R.layout.appwidget_quick_start_wechat_2x1_2);
            WechatCardTwo cardTwo = new WechatCardTwo(rv);
            final Intent intent;
            intent = new Intent();
            intent.putExtra("_action", paymentText);
            cardTwo.button.setClickIntent(intent);
            wechatCard = cardTwo;
        }
        else if (style == 2){
            rv = new CardRemoteViews(this, R.layout.appwidget_quick_start_wechat_2x1_3);
            WechatCardThree cardThree = new WechatCardThree(rv);
            wechatCard = cardThree;
            // The root gets an empty intent, so a tap outside both buttons arrives with no action
            // and, by onClick's else branch, launches the app.
            RemoteViewHolder root = cardThree.root;
            Intent intent = new Intent();
            root.views.setClickIntent(root.viewId, intent);

            // A fresh Intent per button keeps each button's extra separate.
            intent = new Intent();
            intent.putExtra("_action", scanText);

            cardThree.scanButton.setClickIntent(intent);
            intent = new Intent();
            intent.putExtra("_action", paymentText);
            cardThree.paymentButton.setClickIntent(intent);
        }
        else if (style == 3){
            rv = new CardRemoteViews(this, R.layout.appwidget_quick_start_wechat_2x1_4);
            WechatCardFour cardFour = new WechatCardFour(rv);
            wechatCard = cardFour;
            RemoteViewHolder root = cardFour.root;
            Intent intent = new Intent();
            root.views.setClickIntent(root.viewId, intent);

            intent = new Intent();
            intent.putExtra("_action", scanText);

            cardFour.scanButton.setClickIntent(intent);
            intent = new Intent();
            intent.putExtra("_action", paymentText);
            cardFour.paymentButton.setClickIntent(intent);
        }
        else {
            rv = new CardRemoteViews(this, R.layout.appwidget_quick_start_wechat_2x1_5);
            WechatCardFive cardFive = new WechatCardFive(rv);
            wechatCard = cardFive;
            RemoteViewHolder root = cardFive.root;
            Intent intent = new Intent();
            root.views.setClickIntent(root.viewId, intent);

            intent = new Intent();
            intent.putExtra("_action", scanText);

            cardFive.scanButton.setClickIntent(intent);
            intent = new Intent();
            intent.putExtra("_action", paymentText);
            cardFive.paymentButton.setClickIntent(intent);
        }

        //set background
        int bgRes = ColorHelper.getBgResource(WidgetLayoutUtils.getRadius(config, 15));
        wechatCard.getRemoteViews().setImageViewResource(R.id.bg_img, bgRes);

        // Gravity is applied by calling setGravity on parent_layout through the remote views.
        wechatCard.getRemoteViews().setInt(R.id.parent_layout, "setGravity", gravity);
        return wechatCard.getRemoteViews();
    }
}
