/*
 * Demo bubble widget that draws a titled bubble, routes taps on it by view id, logs account
 * actions and logs package broadcasts while it is enabled. buildRemoteViews gives both tap targets
 * empty intents, so onClick gets only the view id and decides what to open. onEnabled and
 * onDisabled bracket the life of packageReceiver, and onAction reacts to three action strings that
 * arrive with a Bundle.
 */
package com.jalnezo.widget.demo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.proto.PbData;

import unnamed.BaseWidget;
import unnamed.BubbleRemoteViews;
import unnamed.DemoBubbleProvider;
import unnamed.Logger;
import unnamed.ActivityUtils;
import unnamed.ThemeUtils;
import unnamed.WidgetTextColor;
import unnamed.WidgetConfig;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.ReceiverHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetStrings;
import unnamed.WidgetContext;

/**
 * @see DemoBubbleProvider
 */
@WidgetInfo(
        widgetId = -4,
        widgetName = "Demo·Bubble",
        widgetDescription = "",
        searchId = -2,
        previewWidth = 4,
        previewHeight = 1,
        needWidth = 2,
        needHeight = 1)
@WidgetBinding(DemoBubbleProvider.class)
public class DemoBubbleWidget extends BaseWidget {

    public DemoBubbleWidget(Context context, int systemWidgetId) {
        super(context, systemWidgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        // A root tap always opens the default page, while an image tap first tries the package
        // stored under "launch" in config.
        if (viewId == R.id.parent_layout) {
            openDefault(context, null);
        } else if (viewId == R.id.chat_img) {
            // The fallback is null, so an unset key and an empty value both end in openDefault
            // below.
            String launch = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
            } else {
                openDefault(context, null);
            }
        }
    }

    /**
     * Registers for package added, changed and removed broadcasts. onDisabled removes the same
     * callback instance.
     */
    @Override
    public void onEnabled(WidgetConfig config) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // All three actions share one filter, so the single callback sees install, update and
        // uninstall events alike.
        ReceiverHelper.INSTANCE.register(intentFilter, packageReceiver);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        ReceiverHelper.INSTANCE.unregister(packageReceiver);
    }
    
    @Override
    public void onAction(String action, Bundle data) {
        if ("ACTION_LOGIN".equals(action)) {
            // Login and account refresh both expect a serialized PbData.AccountInfo under "_data"
            // and log its id, nickname and phone. No data is read for logout.
            PbData.AccountInfo accountInfo = (PbData.AccountInfo) data.getSerializable("_data");
            Logger.log(accountInfo.getStrUserId());
            Logger.log(accountInfo.getStrUserNick());
            Logger.log(accountInfo.getStrUserPhone());
        } else if ("ACTION_LOGOUT".equals(action)) {
            Logger.log("");
        } else if ("ACTION_REFRESH_ACCOUNT".equals(action)) {
            PbData.AccountInfo accountInfo = (PbData.AccountInfo) data.getSerializable("_data");
            Logger.log(accountInfo.getStrUserId());
            Logger.log(accountInfo.getStrUserNick());
            Logger.log(accountInfo.getStrUserPhone());
        }
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        // In night mode the context's colors are written into config first, so the later reads of
        // config in this method, such as the title text, come after them.
        if (widgetContext.night) {
            ThemeUtils.setBgColor(config, widgetContext.bgColor);
            WidgetTextColor.setTextColor(config, widgetContext.textColor);
        }
        BubbleRemoteViews views = new BubbleRemoteViews(
                this,
                widgetContext
        );
        //简单样式处理
        views.setTitle(WidgetStrings.getText(config, "hello world"));
        //设置点击事件
        views.setClickIntent(R.id.parent_layout, new Intent());
        // Both targets carry empty intents. onClick tells them apart by view id.
        views.setClickIntent(R.id.chat_img, new Intent());
        return views;
    }

    /**
     * This is one final instance, so onDisabled unregisters exactly what onEnabled registered.
     */
    public final ReceiverHelper.ReceiverCallback packageReceiver = new ReceiverHelper.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The callback only logs the action and data of each package broadcast. Nothing in the
            // widget is redrawn here.
            Logger.log("action=" + intent.getAction());
            Logger.log("data=" + intent.getData());
        }
    };
}
