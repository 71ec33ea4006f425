/*
 * Renders a fixed two-by-two clock with hour and minute digits, two colon dots and a date line,
 * along two paths that must stay in step. createPreview inflates an ordinary view tree through
 * view binding, and buildRemoteViews describes the placed widget through RemoteViews helpers. Both
 * read the same config keys with the same defaults and choose colors the same way, so in night
 * mode the theme accent replaces the configured colors. onClick handles taps on parent_layout.
 * Nothing is registered with a receiver, so the lifecycle methods do no work of their own.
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

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.clock.databinding.AppwidgetClockCreativeFixBinding;

import unnamed.DimenUtils;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewHolder;
import unnamed.ShapeVisibility;
import unnamed.WidgetGravity;
import unnamed.ColorAttrUtils;
import unnamed.WidgetConfig;
import unnamed.AlphaColorUtils;
import unnamed.TextColorUtils;
import unnamed.CardRemoteViews;
import unnamed.WidgetInfo;
import unnamed.ColorHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetExtras;
import unnamed.ActivityUtils;
import unnamed.RemoteViewsResult;
import unnamed.BaseWidget;
import unnamed.WidgetContext;
import unnamed.BackgroundImageHelper;
import unnamed.TextHelper;
import unnamed.CreativeWidgetView;

@WidgetInfo(
    widgetId = 102,
    searchId = 1102,
    previewViewApi = 24,
    widgetName = "创意时钟",
    widgetDescription = "",
    needWidth = 2,
    needHeight = 2,
    previewWidth = 2,
    previewHeight = 2,
    canVerResize = false,
    canHorResize = false
)
@WidgetBinding(CreativeWidgetView.class)
public class CreativeWidget102 extends BaseWidget {

    public CreativeWidget102(Context context, int widgetId) {
        super(context, widgetId);
    }

    /**
     * Nothing is set up here, so onDisabled has nothing of its own to undo and only defers to the
     * base class.
     */
    @Override
    public void onEnabled(WidgetConfig config) {
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
    }

    /**
     * Only a tap whose id is R.id.parent_layout does anything, and any other id falls through
     * silently. A null or empty "launch" value goes to openDefault, and a non-empty one is handed
     * to ActivityUtils.launchApp as the target.
     */
    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        if (id == R.id.parent_layout) {
            String launch = config.get("launch", String.class, null);
            if (TextUtils.isEmpty(launch)) {
                openDefault(context, null);
            } else {
                ActivityUtils.launchApp(context, launch);
            }
        }
    }

    @Override
    public View createPreview(WidgetContext wctx) {
        WidgetConfig config = wctx.config;

        // These defaults (50 for the digits, 20 for the date, plus the color and alpha pairs) are
        // repeated in buildRemoteViews. Changing only one side makes the preview differ from the
        // placed widget.
        final int textSize = DimenUtils.getTextSize(config, 50);
        final int dateTextSize = config.get(CreativeWidgetView.KEY_DATE_SIZE, Integer.class, 20);
        final int hourColor = ColorAttrUtils.getColor(config, 16777215, 255);
        final int minuteColor = AlphaColorUtils.getAlphaColor(config, 1351800, 255);
        // The date's default alpha is 153, the same 0x99 level that night mode caps the date at.
        final int dateColor = TextColorUtils.getTextColor(config, 16777215, 153);
        final boolean roundBg = ShapeVisibility.getShapeVisible(config, true);
        final int gravity = WidgetGravity.getGravity(config, Gravity.CENTER_HORIZONTAL);

        int realHourColor;
        int realMinuteColor;
        int realDateColor;
        // Night mode tints everything with the accent color; the date is capped at 0x99 alpha
        if (wctx.night){
            realHourColor = wctx.accentColor;
            realMinuteColor = realHourColor;
            int alpha = Color.alpha(realHourColor);
            // For example, an opaque accent 0xFF3366CC becomes 0x993366CC: the RGB bits are kept
            // and the alpha is swapped. An accent with alpha 153 or less is used unchanged, so in
            // night mode the date is never more opaque than the digits.
            if (alpha > 153){
                realDateColor = 0x99000000 | (realHourColor & 0xFFFFFF);
            }else {
                realDateColor = realHourColor;
            }
        }else {
            realHourColor = hourColor;
            realMinuteColor = minuteColor;
            realDateColor = dateColor;
        }
        // The preview inflates its own binding layout rather than
        // R.layout.appwidget_clock_creative, so a view change made in one layout has to be
        // repeated in the other.
        AppwidgetClockCreativeFixBinding binding = AppwidgetClockCreativeFixBinding.inflate(LayoutInflater.from(wctx.context));
        if (wctx.night){
            // Night mode takes its background from ColorHelper.getBgResource and day mode uses a
            // fixed drawable. buildRemoteViews instead hands the whole WidgetContext to
            // BackgroundImageHelper.apply.
            binding.bgImg.setBackgroundResource(ColorHelper.getBgResource(0));
        } else {
            binding.bgImg.setBackgroundResource(R.drawable.appwidget_clock_create_img_bg);
        }

        // GONE also removes the shape from layout, rather than leaving an empty gap as INVISIBLE
        // would.
        binding.shape.setVisibility(roundBg?View.VISIBLE:View.GONE);

        binding.parentLayout.setGravity(gravity);

        binding.hour.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        binding.minute.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // The colon's top padding scales with the digit size. For example, 50 dp text gives 12.5
        // dp, which is converted to pixels: 25 px at density 2.
        int paddingTop = ActivityUtils.dpToPx(wctx.context, textSize/4f);
        binding.pointDash.setPadding(0, paddingTop, 0, 0);
        binding.date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dateTextSize);

        // The bottom colon dot is tinted with the hour color and the top dot with the minute
        // color. In night mode both are the accent, so this pairing only shows with configured
        // colors.
        binding.hour.setTextColor(realHourColor);
        binding.pointBottom.setColorFilter(realHourColor);
        binding.minute.setTextColor(realMinuteColor);
        binding.pointTop.setColorFilter(realMinuteColor);
        binding.date.setTextColor(realDateColor);

        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext wctx) {
        WidgetConfig config = wctx.config;

        final int textSize = DimenUtils.getTextSize(config, 50);
        final int dateTextSize = config.get(CreativeWidgetView.KEY_DATE_SIZE, Integer.class, 20);
        final int hourColor = ColorAttrUtils.getColor(config, 16777215, 255);
        final int minuteColor = AlphaColorUtils.getAlphaColor(config, 1351800, 255);
        final int dateColor = TextColorUtils.getTextColor(config, 16777215, 153);
        final boolean roundBg = ShapeVisibility.getShapeVisible(config, true);
        final int gravity = WidgetGravity.getGravity(config, Gravity.CENTER_HORIZONTAL);

        int realHourColor;
        int realMinuteColor;
        int realDateColor;
        if (wctx.night){
            realHourColor = wctx.accentColor;
            realMinuteColor = realHourColor;
            int alpha = Color.alpha(realHourColor);
            // This is the same alpha cap as in the preview: an accent with alpha above 153 is
            // rewritten to alpha 0x99, with its RGB kept.
            if (alpha > 153){
                realDateColor = 0x99000000 | (realHourColor & 0xFFFFFF);
            }else {
                realDateColor = realHourColor;
            }
        }else {
            realHourColor = hourColor;
            realMinuteColor = minuteColor;
            realDateColor = dateColor;
        }
        CardRemoteViews card = new CardRemoteViews(this, R.layout.appwidget_clock_creative);

        RemoteViewHolder parentLayout = new ParentLayoutHelper(card, R.id.parent_layout);
        RemoteViewHolder shape = new BackgroundImageHelper(card, R.id.shape);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(card, R.id.bg_img);

        BackgroundImageHelper pointTop = new BackgroundImageHelper(card, R.id.point_top);
        RemoteViewHolder pointDash = new BackgroundImageHelper(card, R.id.point_dash);
        BackgroundImageHelper pointBottom = new BackgroundImageHelper(card, R.id.point_bottom);
        TextHelper hour = new TextHelper(card, R.id.hour);
        TextHelper minute = new TextHelper(card, R.id.minute);

        TextHelper date = new TextHelper(card, R.id.date);

        bgImg.apply(wctx);

        shape.setVisibility(roundBg?View.VISIBLE:View.GONE);

        parentLayout.setGravity(gravity);

        // TextHelper takes the plain size, while createPreview passes COMPLEX_UNIT_DIP explicitly.
        // The colon padding below is derived from the same textSize in both paths.
        hour.setTextSize(textSize);
        minute.setTextSize(textSize);
        int paddingTop = ActivityUtils.dpToPx(wctx.context, textSize/4f);
        pointDash.setPadding(0, paddingTop, 0, 0);
        date.setTextSize(dateTextSize);

        hour.setTextColor(realHourColor);
        pointBottom.setTint(realHourColor);
        minute.setTextColor(realMinuteColor);
        pointTop.setTint(realMinuteColor);
        date.setTextColor(realDateColor);

        String launch = WidgetExtras.getLaunchUrl(wctx.config);
        // Both the preview case and the configured-launch case attach a bare intent.
        // onClick matches taps against R.id.parent_layout, so that must remain the view id
        // registered here.
        if (isPreview()) {
            parentLayout.views.setClickIntent(parentLayout.viewId, new Intent());
        } else {
            // TextUtils.isEmpty treats null and "" alike, so a widget with no launch URL from
            // WidgetExtras gets the pending intent from createClickIntent.
            if (TextUtils.isEmpty(launch)) {
                parentLayout.setOnClickPendingIntent(createClickIntent());
            } else {
                parentLayout.views.setClickIntent(parentLayout.viewId, new Intent());
            }
        }

        return card;
    }
}
