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

import unnamed.AlignUtils;
import unnamed.BaseWidget;
import unnamed.BrowserUtils;
import unnamed.ChipExpressProvider;
import unnamed.ColorHelper;
import unnamed.CardRemoteViews;
import unnamed.DimenUtils;
import unnamed.ExpressNumUtils;
import unnamed.PositionUtils;
import unnamed.RemoteViewsResult;
import unnamed.StringUtils;
import unnamed.ThemeUtils;
import unnamed.WidgetCorner;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.WidgetPrefs;
import unnamed.WidgetViewUtils;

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

    /**
     * The preview uses fixed sample text and image, coloured with the context's tint and text
     * colour.
     */
    @Override
    public View createPreview(WidgetContext context) {//设计预览界面
        AppwidgetExpressChipLeftBinding binding = AppwidgetExpressChipLeftBinding.inflate(LayoutInflater.from(context.context));
        binding.chipBgImg.setColorFilter(context.tint);
        binding.headImg.setImageResource(R.drawable.img_raccoon_circle);
        binding.contentTv.setText("一袋猫粮");
        binding.contentTv.setTextColor(context.textColor);
        // Padding is applied horizontally only, taken from a dimension resource.
        int padding = (int) context.context.getResources().getDimension(R.dimen.widget_preview_padding_chip);
        binding.getRoot().setPadding(padding, 0, padding, 0);
        return binding.getRoot();
    }

    @Override
    public void onViewClick(Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        // With no tracking number, the tap opens the app and asks for a number. Otherwise it opens
        // the tracking page with the number in the query.
        if (viewId == R.id.chip_layout) {
            String num = config.get("express_num", String.class, "");
            if (TextUtils.isEmpty(num)) {
                launchApp(context, null);
                ToastUtils.show(R.string.please_input_express_num);
            } else {
                BrowserUtils.openUrl(context, String.format("https://m.kuaidi100.com/app/query/?nu=%s&coname=xxx", num), mContext.getString(R.string.browser_launch_failed));
            }
        }
    }


    @Override
    public RemoteViewsResult createRemoteViews(WidgetContext context) {
        WidgetConfig config = context.config;
        int side = PositionUtils.getSide(config, Gravity.LEFT);
        int layout = R.layout.appwidget_express_chip_left;
        side = PositionUtils.getSide(config, Gravity.LEFT);
        // The side picks one of four layouts. Any unrecognised value gets the left layout.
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
        // The colour and the alpha are applied separately. setImageAlpha takes 0–255, and the
        // default of 255 is fully opaque.
        views.setColorFilter(R.id.chip_bg_img, ThemeUtils.getColor(config, 0xFFFFFF));
        int chipBgAlpha = WidgetCorner.getAlpha(config, 255);
        views.setInt(R.id.chip_bg_img, "setImageAlpha", chipBgAlpha);
        views.setTextColor(R.id.content_tv, ColorHelper.getTextColor(context));
        int fontSize = DimenUtils.getSize(config, 14);
        views.setTextViewTextSize(R.id.content_tv, TypedValue.COMPLEX_UNIT_SP, fontSize);
        String text = StringUtils.getText(config, mContext.getString(R.string.design_express));
        String num = ExpressNumUtils.getNum(config);
        // Small text maps to style 1, otherwise to -1.
        boolean showSmall = WidgetPrefs.getBoolean(config, false);
        // Without a number, the tip replaces the configured text.
        text = TextUtils.isEmpty(num) ? mContext.getString(R.string.not_express_num_tip) : text;
        views.setTextStyle(R.id.content_tv, text, showSmall ? 1 : -1);
        views.setImageUrl(R.id.head_img, config.get("head", String.class, ""), R.drawable.img_raccoon);
        // Configured alignment applies only to left or right chips. Top and bottom chips are
        // always centred vertically.
        if (side == Gravity.LEFT || side == Gravity.RIGHT) {
            views.setInt(R.id.chip_layout, "setGravity", AlignUtils.getGravity(config, Gravity.CENTER_VERTICAL));
        } else {
            views.setInt(R.id.chip_layout, "setGravity", Gravity.CENTER_VERTICAL);
        }
        if (isPreview()) {
            WidgetViewUtils.disableClick(views, R.id.chip_layout);
        } else {
            // In the live widget the chip is clickable only while no number is set. Once a number
            // exists, clicks are disabled.
            if (TextUtils.isEmpty(num)) {
                views.setOnClickPendingIntent(R.id.chip_layout, getClickIntent());
            } else {
                WidgetViewUtils.disableClick(views, R.id.chip_layout);
            }
        }
        return views;
    }

}
