/*
 * Renders a clock as a tinted chip of text next to a head image, choosing one of four chip layouts
 * from the configured alignment. buildRemoteViews pulls the chip color and alpha, text color and
 * size, head image, clock format and time zone from the WidgetConfig. It also wires the chip and
 * the head as click targets. onClick sends taps on chip_layout to openDefault. Taps on head_img go
 * to the app stored under "launch", falling back to openDefault when that value is null or empty.
 */
package com.jalnezo.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.clock.databinding.AppwidgetClockChipListPreviewFixBinding;

import unnamed.AlignUtils;
import unnamed.WidgetGravity;
import unnamed.ActivityUtils;
import unnamed.BaseWidget;
import unnamed.ChipClockRenderer;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DefaultConfig;
import unnamed.DimenUtils;
import unnamed.RemoteViewsResult;
import unnamed.ThemeUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetCorner;
import unnamed.WidgetInfo;

@WidgetInfo(
        previewViewApi = 24,
        widgetId = 37,
        previewWidth = 4,
        previewHeight = 1,
        widgetName = "桌面时间#4",
        needWidth = 2,
        needHeight = 1,
        widgetDescription = "",
        searchId = 1037
)
@WidgetBinding(ChipClockRenderer.class)
public class ChipClockWidget extends BaseWidget {

    public ChipClockWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        if (viewId == R.id.chip_layout) {
            openDefault(context, null);
        } else if (viewId == R.id.head_img) {
            String launch = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
            } else {
                openDefault(context, null);
            }
        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        AppwidgetClockChipListPreviewFixBinding binding = AppwidgetClockChipListPreviewFixBinding.inflate(LayoutInflater.from(widgetContext.context));
        // Custom previews tint the chip background from widgetContext; otherwise a fixed tint and
        // white text are used. Unlike the bubble clock, the non-custom branch leaves the config
        // untouched.
        if (widgetContext.isCustom) {
            binding.chipBgImg.setBackgroundTintList(ColorStateList.valueOf(widgetContext.bgColor));
            binding.contentTv.setTextColor(widgetContext.textColor);
        } else {
            binding.chipBgImg.setBackgroundTintList(ColorStateList.valueOf(-2107329034));
            binding.contentTv.setTextColor(Color.WHITE);
        }

        // Padding is applied only on the left and right, using a dimension resolved to whole
        // pixels.
        int padding = widgetContext.context.getResources().getDimensionPixelSize(R.dimen.widget_preview_padding_chip);
        binding.getRoot().setPadding(padding, 0, padding, 0);
        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        int layoutId;
        // Unrecognised alignment values, and the LEFT default, select the left chip layout.
        int position = AlignUtils.getAlign(config, Gravity.LEFT);
        switch (position) {
            case Gravity.RIGHT:
                layoutId = R.layout.appwidget_clock_chip_right;
                break;
            case Gravity.TOP:
                layoutId = R.layout.appwidget_clock_chip_top;
                break;
            case Gravity.BOTTOM:
                layoutId = R.layout.appwidget_clock_chip_bottom;
                break;
            default:
                layoutId = R.layout.appwidget_clock_chip_left;
        }
        CardRemoteViews remoteViews = new CardRemoteViews(this, layoutId);

        // The stored color is forced opaque by OR-ing in 0xFF000000, so 0x80FF00 becomes
        // 0xFF80FF00. The chip's transparency comes only from the separate image alpha, which runs
        // from 0 to 255 and defaults to 255.
        int bubbleColor = ThemeUtils.getBgColor(config, 0xffffff);
        remoteViews.setInt(R.id.chip_bg_img, "setColorFilter", 0xFF000000 | bubbleColor);
        int alpha = WidgetCorner.getAlpha(config, 255);
        remoteViews.setInt(R.id.chip_bg_img, "setImageAlpha", alpha);

        int textColor = ColorHelper.getTextColor(widgetContext);
        remoteViews.setTextColor(R.id.content_tv, textColor);

        // The size is set in sp, so it scales with the system font setting, and 14 is the
        // fallback.
        int textSize = DimenUtils.getTextSize(config, 14);
        remoteViews.setTextViewTextSize(R.id.content_tv, TypedValue.COMPLEX_UNIT_SP, textSize);
        String head = config.get("head", String.class, "");
        remoteViews.setImage(R.id.head_img, head, R.drawable.img_raccoon_circle);

        // Top and bottom layouts always center vertically. Left and right layouts use the
        // configured gravity, which defaults to CENTER_VERTICAL.
        if (position != Gravity.LEFT && position != Gravity.RIGHT) {
            remoteViews.setInt(R.id.chip_layout, "setGravity", Gravity.CENTER_VERTICAL);
        } else {
            remoteViews.setInt(R.id.chip_layout, "setGravity", WidgetGravity.getGravity(config, Gravity.CENTER_VERTICAL));
        }

        // The clock text defaults to a month/day plus 24-hour time pattern. The zone defaults to
        // DefaultConfig.DEFAULT_TIME_ZONE when none is stored.
        remoteViews.setFormat(R.id.content_tv, config.get("text_clock_format", String.class, "MM/dd HH:mm"));
        remoteViews.setTimeZone(R.id.content_tv, config.get("time_zone", String.class, DefaultConfig.DEFAULT_TIME_ZONE));
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.chip_layout, new Intent());
            remoteViews.setClickIntent(R.id.head_img, new Intent());
        } else {
            // Outside preview, the chip always gets the click pending intent. The head shares it
            // only when no launch value is set; otherwise the head receives a bare Intent.
            remoteViews.setOnClickPendingIntent(R.id.chip_layout, createClickIntent());
            String launch = config.get("launch", String.class, null);
            if (TextUtils.isEmpty(launch)) {
                remoteViews.setOnClickPendingIntent(R.id.head_img, createClickIntent());
            } else {
                remoteViews.setClickIntent(R.id.head_img, new Intent());
            }
        }
        return remoteViews;
    }
}
