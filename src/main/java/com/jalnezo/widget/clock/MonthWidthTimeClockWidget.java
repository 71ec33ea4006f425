/*
 * Shows a badge with the current month abbreviation beside an hour-and-minute block, with two tap
 * zones, week_wrap and time_wrap, that open the targets stored under launch_0 and launch_1.
 * onEnabled registers dateChangedReceiver for ACTION_DATE_CHANGED and onDisabled removes it. The
 * receiver calls refresh(), which matters because the month text is formatted once per build from
 * the current date. createPreview returns a static image, while buildRemoteViews writes night
 * colors into the config, reads every color back from it and loads the badge bitmap through Glide.
 */
package com.jalnezo.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.example.raccoon.dialogwidget.R;
import com.yqritc.scalableimageview.ScalableImageView;
import com.yqritc.scalableimageview.ScalableType;
import androidx.core.graphics.ColorUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewHolder;
import unnamed.WidgetGravity;
import unnamed.ColorAttrUtils;
import unnamed.WidgetConfig;
import unnamed.AlphaColorUtils;
import unnamed.WidgetLayoutUtils;
import unnamed.WidgetConstants;
import unnamed.CardRemoteViews;
import unnamed.WidgetInfo;
import unnamed.ColorHelper;
import unnamed.WidgetBinding;
import unnamed.BackgroundImageHelper;
import unnamed.TextHelper;
import unnamed.ReceiverHelper;
import unnamed.MonthWidgetView;
import unnamed.ActivityUtils;
import unnamed.RemoteViewsResult;
import unnamed.BaseWidget;
import unnamed.WidgetContext;

@WidgetInfo(
    widgetId = 76,
    searchId = 1076,
    previewViewApi = 24,
    widgetName = "月份与时间",
    widgetDescription = "",
    needWidth = 2,
    needHeight = 1,
    previewWidth = 2,
    previewHeight = 1,
    canVerResize = false,
    canHorResize = false
)
@WidgetBinding(MonthWidgetView.class)
public class MonthWidthTimeClockWidget extends BaseWidget {

    public MonthWidthTimeClockWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    /**
     * Reacts only to ACTION_DATE_CHANGED, the single action admitted by the filter built in
     * onEnabled; any other intent is ignored.
     */
    public final ReceiverHelper.ReceiverCallback dateChangedReceiver = new ReceiverHelper.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())){
                refresh();
            }
        }
    };

    /**
     * Each zone has its own key: week_wrap reads launch_0 and time_wrap reads launch_1. A null or
     * empty value falls back to openDefault, and ids other than these two are ignored.
     */
    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        if (id == R.id.week_wrap) {
            String value = config.get("launch_0", String.class, null);
            if (!TextUtils.isEmpty(value)){
                ActivityUtils.launchApp(context, value);
            } else {
                openDefault(context, null);
            }
        }else if (id == R.id.time_wrap){
            String value = config.get("launch_1", String.class, null);
            if (!TextUtils.isEmpty(value)){
                ActivityUtils.launchApp(context, value);
            } else {
                openDefault(context, null);
            }
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        // Paired with the unregister in onDisabled; leaving out either side leaves the receiver
        // attached after the widget is gone.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        ReceiverHelper.INSTANCE.register(intentFilter, dateChangedReceiver);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        ReceiverHelper.INSTANCE.unregister(dateChangedReceiver);
    }

    /**
     * This is a fixed picture scaled to fit, so no config value, such as a color or the radius,
     * shows in the preview.
     */
    @Override
    public View createPreview(WidgetContext wctx) {
        ScalableImageView imageView = new ScalableImageView(wctx.context);
        imageView.setScalableType(ScalableType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(wctx.night? R.drawable.appwidget_clock_img_preview_month_night : R.drawable.appwidget_clock_img_preview_month);
        return imageView;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext wctx) {
        WidgetConfig config = wctx.config;
        int color;
        // Night mode stores the accent color and a fixed badge color into the config
        if (wctx.night){
            color = wctx.accentColor;
            // The getters further down read these values back: getAlphaColor for the digits and
            // ColorAttrUtils.getColor for the badge. These writes must therefore come before them,
            // or night mode would show the configured colors.
            AlphaColorUtils.setAlphaColor(config, color, 255);

            ColorAttrUtils.setColor(config, 13645880, 255);
        }
        CardRemoteViews card = new CardRemoteViews(this, R.layout.appwidget_clock_month);

        RemoteViewHolder parentLayout = new ParentLayoutHelper(card, R.id.parent_layout);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(card, R.id.bg_img);

        BackgroundImageHelper weekBg = new BackgroundImageHelper(card, R.id.week_bg);
        RemoteViewHolder weekWrap = new ParentLayoutHelper(card, R.id.week_wrap);
        TextHelper monthEn = new TextHelper(card, R.id.month_en);
        TextHelper dayOfMonth = new TextHelper(card, R.id.day_of_month);

        RemoteViewHolder timeWrap = new ParentLayoutHelper(card, R.id.time_wrap);
        TextHelper hour = new TextHelper(card, R.id.hour);
        BackgroundImageHelper splitPointTop = new BackgroundImageHelper(card, R.id.split_point_top);
        BackgroundImageHelper splitPointBottom = new BackgroundImageHelper(card, R.id.split_point_bottom);
        TextHelper minute = new TextHelper(card, R.id.minute);

        int radius = WidgetLayoutUtils.getRadius(config, 15);
        bgImg.apply(wctx);

        parentLayout.setGravity(WidgetGravity.getGravity(config, Gravity.CENTER));

        // Locale.US pins English abbreviations such as "Jan" whatever the device language. new
        // Date() fixes the text at build time, which is why the widget listens for date changes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM", Locale.US);

        String monthText = simpleDateFormat.format(new Date());
        monthEn.setText(monthText);

        // Uses the same radius as the background above, converted to pixels, so the badge inset
        // follows it. For example, 15 dp at density 3 is 45 px.
        int radiusPx = ActivityUtils.dpToPx(wctx.context, radius);
        try {
            // The badge is scaled to 56 dp tall, for example 168 px at density 3. get() blocks
            // until the load finishes, and Glide rejects that call on the main thread, so this
            // method must run on a background thread. Both the memory and disk caches are skipped,
            // so each build decodes the drawable again.
            int targetHeight = ActivityUtils.dpToPx(wctx.context, 56f);
            // Load the trapezoid badge synchronously as a bitmap with the left corners inset
            Bitmap bitmap = Glide.with(wctx.context).asBitmap()
                    .load(R.drawable.appwidget_clock_drawable_month_trapezoid)
                    .override(-1, targetHeight)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new GranularRoundedCorners(radiusPx, 0, 0, radiusPx))
                    .submit()
                    .get();
            weekBg.setImageBitmap(bitmap);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        // In night mode this reads back the fixed value written above; otherwise it returns the
        // configured badge color or the default.
        color = ColorAttrUtils.getColor(config, 13645880, 255);
        weekBg.setTint(color);

        color = ColorHelper.getColor(config, 16777215, 255);
        monthEn.setTextColor(color);
        dayOfMonth.setTextColor(color);

        color = AlphaColorUtils.getAlphaColor(config, wctx.accentColor, 255);

        int splitColor;
        // The colon dots are capped at alpha 127. For example, an opaque 0xFF112233 gives
        // 0x7F112233, while a color at alpha 127 or below is used as is.
        if (Color.alpha(color) > 127){
            splitColor = ColorUtils.setAlphaComponent(color, 127);
        }else {
            splitColor = color;
        }
        hour.setTextColor(color);
        minute.setTextColor(color);
        splitPointTop.setTint(splitColor);
        splitPointBottom.setTint(splitColor);


        // In preview mode, all three zones get a bare intent. Otherwise, each tap zone
        // falls back to the default intent when its launch key is null or empty.
        if (isPreview()) {
            parentLayout.views.setClickIntent(parentLayout.viewId, new Intent());

            weekWrap.views.setClickIntent(weekWrap.viewId, new Intent());

            timeWrap.views.setClickIntent(timeWrap.viewId, new Intent());

        } else {
            // The whole card gets the default intent first. Each zone then gets either its own
            // default intent or, when its launch value is set, a bare intent that onClick resolves
            // by view id.
            parentLayout.setOnClickPendingIntent(createClickIntent());

            String value = config.get("launch_0", String.class, null);
            if (TextUtils.isEmpty(value)){
                weekWrap.setOnClickPendingIntent(createClickIntent());
            } else {
                weekWrap.views.setClickIntent(weekWrap.viewId, new Intent());
            }
            value = config.get("launch_1", String.class, null);
            if (TextUtils.isEmpty(value)){
                timeWrap.setOnClickPendingIntent(createClickIntent());
            } else {
                timeWrap.views.setClickIntent(timeWrap.viewId, new Intent());
            }
        }

        return card;
    }
}
