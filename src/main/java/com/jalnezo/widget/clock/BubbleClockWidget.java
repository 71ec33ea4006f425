/*
 * Renders a desktop clock as a chat bubble beside a round head image, in one of four layouts
 * picked by the configured alignment. buildRemoteViews reads the shared WidgetConfig for colors,
 * text size, head image and size, clock format and time zone, and wires two click targets. onClick
 * then handles taps on those same two view ids: it either launches the app stored under "launch"
 * or falls back to openDefault. createPreview builds an inflated View for the picker, and in the
 * non-custom case it also writes default colors into the config.
 */
package com.jalnezo.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.clock.databinding.AppwidgetClockTextLeftPrevieiwBinding;

import unnamed.AlignUtils;
import unnamed.BackgroundImageHelper;
import unnamed.HeadSizeDesign;
import unnamed.WidgetGravity;
import unnamed.ActivityUtils;
import unnamed.BaseWidget;
import unnamed.BubbleClockRenderer;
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
import unnamed.WidgetTextColor;

@WidgetInfo(
        previewViewApi = 24,
        widgetId = 36,
        previewWidth = 4,
        previewHeight = 1,
        widgetName = "桌面时间#3",
        needWidth = 2,
        needHeight = 1,
        widgetDescription = "",
        searchId = 1036
)
@WidgetBinding(BubbleClockRenderer.class)
public class BubbleClockWidget extends BaseWidget {

    public BubbleClockWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    /**
     * Only parent_layout and chat_img are handled, and taps on any other view id are ignored. The
     * head image launches the app stored under "launch" when that value is non-empty, so a null or
     * empty value behaves the same as having no setting.
     */
    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        if (viewId == R.id.parent_layout) {
            openDefault(context,null);
        } else if (viewId == R.id.chat_img) {
            String launch = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
            } else {
                openDefault(context,null);
            }
        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        AppwidgetClockTextLeftPrevieiwBinding binding = AppwidgetClockTextLeftPrevieiwBinding.inflate(LayoutInflater.from(widgetContext.context));
        binding.bgImg.setImageResource(R.drawable.drawable_bubble_bg_radius_04dp_white);
        binding.chatImg.setImageResource(R.drawable.img_raccoon_circle);
        // Custom previews take both colors from widgetContext and tint the bubble body and the
        // tail with the same bgColor.
        if (widgetContext.isCustom) {
            int textColor = widgetContext.textColor;
            binding.chatContent.setTextColor(textColor);
            binding.bgImg.setColorFilter(widgetContext.bgColor);
            binding.chatBubbleTail.setColorFilter(widgetContext.bgColor);
        } else {
            // Opaque white serves as both the text color and the bubble filter.
            int textColor = Color.WHITE;
            binding.chatContent.setTextColor(textColor);
            binding.bgImg.setColorFilter(textColor);
            // An image alpha of 64 on the 0 to 255 scale leaves the white bubble at about a
            // quarter opacity.
            binding.bgImg.setImageAlpha(64);
            binding.chatBubbleTail.setColorFilter(0x0fffffff);
            binding.chatBubbleTail.setImageAlpha(64);
        }

        WidgetConfig config = widgetContext.config;
        // Non-custom previews write fixed default background and text colors into the shared
        // config itself, not just into the preview views.
        if (!widgetContext.isCustom) {
            ThemeUtils.setBgColor(config, 15037299);
            WidgetTextColor.setTextColor(config, 0xffffff);
        }


        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        int layoutId;
        // Any alignment value other than RIGHT, TOP or BOTTOM, including the LEFT default, falls
        // through to the left layout.
        int position = AlignUtils.getAlign(config, Gravity.LEFT);
        switch (position) {
            case Gravity.RIGHT:
                layoutId = R.layout.appwidget_clock_text_right;
                break;
            case Gravity.TOP:
                layoutId = R.layout.appwidget_clock_text_top;
                break;
            case Gravity.BOTTOM:
                layoutId = R.layout.appwidget_clock_text_bottom;
                break;
            default:
                layoutId = R.layout.appwidget_clock_text_left;
        }
        CardRemoteViews remoteViews = new CardRemoteViews(this, layoutId);

        new BackgroundImageHelper(remoteViews, R.id.bg_img).apply(widgetContext);

        // OR-ing with 0xFF000000 forces the filter opaque, so a stored 0x336699 becomes
        // 0xFF336699. Transparency is set separately through setImageAlpha, which takes 0 to 255
        // and defaults to 255 here.
        int bubbleColor = ThemeUtils.getBgColor(config, 0xffffff);
        remoteViews.setInt(R.id.chat_bubble_tail, "setColorFilter", 0xFF000000 | bubbleColor);
        int alpha = WidgetCorner.getAlpha(config, 255);
        remoteViews.setInt(R.id.chat_bubble_tail, "setImageAlpha", alpha);

        int textColor = ColorHelper.getTextColor(widgetContext);
        remoteViews.setTextColor(R.id.chat_content, textColor);
        int textSize = DimenUtils.getTextSize(config, 14);

        remoteViews.setTextViewTextSize(R.id.chat_content, TypedValue.COMPLEX_UNIT_SP, textSize);

        String head = config.get("head", String.class, "");
        remoteViews.setImage(R.id.chat_img, head, R.drawable.img_raccoon_circle);

        // The head is centered vertically in the head_size slot. If head_size is 60dp at density
        // 2, the slot is 120px and a 50dp head is 100px, so the top margin is (120 - 100) / 2 =
        // 10px. A head larger than the slot gives a negative margin.
        int headSize = config.get(HeadSizeDesign.KEY, Integer.class, 50);
        int headPixelSize = ActivityUtils.dpToPx(context, headSize);
        int marginTop = (int) ((context.getResources().getDimension(R.dimen.head_size) - headPixelSize) / 2);
        remoteViews.setViewLayoutMargin(R.id.chat_img, RemoteViews.MARGIN_TOP, marginTop, TypedValue.COMPLEX_UNIT_PX);
        // Top and bottom layouts always center vertically, and only the side layouts use the
        // configured gravity.
        if (position != Gravity.LEFT && position != Gravity.RIGHT) {
            remoteViews.setInt(R.id.parent_layout, "setGravity", Gravity.CENTER_VERTICAL);
        } else {
            remoteViews.setInt(R.id.parent_layout, "setGravity", WidgetGravity.getGravity(config, Gravity.CENTER_VERTICAL));
        }

        // The format pattern defaults to month/day with 24-hour time. The time zone falls back to
        // DefaultConfig.DEFAULT_TIME_ZONE.
        remoteViews.setFormat(R.id.chat_content, config.get("text_clock_format", String.class, "MM/dd HH:mm"));
        remoteViews.setTimeZone(R.id.chat_content, config.get("time_zone", String.class, DefaultConfig.DEFAULT_TIME_ZONE));
        // In the picker preview, both targets get a bare Intent instead of a pending intent from
        // createClickIntent.
        if (isPreview()) {
            remoteViews.setClickIntent(R.id.parent_layout, new Intent());
            remoteViews.setClickIntent(R.id.chat_img, new Intent());
        } else {
            remoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            // The head gets the same pending intent as the parent only while no launch target is
            // set. When one is set, the head is given a bare Intent through setClickIntent.
            String launch = config.get("launch", String.class, null);
            if (TextUtils.isEmpty(launch)) {
                remoteViews.setOnClickPendingIntent(R.id.chat_img, createClickIntent());
            } else {
                remoteViews.setClickIntent(R.id.chat_img, new Intent());
            }
        }
        return remoteViews;
    }
}
