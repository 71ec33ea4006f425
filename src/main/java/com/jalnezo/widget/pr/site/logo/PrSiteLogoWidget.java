package com.jalnezo.widget.pr.site.logo;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import com.example.raccoon.dialogwidget.R;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.LeftTextLoader;
import unnamed.PrSiteLogoFragment;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewsResult;
import unnamed.RightTextLoader;
import unnamed.TextHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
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
    public void onClick(Context context, Intent data, int viewId) {
        // Every tap opens the widget's page, whatever view id fired.
        openDefault(context, null);
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // Square corners are stored in the config before the preview is built from this context.
        WidgetLayoutUtils.setRadius(widgetContext.config, 0);
        return createDefaultPreview(widgetContext);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_pr_site_logo_text);

        ParentLayoutHelper root = new ParentLayoutHelper(remoteViews, R.id.root);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        TextHelper leftTv = new TextHelper(remoteViews, R.id.left_tv);
        TextHelper rightTv = new TextHelper(remoteViews, R.id.right_tv);

        // Both texts share one size, with 20 passed as the default.
        final int textSize = DimenUtils.getTextSize(config, 20);

        root.applySize(widgetContext.size, config, false);

        // The background resource is chosen by corner radius, with 15 passed as the default. The tint is
        // applied afterwards.
        bgImg.setBackgroundResource(ColorHelper.getBgResource(WidgetLayoutUtils.getRadius(config, 15)));
        bgImg.setBackgroundColor(0xFF000000);

        leftTv.setText(LeftTextLoader.load(config));
        leftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        rightTv.setText(RightTextLoader.load(config));
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // In preview the root gets an empty click intent. Otherwise a tap opens the widget's
        // page.
        if (isPreview()) {
            root.views.setClickIntent(root.viewId, new Intent());
        } else {
            root.setOnClickPendingIntent(createClickIntent());
        }

        return remoteViews;
    }
}
