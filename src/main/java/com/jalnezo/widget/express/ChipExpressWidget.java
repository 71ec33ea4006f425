/*
 * Chip widget that shows one parcel line beside a head image and opens a tracking page for the
 * stored number. buildRemoteViews picks one of four layouts from the configured alignment, tints
 * the chip and chooses the tap route: without a number the chip opens the widget's page, and with
 * one it carries an empty intent so onClick handles it. onClick builds the tracking URL from the
 * "express_num" config value. createPreview inflates the left layout with fixed sample text.
 */
package com.jalnezo.widget.express;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.express.databinding.AppwidgetExpressChipLeftBinding;
import com.xxxlin.core.utils.ToastUtils;

import unnamed.ActivityUtils;
import unnamed.AlignUtils;
import unnamed.BaseWidget;
import unnamed.ChipExpressProvider;
import unnamed.ColorHelper;
import unnamed.CardRemoteViews;
import unnamed.DimenUtils;
import unnamed.ExpressNumUtils;
import unnamed.TextHelper;
import unnamed.RemoteViewsResult;
import unnamed.WidgetStrings;
import unnamed.ThemeUtils;
import unnamed.WidgetCorner;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.WidgetPrefs;
import unnamed.WidgetGravity;

@WidgetInfo(
        widgetId = 11,
        widgetName = "桌面快递#1",
        widgetDescription = "",
        searchId = 1011,
        previewWidth = 4,
        previewHeight = 1,
        needWidth = 2,
        needHeight = 1)
@WidgetBinding(ChipExpressProvider.class)
public class ChipExpressWidget extends BaseWidget {

    public ChipExpressWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public View createPreview(WidgetContext context) {//设计预览界面
        AppwidgetExpressChipLeftBinding binding = AppwidgetExpressChipLeftBinding.inflate(LayoutInflater.from(context.context));
        binding.chipBgImg.setColorFilter(context.bgColor);
        binding.headImg.setImageResource(R.drawable.img_raccoon_circle);
        binding.contentTv.setText("一袋猫粮");
        binding.contentTv.setTextColor(context.textColor);
        // Padding goes on the left and right only, so the chip keeps its full height in the
        // preview.
        int padding = (int) context.context.getResources().getDimension(R.dimen.widget_preview_padding_chip);
        binding.getRoot().setPadding(padding, 0, padding, 0);
        return binding.getRoot();
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        if (viewId == R.id.chip_layout) {
            String num = config.get("express_num", String.class, "");
            // An empty number opens the default page and asks for a number by toast.
            if (TextUtils.isEmpty(num)) {
                openDefault(context, null);
                ToastUtils.show(R.string.please_input_express_num);
            } else {
                // The number is put into the query string, so "123" gives "...?nu=123&coname=xxx".
                // A toast reports when launchApp returns false.
                if (!ActivityUtils.launchApp(context, String.format("https://m.kuaidi100.com/app/query/?nu=%s&coname=xxx", num))) ToastUtils.show(R.string.browser_launch_failed);
            }
        }
    }


    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext context) {
        WidgetConfig config = context.config;
        int side = AlignUtils.getAlign(config, Gravity.LEFT);
        int layout = R.layout.appwidget_express_chip_left;
        side = AlignUtils.getAlign(config, Gravity.LEFT);
        // Unknown align values fall into the default branch with LEFT, so the layout is always one
        // of the four chip layouts.
        switch (side) {
            case Gravity.LEFT:
            default:
                layout = R.layout.appwidget_express_chip_left;
                break;
            case Gravity.RIGHT:
                layout = R.layout.appwidget_express_chip_right;
                break;
            case Gravity.TOP:
                layout = R.layout.appwidget_express_chip_top;
                break;
            case Gravity.BOTTOM:
                layout = R.layout.appwidget_express_chip_bottom;
                break;
        }
        CardRemoteViews views = new CardRemoteViews(this, layout);
        // The background falls back to 0xFFFFFF. setImageAlpha takes the corner alpha in 0 to 255,
        // where the fallback 255 is fully opaque.
        views.setInt(R.id.chip_bg_img, "setColorFilter", ThemeUtils.getBgColor(config, 0xFFFFFF));
        int chipBgAlpha = WidgetCorner.getAlpha(config, 255);
        views.setInt(R.id.chip_bg_img, "setImageAlpha", chipBgAlpha);
        views.setTextColor(R.id.content_tv, ColorHelper.getTextColor(context));
        // The text size is in sp with 14 as the fallback. The preview keeps the layout's own size.
        int fontSize = DimenUtils.getTextSize(config, 14);
        views.setTextViewTextSize(R.id.content_tv, TypedValue.COMPLEX_UNIT_SP, fontSize);
        String text = WidgetStrings.getText(config, this.context.getString(R.string.design_express));
        String num = ExpressNumUtils.getNum(config);
        // The text's bold flag (the style's text_bold).
        boolean bold = WidgetPrefs.getBoolean(config, false);
        // Without a number, the configured text is replaced by the hint to enter one.
        text = TextUtils.isEmpty(num) ? this.context.getString(R.string.not_express_num_tip) : text;
        new TextHelper(views, R.id.content_tv).setText(text, bold);
        // The head image comes from the "head" config string, with img_raccoon passed as the
        // fallback.
        views.setImage(R.id.head_img, config.get("head", String.class, ""), R.drawable.img_raccoon);
        // Configurable gravity applies only to the side layouts. The top and bottom layouts are
        // always centered vertically.
        if (side == Gravity.LEFT || side == Gravity.RIGHT) {
            views.setInt(R.id.chip_layout, "setGravity", WidgetGravity.getGravity(config, Gravity.CENTER_VERTICAL));
        } else {
            views.setInt(R.id.chip_layout, "setGravity", Gravity.CENTER_VERTICAL);
        }
        if (isPreview()) {
            views.setClickIntent(R.id.chip_layout, new Intent());
        } else {
            // Without a number the chip opens the app's page for the widget. Once a number exists,
            // its tap reaches onClick, which opens the tracking page.
            if (TextUtils.isEmpty(num)) {
                views.setOnClickPendingIntent(R.id.chip_layout, createClickIntent());
            } else {
                views.setClickIntent(R.id.chip_layout, new Intent());
            }
        }
        return views;
    }

}
