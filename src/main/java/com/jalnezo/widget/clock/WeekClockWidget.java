/*
 * Shows a badge with the current weekday name beside an hour-and-minute block, with two tap zones,
 * week_wrap and time_wrap, that open the targets stored under launch_0 and launch_1. The lifecycle
 * matches MonthWidthTimeClockWidget: onEnabled registers dateChangedReceiver for
 * ACTION_DATE_CHANGED and onDisabled removes it. The receiver calls refresh() so the weekday text,
 * formatted once per build, moves on when the date changes. createPreview shows a static image,
 * and buildRemoteViews takes its colors from the config after writing night colors into it.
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
import unnamed.WeekWidgetView;
import unnamed.ActivityUtils;
import unnamed.RemoteViewsResult;
import unnamed.BaseWidget;
import unnamed.WidgetContext;

@WidgetInfo(
    widgetId = 75,
    searchId = 1075,
    previewViewApi = 24,
    widgetName = "星期与时间",
    widgetDescription = "",
    needWidth = 2,
    needHeight = 1,
    previewWidth = 2,
    previewHeight = 1,
    canVerResize = false,
    canHorResize = false
)
@WidgetBinding(WeekWidgetView.class)
public class WeekClockWidget extends BaseWidget {

    public WeekClockWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    /**
     * Ignores every action except ACTION_DATE_CHANGED, the only one the filter in onEnabled
     * admits.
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
     * launch_0 serves week_wrap and launch_1 serves time_wrap. A null or empty value calls
     * openDefault, and other ids do nothing.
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
        // Paired with the unregister in onDisabled, so a removed widget no longer reacts to date
        // changes.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        ReceiverHelper.INSTANCE.register(intentFilter, dateChangedReceiver);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        ReceiverHelper.INSTANCE.unregister(dateChangedReceiver);
    }

    /**
     * A fixed day or night picture scaled to fit; no config value affects it.
     */
    @Override
    public View createPreview(WidgetContext wctx) {
        ScalableImageView imageView = new ScalableImageView(wctx.context);
        imageView.setScalableType(ScalableType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(wctx.night? R.drawable.appwidget_clock_img_preview_week_night : R.drawable.appwidget_clock_img_preview_week);
        return imageView;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext wctx) {
        WidgetConfig config = wctx.config;
        int color;
        // Night mode stores the accent color and a fixed badge color into the config
        if (wctx.night){
            color = wctx.accentColor;
            // This is written before the getters below read it back, so in night mode the digits
            // use the accent and the badge uses the fixed color set just after.
            AlphaColorUtils.setAlphaColor(config, color, 255);

            ColorAttrUtils.setColor(config, 16756027, 255);
        }
        CardRemoteViews card = new CardRemoteViews(this, R.layout.appwidget_clock_rect);

        RemoteViewHolder parentLayout = new ParentLayoutHelper(card, R.id.parent_layout);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(card, R.id.bg_img);

        BackgroundImageHelper weekBg = new BackgroundImageHelper(card, R.id.week_bg);
        RemoteViewHolder weekWrap = new ParentLayoutHelper(card, R.id.week_wrap);
        TextHelper week = new TextHelper(card, R.id.week);
        TextHelper weekEn = new TextHelper(card, R.id.week_en);

        RemoteViewHolder timeWrap = new ParentLayoutHelper(card, R.id.time_wrap);
        TextHelper hour = new TextHelper(card, R.id.hour);
        BackgroundImageHelper splitPointTop = new BackgroundImageHelper(card, R.id.split_point_top);
        BackgroundImageHelper splitPointBottom = new BackgroundImageHelper(card, R.id.split_point_bottom);
        TextHelper minute = new TextHelper(card, R.id.minute);

        int radius = WidgetLayoutUtils.getRadius(config, 15);
        bgImg.apply(wctx);

        parentLayout.setGravity(WidgetGravity.getGravity(config, Gravity.CENTER));

        // The pattern "EEE" with Locale.US gives an English three-letter weekday such as "Mon"
        // regardless of device language, taken from the time of this build.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE", Locale.US);

        String weekText = simpleDateFormat.format(new Date());
        weekEn.setText(weekText);

        // Here the radius only sets the badge inset, since the background above is applied without
        // it. For example, 15 dp at density 2 is 30 px.
        int radiusPx = ActivityUtils.dpToPx(wctx.context, radius);
        try {
            // 56 dp becomes the bitmap height, for example 112 px at density 2. get() blocks until
            // Glide finishes, and Glide refuses that call on the main thread, so this method must
            // run off it. Unlike the month widget, caching is left at Glide's defaults.
            int targetHeight = ActivityUtils.dpToPx(wctx.context, 56f);
            // Load the trapezoid badge synchronously as a bitmap with the left corners inset
            Bitmap bitmap = Glide.with(wctx.context).asBitmap()
                    .load(R.drawable.appwidget_clock_drawable_rect_trapezoid)
                    .override(-1, targetHeight)
                    .transform(new GranularRoundedCorners(radiusPx, 0, 0, radiusPx))
                    .submit()
                    .get();
            weekBg.setImageBitmap(bitmap);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        // In night mode this reads back the fixed value written above; otherwise it returns the
        // configured badge color or the default.
        color = ColorAttrUtils.getColor(config, 16756027, 255);
        weekBg.setTint(color);

        // The weekday texts take their color from the WidgetContext through
        // ColorHelper.getTextColor, not from a config key with a default as the month widget does.
        color = ColorHelper.getTextColor(wctx);
        week.setTextColor(color);
        weekEn.setTextColor(color);

        // Day mode also defaults the digits to the accent color.
        color = AlphaColorUtils.getAlphaColor(config, wctx.accentColor, 255);

        int splitColor;
        // The dots never exceed alpha 127. For example, 0xCC445566 becomes 0x7F445566, and
        // 0x60445566 is kept as it is.
        if (Color.alpha(color) > 127){
            splitColor = ColorUtils.setAlphaComponent(color, 127);
        }else {
            splitColor = color;
        }
        hour.setTextColor(color);
        minute.setTextColor(color);
        splitPointTop.setTint(splitColor);
        splitPointBottom.setTint(splitColor);


        // Preview mode gives all three zones a bare intent. Otherwise, a zone whose launch
        // key is null or empty gets the default intent instead.
        if (isPreview()) {
            parentLayout.views.setClickIntent(parentLayout.viewId, new Intent());

            weekWrap.views.setClickIntent(weekWrap.viewId, new Intent());

            timeWrap.views.setClickIntent(timeWrap.viewId, new Intent());

        } else {
            // The card as a whole always gets the default intent. Each zone then gets either the
            // default intent or, when its launch value is set, a bare intent that onClick maps to
            // launch_0 or launch_1 by view id.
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
