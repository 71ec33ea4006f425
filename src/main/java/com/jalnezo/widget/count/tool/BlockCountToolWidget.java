/*
 * Draws a one-row counter that shows an integer stored under the key count, with a title, and
 * changes it by one on taps. buildRemoteViews reads the value from prefs and registers click
 * intents on the number and the title; onClick matches the tapped view id against those same ids,
 * writes the new value back to the same key and calls refresh(). createPreview inflates a separate
 * view with fixed sample content instead of the stored count.
 */
package com.jalnezo.widget.count.tool;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.count.tool.databinding.AppwidgetCountToolBlockPreviewBinding;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.BlockPreviewProvider;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.RemoteViewsResult;
import unnamed.TextHelper;
import unnamed.ThemeUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetCorner;
import unnamed.WidgetInfo;
import unnamed.WidgetStrings;

@WidgetInfo(
        searchId = 1029,
        widgetId = 29,
        widgetName = "计数器#2",
        widgetDescription = "",
        previewWidth = 4, previewHeight = 1,
        needWidth = 2, needHeight = 1
)
@WidgetBinding(BlockPreviewProvider.class)
public class BlockCountToolWidget extends BaseWidget {

    public BlockCountToolWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext ctx) {
        WidgetConfig config = ctx.config;
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_count_tool_block);

        BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        TextHelper countNumTv = new TextHelper(remoteViews, R.id.count_num_tv);
        TextHelper titleTv = new TextHelper(remoteViews, R.id.title_tv);

        bgImg.apply(ctx);

        // Opacity is set separately by setAlpha, whose default is 255.
        bgImg.setBackgroundColor(ThemeUtils.getBgColor(config, 0xFFFFFF));
        bgImg.setAlpha(WidgetCorner.getAlpha(config, 255));
        int color = ColorHelper.getTextColor(ctx);
        int textSize = DimenUtils.getTextSize(config, 14);
        countNumTv.setTextColor(color);
        // The number is drawn 6 larger than the title: with a size of 14, the title is 14 and the
        // count 20.
        countNumTv.setTextSize(textSize + 6);
        titleTv.setTextColor(color);
        // The title text comes from config, with the design_counter string as its fallback.
        titleTv.setText(WidgetStrings.getText(config, context.getString(R.string.design_counter)));
        titleTv.setTextSize(textSize);

        // A missing count reads as 0, so a new widget starts at zero.
        int count = prefs.getInt("count", 0);
        countNumTv.setText(String.valueOf(count));

        Intent countClickIntent = new Intent();
        // The intents carry no extras; the view id alone tells onClick which way to step.
        countNumTv.views.setClickIntent(countNumTv.viewId, countClickIntent);

        Intent titleClickIntent = new Intent();
        titleTv.views.setClickIntent(titleTv.viewId, titleClickIntent);

        return remoteViews;
    }

    @Override
    public View createPreview(WidgetContext ctx) {
        AppwidgetCountToolBlockPreviewBinding binding = AppwidgetCountToolBlockPreviewBinding.inflate(LayoutInflater.from(ctx.context));

        binding.bgImg.setColorFilter(ctx.bgColor);
        // The preview ignores the configured title and count, showing the default title and 0.
        binding.titleTv.setText(context.getString(R.string.design_counter));
        binding.titleTv.setTextColor(ctx.textColor);
        binding.countNumTv.setText("0");
        binding.countNumTv.setTextColor(ctx.textColor);

        return binding.getRoot();
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        // Tapping the number subtracts one and tapping the title adds one, so a count of 5 becomes
        // 4 or 6. A tap on any other id changes nothing and skips refresh().
        if (id == R.id.count_num_tv) {
            int count = prefs.getInt("count", 0);
            prefs.putInt("count", count - 1);
            refresh();
        } else if (id == R.id.title_tv) {
            int count = prefs.getInt("count", 0);
            prefs.putInt("count", count + 1);
            refresh();
        }
    }
}
