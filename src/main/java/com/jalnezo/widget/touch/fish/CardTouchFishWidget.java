/*
 * Builds a 2x2 card with two text lines. The first holds the text of a new FishPhrases object, and
 * the second a phrase picked at random from FishPhrases.PHRASES. Both lines share the theme's text
 * colour and size and one bold setting. As in the bubble variant, a date-change receiver is
 * registered in onEnabled and removed in onDisabled, and each date change triggers refresh and a
 * rebuild. onClick handles no view ids, and in live mode a tap on the card uses the widget's
 * default click intent.
 */
package com.jalnezo.widget.touch.fish;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.TypedValue;
import android.view.View;

import com.example.raccoon.dialogwidget.R;

import java.util.Random;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.FishPhrases;
import unnamed.ReceiverHelper;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewsResult;
import unnamed.ThemeDesignFragment;
import unnamed.ThemeUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetCorner;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;
import unnamed.WidgetPrefs;
import unnamed.WidgetTextColor;
import unnamed.TextHelper;

@WidgetInfo(
        widgetId = 59,
        widgetName = "摸鱼人#1",
        needHeight = 2,
        needWidth = 2,
        previewHeight = 2,
        previewWidth = 4,
        widgetDescription = "",
        searchId = 1000 + 59)
@WidgetBinding(ThemeDesignFragment.class)
public class CardTouchFishWidget extends BaseWidget {

    public CardTouchFishWidget(Context context, int systemWidgetId) {
        super(context, systemWidgetId);
    }

    /**
     * No view id is handled, so click intents routed here have no effect.
     */
    @Override
    public void onClick(Context context, Intent intent, int id) {

    }

    @Override
    public void onEnabled(WidgetConfig config) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        ReceiverHelper.INSTANCE.register(filter, dateChangedReceiver);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        ReceiverHelper.INSTANCE.unregister(dateChangedReceiver);
    }

    // Refreshes the widget when the date changes
    public final ReceiverHelper.ReceiverCallback dateChangedReceiver = new ReceiverHelper.ReceiverCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                CardTouchFishWidget.this.refresh();
            }
        }
    };

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The preview always gets square corners. Light mode also gets a background colour,
        // background alpha 130 and white text.
        WidgetLayoutUtils.setRadius(widgetContext.config, 0);
        // These preview settings are written into the preview context's config, before
        // createDefaultPreview builds the view from it.
        WidgetConfig config = widgetContext.config;
        if (!widgetContext.night) {
            ThemeUtils.setBgColor(config, 0xbcd4);
            WidgetCorner.setAlpha(config, 130);
            WidgetTextColor.setTextColor(config, 0xffffff);
        }
        return createDefaultPreview(widgetContext);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        CardRemoteViews views = new CardRemoteViews(this, R.layout.appwidget_touch_fish_card);
        // The background image view takes the card background from the widget context, before any
        // text is styled.
        new BackgroundImageHelper(views, R.id.bg_img).apply(widgetContext);
        new ParentLayoutHelper(views, R.id.parent_layout).applySize(widgetContext.size, config, false);

        // One colour and one size are computed once and applied to both text views, so the two
        // lines always match.
        int textColor = ColorHelper.getTextColor(widgetContext);
        int textSize = DimenUtils.getTextSize(config, 14);
        views.setTextColor(R.id.touch_fish_text_tv, textColor);
        views.setTextColor(R.id.count_down_tv, textColor);
        // Sizes are given in scaled pixels, so the text follows the user's font scale setting.
        views.setTextViewTextSize(R.id.count_down_tv, TypedValue.COMPLEX_UNIT_SP, textSize);
        views.setTextViewTextSize(R.id.touch_fish_text_tv, TypedValue.COMPLEX_UNIT_SP, textSize);
        // The bold flag defaults to false and is applied to both lines.
        boolean bold = WidgetPrefs.getBoolean(config, false);
        // The count_down_tv view shows the FishPhrases text rather than an entry from PHRASES.
        new TextHelper(views, R.id.count_down_tv).setText(new FishPhrases().toString(), bold);
        String[] phrases = FishPhrases.PHRASES;
        // nextInt returns a value from 0 to length minus 1, so the index is always in range. A new
        // pick happens on every build. nextInt throws if PHRASES is empty.
        int index = new Random().nextInt(phrases.length);
        new TextHelper(views, R.id.touch_fish_text_tv).setText(phrases[index], bold);

        // In preview the parent layout gets an empty click instead of a direct click intent.
        if (isPreview()) {
            views.setClickIntent(R.id.parent_layout, new Intent());
        } else {
            views.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
        }
        return views;
    }
}
