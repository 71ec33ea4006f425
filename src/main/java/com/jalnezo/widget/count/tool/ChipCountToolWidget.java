/*
 * Draws a chip-shaped counter with a head image, a formatted count and optional up and down
 * buttons, laid out on the side chosen by the align setting. buildRemoteViews picks one of four
 * layouts, colors and sizes the parts, formats the stored count and wires click intents to the
 * chip, the head and both buttons. onClick reads the same show-buttons flag, so chip and head taps
 * mean different things with and without buttons. It calls refresh() after every tap.
 * createPreview always inflates the left-aligned layout with sample values.
 */
package com.jalnezo.widget.count.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.count.tool.databinding.AppwidgetCountToolChipLeftPreviewBinding;

import unnamed.AlignUtils;
import unnamed.BaseWidget;
import unnamed.BoolConfigUtils;
import unnamed.ChipPreviewProvider;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.ConfigUtils;
import unnamed.Logger;
import unnamed.DimenUtils;
import unnamed.HeadSizeDesign;
import unnamed.RemoteViewsResult;
import unnamed.RemoteViewHolder;
import unnamed.TextHelper;
import unnamed.ThemeUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetCorner;
import unnamed.WidgetGravity;
import unnamed.WidgetInfo;
import unnamed.WidgetPrefs;
import unnamed.ActivityUtils;

@WidgetInfo(
        searchId = 1018,
        widgetId = 18,
        widgetName = "计数器#1",
        widgetDescription = "",
        previewWidth = 4, previewHeight = 2,
        needWidth = 2, needHeight = 1
)
@WidgetBinding(ChipPreviewProvider.class)
public class ChipCountToolWidget extends BaseWidget {

    public ChipCountToolWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext ctx) {
        WidgetConfig config = ctx.config;

        int align = AlignUtils.getAlign(config, Gravity.LEFT);
        CardRemoteViews remoteViews;
        // Any align value other than TOP, RIGHT or BOTTOM uses the left layout, because LEFT
        // shares the default branch.
        switch (align) {
            case Gravity.LEFT:
            default:
                remoteViews = new CardRemoteViews(this, R.layout.appwidget_count_tool_chip_left);
                break;
            case Gravity.TOP:
                remoteViews = new CardRemoteViews(this, R.layout.appwidget_count_tool_chip_top);
                break;
            case Gravity.RIGHT:
                remoteViews = new CardRemoteViews(this, R.layout.appwidget_count_tool_chip_right);
                break;
            case Gravity.BOTTOM:
                remoteViews = new CardRemoteViews(this, R.layout.appwidget_count_tool_chip_bottom);
                break;
        }

        RemoteViewHolder upBtn = new RemoteViewHolder(remoteViews, R.id.up_btn);
        RemoteViewHolder downBtn = new RemoteViewHolder(remoteViews, R.id.down_btn);

        // headSide repeats the align call with the same arguments, so it matches the layout picked
        // above and decides the gravity below.
        int headSide = AlignUtils.getAlign(config, Gravity.LEFT);

        int backgroundColor = ThemeUtils.getBgColor(config, 0xFFFFFF);

        // the computed HSV values are not used; the color is applied unchanged
        float[] hsv = new float[]{Float.parseFloat("218"), Float.parseFloat("0.59"), Float.parseFloat("0.7")};
        Color.colorToHSV(backgroundColor, hsv);

        remoteViews.setInt(R.id.chip_bg_img, "setColorFilter", backgroundColor);
        remoteViews.setInt(R.id.chip_bg_img, "setImageAlpha", WidgetCorner.getAlpha(config, 255));

        int accent = ColorHelper.getTextColor(ctx);
        remoteViews.setTextColor(R.id.content_tv, accent);
        upBtn.setTint(accent);
        downBtn.setTint(accent);
        remoteViews.setTextViewTextSize(R.id.content_tv, TypedValue.COMPLEX_UNIT_SP, DimenUtils.getTextSize(config, 14));
        // The head image path comes from the config entry head, and ic_launcher_circle_full is
        // passed as the fallback drawable.
        remoteViews.setImage(R.id.head_img, config.get("head", String.class, ""), R.drawable.ic_launcher_circle_full);

        // headSize holds a dp size, default 40, which dpToPx turns into pixels.
        int headSize = config.get(HeadSizeDesign.KEY, Integer.class, 40);

        int headPx = ActivityUtils.dpToPx(context, headSize);
        // The padding centers the head in a 48dp slot as half the gap between 48dp and the head
        // size in pixels. At 2 px per dp, a 40dp head gives (96 - 80) / 2 = 8 px on each side, and
        // a head larger than 48dp gives negative padding.
        float pad = (ActivityUtils.dpToPx(context, 48) - headPx) / 2.0F;
        // The cast truncates toward zero, so an odd gap of 5 px gives 2 px of padding.
        int padding = (int) pad;

        remoteViews.setViewPadding(R.id.head_img, padding, padding, padding, padding);

        // Side layouts use the configured gravity, defaulting to vertical centering, while top and
        // bottom layouts always center horizontally.
        if (headSide == Gravity.LEFT || headSide == Gravity.RIGHT) {
            remoteViews.setInt(R.id.chip_layout, "setGravity", WidgetGravity.getGravity(config, Gravity.CENTER_VERTICAL));
        } else {
            remoteViews.setInt(R.id.chip_layout, "setGravity", Gravity.CENTER_HORIZONTAL);
        }

        // onClick reads this same flag as showBtn, with the same default of true.
        boolean showBtn = BoolConfigUtils.getBool(config, true);

        // GONE rather than INVISIBLE, so hidden buttons take no space in the chip.
        upBtn.setVisibility(showBtn ? View.VISIBLE : View.GONE);
        downBtn.setVisibility(showBtn ? View.VISIBLE : View.GONE);

        boolean bold = WidgetPrefs.getBoolean(config, false);

        // text_format must hold a conversion that accepts an int: with the default %d a count of 7
        // shows as 7, while a format such as %f throws IllegalFormatConversionException.
        String textFormat = config.get("text_format", String.class, "%d");
        int count = prefs.getInt("count", 0);
        new TextHelper(remoteViews, R.id.content_tv).setText(String.format(textFormat, count), bold);

        Intent headClickIntent = new Intent();
        // The head and both buttons get empty intents; onClick tells them apart by view id.
        remoteViews.setClickIntent(R.id.head_img, headClickIntent);

        Intent upBtnClickIntent = new Intent();
        upBtn.views.setClickIntent(upBtn.viewId, upBtnClickIntent);

        Intent downBtnClickIntent = new Intent();
        downBtn.views.setClickIntent(downBtn.viewId, downBtnClickIntent);

        // In preview the chip gets an empty click. When placed with the buttons shown, the chip uses
        // createClickIntent() instead.
        if (isPreview()) {
            Intent chipClickIntent = new Intent();
            remoteViews.setClickIntent(R.id.chip_layout, chipClickIntent);
        } else {
            if (showBtn) {
                remoteViews.setOnClickPendingIntent(R.id.chip_layout, createClickIntent());
            } else {
                // Without buttons, the chip click reaches onClick, where a tap adds one.
                remoteViews.setClickIntent(R.id.chip_layout, new Intent());
            }
        }

        return remoteViews;
    }

    @Override
    public View createPreview(WidgetContext ctx) {
        AppwidgetCountToolChipLeftPreviewBinding binding = AppwidgetCountToolChipLeftPreviewBinding.inflate(LayoutInflater.from(ctx.context));

        // The preview shows a fixed head image and the number 0, with colors taken from ctx.
        binding.headImg.setImageResource(R.drawable.img_raccoon_circle);
        binding.contentTv.setText("0");
        binding.contentTv.setTextColor(ctx.textColor);
        binding.chipBgImg.setColorFilter(ctx.bgColor);
        binding.upBtn.setColorFilter(ctx.textColor);
        binding.downBtn.setColorFilter(ctx.textColor);

        return binding.getRoot();
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        int count = prefs.getInt("count", 0);
        Logger.log(count + "  -");

        boolean showBtn = BoolConfigUtils.getBool(config, true);
        // With buttons shown, a chip tap calls openDefault instead of counting, and a head tap
        // sets the count to ConfigUtils.getStep(config). Without buttons, the chip adds one and
        // the head subtracts one.
        if (id == R.id.chip_layout) {
            if (showBtn) {
                openDefault(context, null);
            } else {
                prefs.putInt("count", count + 1);
            }
        } else if (id == R.id.head_img) {
            if (showBtn) {
                prefs.putInt("count", ConfigUtils.getStep(config));
            } else {
                prefs.putInt("count", count - 1);
            }
        } else if (id == R.id.up_btn) {
            // The buttons always step by one, for example 5 to 6 or 4, whatever the show-buttons
            // flag says.
            prefs.putInt("count", count + 1);
        } else if (id == R.id.down_btn) {
            prefs.putInt("count", count - 1);
        }

        refresh();
    }

}
