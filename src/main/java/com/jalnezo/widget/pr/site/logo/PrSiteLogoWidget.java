package com.jalnezo.widget.pr.site.logo;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.raccoon.dialogwidget.R;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ClickableViewHelper;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.LeftTextLoader;
import unnamed.PrSiteLogoFragment;
import unnamed.RemoteViewHolder;
import unnamed.RemoteViewsResult;
import unnamed.RightTextLoader;
import unnamed.TextViewHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetConstants;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;

/**
 * Shows two configurable texts side by side on a black-tinted background.
 */
@WidgetInfo(widgetId = 20, widgetName = "自定某站Logo", searchId = 1020, widgetDescription = "", previewWidth = 4, previewHeight = 2, needWidth = 2, needHeight = 1)
@WidgetBinding(PrSiteLogoFragment.class)
public class PrSiteLogoWidget extends BaseWidget {

    public PrSiteLogoWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public void onReceive(Context context, Intent data, int viewId) {
        // Every tap opens the picker, whatever view id fired.
        launchPicker(context, null);
    }

    @Override
    public View onCreateView(WidgetContext widgetContext) {
        // The default layout is stored in the config before the placeholder is built from this
        // context.
        WidgetLayoutUtils.setDefaultLayout(widgetContext.config, 0);
        return createPlaceholderView(widgetContext);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_pr_site_logo_text);

        RemoteViewHolder root = new ClickableViewHelper(remoteViews, R.id.root);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        TextViewHelper leftTv = new TextViewHelper(remoteViews, R.id.left_tv);
        TextViewHelper rightTv = new TextViewHelper(remoteViews, R.id.right_tv);

        // Both texts share one size, with 20 passed as the default.
        final int dimen = DimenUtils.getDimen(config, 20);

        root.applySize(widgetContext.size, config, false);

        String tag = WidgetConstants.TAG;
        // The background resource is chosen by alpha, with 15 passed as the default. The tint is
        // applied afterwards.
        bgImg.setBackgroundResource(ColorHelper.getBgResource(WidgetLayoutUtils.getBackgroundAlpha(config, 15)));
        bgImg.setBackgroundColor(0xFF000000);

        leftTv.setText(LeftTextLoader.load(config));
        leftTv.setTextSize(dimen);

        rightTv.setText(RightTextLoader.load(config));
        rightTv.setTextSize(dimen);

        // With clicks enabled, the root gets a click intent. Otherwise the tap falls back to the
        // default pending intent.
        if (isClickable()) {
            Intent clickIntent = new Intent();
            root.card.setClickIntent(root.viewId, clickIntent);
        } else {
            root.setFallbackClick(createDefaultPendingIntent());
        }

        return remoteViews;
    }
}
