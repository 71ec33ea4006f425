/*
 * Draws a two-row counter card whose whole surface, number and title are tappable, backed by the
 * integer stored under the key count. buildRemoteViews sizes the parent layout to the widget,
 * draws the title and count, and registers click intents on three view ids. onClick reads the
 * count once, steps it according to which id was tapped, and always calls refresh() afterwards.
 */
package com.jalnezo.widget.count.tool;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.raccoon.dialogwidget.R;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardPreviewProvider;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewsResult;
import unnamed.TextHelper;
import unnamed.WidgetStrings;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;

@WidgetInfo(
        searchId = 1047,
        widgetId = 47,
        widgetName = "计数器#3",
        widgetDescription = "",
        previewWidth = 4, previewHeight = 2,
        needWidth = 2, needHeight = 2
)
@WidgetBinding(CardPreviewProvider.class)
public class CardCountToolWidget extends BaseWidget {

    public CardCountToolWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext ctx) {
        WidgetConfig config = ctx.config;
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_count_tool_card);

        ParentLayoutHelper layout = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        TextHelper countNumTv = new TextHelper(remoteViews, R.id.count_num_tv);
        TextHelper titleTv = new TextHelper(remoteViews, R.id.title_tv);

        bgImg.apply(ctx);
        layout.applySize(ctx.size, config, false);

        int accent = ColorHelper.getTextColor(ctx);
        int textSize = DimenUtils.getTextSize(config, 14);

        countNumTv.setTextColor(accent);
        // The count is drawn 10 larger than the title, so a size of 14 gives 14 for the title and
        // 24 for the count.
        countNumTv.setTextSize(textSize + 10);
        titleTv.setTextColor(accent);
        titleTv.setTextSize(textSize);
        titleTv.setText(WidgetStrings.getText(config,context.getString(R.string.design_counter)));

        int count = prefs.getInt("count", 0);
        countNumTv.setText(String.valueOf(count));

        Intent parentClickIntent = new Intent();
        // Three click targets are registered: the parent layout and the title both add one, and
        // the number subtracts one.
        layout.views.setClickIntent(layout.viewId, parentClickIntent);

        Intent countClickIntent = new Intent();
        countNumTv.views.setClickIntent(countNumTv.viewId, countClickIntent);

        Intent titleClickIntent = new Intent();
        titleTv.views.setClickIntent(titleTv.viewId, titleClickIntent);

        return remoteViews;
    }

    @Override
    public View createPreview(WidgetContext ctx) {
        // Square corners are set before the shared preview is built.
        WidgetLayoutUtils.setRadius(ctx.config, 0);
        return createDefaultPreview(ctx);
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        // The count is read once before branching, so each tap moves it by exactly one from the
        // stored value, for example 3 to 4 or 2.
        int count = prefs.getInt("count", 0);
        if (id == R.id.parent_layout) {
            prefs.putInt("count", count + 1);
        } else if (id == R.id.count_num_tv) {
            prefs.putInt("count", count - 1);
        } else if (id == R.id.title_tv) {
            prefs.putInt("count", count + 1);
        }

        // refresh() runs even when the id matches none of the three views, leaving the value
        // unchanged.
        refresh();
    }
}
