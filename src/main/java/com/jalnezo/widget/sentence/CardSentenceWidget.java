/*
 * Renders a cached sentence and its source on a 2x2 card, and starts a new sentence request on
 * enable, on a config change with a click action, or on a root tap. Text color, size and boldness
 * come from the config and are applied to six text views. There are three content views and three
 * author views, one each for left, center and right. Visibility shows one per row according to the
 * configured gravity, and a hidden author turns all three author views off. Taps on any content
 * view are routed to onClick, which copies the sentence with its source.
 */
package com.jalnezo.widget.sentence;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.xxxlin.core.utils.ToastUtils;

import unnamed.WidgetConfig;
import unnamed.WidgetCorner;
import unnamed.CardWidgetConfig;
import unnamed.ThemeUtils;
import unnamed.WidgetLayoutUtils;
import unnamed.BackgroundImageHelper;
import unnamed.ParentLayoutHelper;
import unnamed.WidgetPrefs;
import unnamed.CardRemoteViews;
import unnamed.WidgetTextColor;
import unnamed.WidgetAlignment;
import unnamed.WidgetInfo;
import unnamed.DimenUtils;
import unnamed.ColorHelper;
import unnamed.WidgetVisibility;
import unnamed.WidgetBinding;
import unnamed.WidgetUtils;
import unnamed.WidgetGravity;
import unnamed.TextHelper;
import unnamed.ActivityUtils;
import unnamed.RemoteViewsResult;
import unnamed.BaseWidget;
import unnamed.WidgetContext;
import unnamed.RequestCallback;
import unnamed.SentenceUpdateCallback;

/**
 * @Description 句子集#4
 */
@WidgetInfo(
        widgetId = 14,
        widgetName = "句子集#4",
        widgetDescription = "",
        needWidth = 2,
        needHeight = 2,
        previewWidth = 4,
        previewHeight = 2,
        searchId = 1014
)
@WidgetBinding(CardWidgetConfig.class)
public class CardSentenceWidget extends BaseWidget {

    public CardSentenceWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * The root starts a request with clickSelf true. Any of the three content views copies the
     * sentence; only one is visible at a time, so all three ids are checked. There is no image
     * branch here.
     */
    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        if (viewId == R.id.parent_layout) {
            handleClick(config, true);
        } else if (viewId == R.id.content_left_tv
                || viewId == R.id.content_center_tv
                || viewId == R.id.content_right_tv) {
            // Empty defaults mean nothing is copied before a sentence is stored. This differs from
            // the display defaults in buildRemoteViews, so the fallback sample poem line shown on
            // the card is never copied.
            String content = prefs.getString("hitokoto", "");
            String from = prefs.getString("from", "");
            if (!TextUtils.isEmpty(content)) {
                ActivityUtils.copyText(context, content + "\n" + from);
                ToastUtils.show(R.string.appwidget_sentence_copied_sentence);
            }
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        // Enabling passes clickSelf false; only a root tap passes true.
        handleClick(config, false);
    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        // A request starts and true is returned only when the config has a click action; otherwise
        // the config change does nothing here.
        if (WidgetUtils.hasClickAction(config)) {
            handleClick(config, false);
            return true;
        }
        return false;
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // Writes preview settings into the config it was given, then delegates to the default
        // preview, which builds from that config.
        WidgetConfig config = widgetContext.config;

        // The corner radius is set to 0 in both day and night mode.
        WidgetLayoutUtils.setRadius(config, 0);
        // Only day mode is overridden: a white background at alpha 64 with white text. Night mode
        // keeps the config's own colors.
        if (!widgetContext.night) {
            ThemeUtils.setBgColor(config, 0xFFFFFF);
            WidgetCorner.setAlpha(config, 64);
            WidgetTextColor.setTextColor(config, 0xFFFFFF);
        }
        return createDefaultPreview(widgetContext);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        CardRemoteViews cardRemoteViews = new CardRemoteViews(this, R.layout.appwidget_sentence_card);

        // The background helper draws into bg_img from the whole widget context before the parent
        // layout is sized.
        new BackgroundImageHelper(cardRemoteViews, R.id.bg_img).apply(widgetContext);

        // Passes the current widget size and the config with false as the last argument.
        new ParentLayoutHelper(cardRemoteViews, R.id.parent_layout).applySize(widgetContext.size, config, false);
        // One theme-derived color is applied to all six views, so whichever view gravity leaves
        // visible matches the others.
        int textColor = ColorHelper.getTextColor(widgetContext);
        cardRemoteViews.setTextColor(R.id.content_left_tv, textColor);
        cardRemoteViews.setTextColor(R.id.content_center_tv, textColor);
        cardRemoteViews.setTextColor(R.id.content_right_tv, textColor);
        cardRemoteViews.setTextColor(R.id.author_left_tv, textColor);
        cardRemoteViews.setTextColor(R.id.author_center_tv, textColor);
        cardRemoteViews.setTextColor(R.id.author_right_tv, textColor);

        // The size is applied in SP units to all six views, content and author alike.
        float textSize = DimenUtils.getTextSize(config, 14);
        cardRemoteViews.setTextViewTextSize(R.id.content_left_tv, TypedValue.COMPLEX_UNIT_SP, textSize);
        cardRemoteViews.setTextViewTextSize(R.id.content_center_tv, TypedValue.COMPLEX_UNIT_SP, textSize);
        cardRemoteViews.setTextViewTextSize(R.id.content_right_tv, TypedValue.COMPLEX_UNIT_SP, textSize);
        cardRemoteViews.setTextViewTextSize(R.id.author_left_tv, TypedValue.COMPLEX_UNIT_SP, textSize);
        cardRemoteViews.setTextViewTextSize(R.id.author_center_tv, TypedValue.COMPLEX_UNIT_SP, textSize);
        cardRemoteViews.setTextViewTextSize(R.id.author_right_tv, TypedValue.COMPLEX_UNIT_SP, textSize);

        // The fallback poem line and title stay on the card until a sentence is stored. With a
        // stored source "X", the author line reads "—— X".
        String content = prefs.getString("hitokoto", "此时相望不相闻，原逐月华流照君");
        String author = "—— " + prefs.getString("from", "春江花月夜");
        // One bold flag from the config applies to both the sentence and the author line.
        boolean bold = WidgetPrefs.getBoolean(config, false);
        // All three content views and all three author views get the text. Switching gravity then
        // only needs visibility changes, not new text.
        new TextHelper(cardRemoteViews, R.id.content_left_tv).setText(content, bold);
        new TextHelper(cardRemoteViews, R.id.content_center_tv).setText(content, bold);
        new TextHelper(cardRemoteViews, R.id.content_right_tv).setText(content, bold);
        new TextHelper(cardRemoteViews, R.id.author_left_tv).setText(author, bold);
        new TextHelper(cardRemoteViews, R.id.author_center_tv).setText(author, bold);
        new TextHelper(cardRemoteViews, R.id.author_right_tv).setText(author, bold);

        // Exactly one content view is made visible for LEFT, CENTER or RIGHT. Any other gravity
        // value leaves the three views as the layout defines them.
        int textGravity = WidgetGravity.getGravity(config);
        if (textGravity == Gravity.LEFT) {
            cardRemoteViews.setViewVisibility(R.id.content_left_tv, View.VISIBLE);
            cardRemoteViews.setViewVisibility(R.id.content_center_tv, View.GONE);
            cardRemoteViews.setViewVisibility(R.id.content_right_tv, View.GONE);
        } else if (textGravity == Gravity.CENTER) {
            cardRemoteViews.setViewVisibility(R.id.content_left_tv, View.GONE);
            cardRemoteViews.setViewVisibility(R.id.content_center_tv, View.VISIBLE);
            cardRemoteViews.setViewVisibility(R.id.content_right_tv, View.GONE);
        } else if (textGravity == Gravity.RIGHT) {
            cardRemoteViews.setViewVisibility(R.id.content_left_tv, View.GONE);
            cardRemoteViews.setViewVisibility(R.id.content_center_tv, View.GONE);
            cardRemoteViews.setViewVisibility(R.id.content_right_tv, View.VISIBLE);
        }
        // The author row is aligned independently of the sentence, with the same three cases and
        // the same fallthrough for other values.
        int authorGravity = WidgetAlignment.getAlignment(config);
        if (authorGravity == Gravity.LEFT) {
            cardRemoteViews.setViewVisibility(R.id.author_left_tv, View.VISIBLE);
            cardRemoteViews.setViewVisibility(R.id.author_center_tv, View.GONE);
            cardRemoteViews.setViewVisibility(R.id.author_right_tv, View.GONE);
        } else if (authorGravity == Gravity.CENTER) {
            cardRemoteViews.setViewVisibility(R.id.author_left_tv, View.GONE);
            cardRemoteViews.setViewVisibility(R.id.author_center_tv, View.VISIBLE);
            cardRemoteViews.setViewVisibility(R.id.author_right_tv, View.GONE);
        } else if (authorGravity == Gravity.RIGHT) {
            cardRemoteViews.setViewVisibility(R.id.author_left_tv, View.GONE);
            cardRemoteViews.setViewVisibility(R.id.author_center_tv, View.GONE);
            cardRemoteViews.setViewVisibility(R.id.author_right_tv, View.VISIBLE);
        }
        // This check runs after the alignment block so that it overrides it; placed earlier, an
        // alignment would turn one author view back on.
        if (!WidgetVisibility.isAuthorVisible(config)) {
            cardRemoteViews.setViewVisibility(R.id.author_left_tv, View.GONE);
            cardRemoteViews.setViewVisibility(R.id.author_center_tv, View.GONE);
            cardRemoteViews.setViewVisibility(R.id.author_right_tv, View.GONE);
        }

        // In preview the root and the three content views get plain routed intents, so nothing
        // fires the launch intent.
        if (isPreview()) {
            cardRemoteViews.setClickIntent(R.id.parent_layout, new Intent());
            cardRemoteViews.setClickIntent(R.id.content_left_tv, new Intent());
            cardRemoteViews.setClickIntent(R.id.content_center_tv, new Intent());
            cardRemoteViews.setClickIntent(R.id.content_right_tv, new Intent());
        } else {
            // With a click action the root gets the launch intent. Otherwise the tap is routed
            // to onClick, which fetches the next sentence.
            if (WidgetUtils.hasClickAction(config)) {
                cardRemoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            } else {
                cardRemoteViews.setClickIntent(R.id.parent_layout, new Intent());
            }
            // The content views are always routed so that a tap reaches the copy branch in
            // onClick.
            cardRemoteViews.setClickIntent(R.id.content_left_tv, new Intent());
            cardRemoteViews.setClickIntent(R.id.content_center_tv, new Intent());
            cardRemoteViews.setClickIntent(R.id.content_right_tv, new Intent());
        }

        return cardRemoteViews;
    }

    /**
     * The flag is true only for a root tap from onClick.
     */
    public final void handleClick(WidgetConfig widgetConfig, boolean clickSelf) {
        UsageStatsUtils.fetchSentence(widgetConfig, new SentenceUpdateCallback(this, clickSelf), new RequestCallback(this, clickSelf));
    }
}
