/*
 * Shows a cached sentence in a chip with a head image, and starts a new sentence request on
 * enable, on a config change with a click action, or on a tap on the chip. The sentence and its
 * source come from prefs under "hitokoto" and "from". buildRemoteViews routes each tappable view
 * either to the launch intent or back to onClick. onClick refreshes, copies the sentence or opens
 * the app stored under "launch". handleClick starts every request and passes both callbacks this
 * widget and clickSelf.
 */
package com.jalnezo.widget.sentence;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommRemoteviewsChipLeftPreviewBinding;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.xxxlin.core.utils.ToastUtils;

import unnamed.WidgetConfig;
import unnamed.ChipWidgetConfig;
import unnamed.ChipRemoteViews;
import unnamed.WidgetInfo;
import unnamed.ColorHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetUtils;
import unnamed.WidgetExtras;
import unnamed.ActivityUtils;
import unnamed.RemoteViewsResult;
import unnamed.BaseWidget;
import unnamed.WidgetContext;
import unnamed.RequestCallback;
import unnamed.SentenceUpdateCallback;

/**
 * @Description 句子集#2
 */
@WidgetInfo(
        widgetId = 54,
        widgetName = "句子集#2",
        widgetDescription = "",
        needWidth = 2,
        needHeight = 1,
        previewWidth = 4,
        previewHeight = 1,
        searchId = 1054
)
@WidgetBinding(ChipWidgetConfig.class)
public class ChipSentenceWidget extends BaseWidget {
    public ChipSentenceWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        // In this layout chip_layout plays the root role: a tap on it starts a request with
        // clickSelf true. The content text copies the sentence, and the head image opens an app.
        // Other ids are ignored.
        WidgetConfig config = getConfig();
        if (viewId == R.id.chip_layout) {
            handleClick(config, true);
        } else if (viewId == R.id.content_tv) {
            // Both keys default to empty, so nothing is copied before a sentence is stored. An
            // empty source still adds a newline, so "abc" is copied as "abc\n".
            String content = prefs.getString("hitokoto", "");
            String from = prefs.getString("from", "");
            if (!TextUtils.isEmpty(content)) {
                ActivityUtils.copyText(context, content + "\n" + from);
                ToastUtils.show("已复制句子集内容", Toast.LENGTH_SHORT);
            }
        } else if (viewId == R.id.head_img) {
            // A null or empty "launch" value makes the tap do nothing.
            String launch = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
            }
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        // Enabling passes clickSelf false; only a chip tap passes true.
        handleClick(config, false);
    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        // Returns true only after starting a request, which happens only when the config has a
        // click action.
        if (!WidgetUtils.hasClickAction(config)) {
            return false;
        }
        handleClick(config, false);
        return true;
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The static preview uses a fixed head drawable and sample text and reads no prefs.
        CommRemoteviewsChipLeftPreviewBinding binding = CommRemoteviewsChipLeftPreviewBinding.inflate(LayoutInflater.from(widgetContext.context));
        binding.headImg.setImageResource(R.drawable.img_raccoon_circle);

        binding.contentTv.setText("我做得最正确的一件事就是买了会话微件会员");
        // In day mode the text is white over the chip tint at alpha 48 of 255. At night it uses
        // the theme text color at full opacity.
        binding.contentTv.setTextColor(!widgetContext.night ? Color.WHITE : ColorHelper.getTextColor(widgetContext));
        binding.chipBgImg.setColorFilter(widgetContext.bgColor);
        binding.chipBgImg.setImageAlpha(widgetContext.night ? 255 : 48);

        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        ChipRemoteViews chipRemoteViews = new ChipRemoteViews(this, widgetContext);

        // The sample sentence is shown until a value is stored under "hitokoto".
        chipRemoteViews.setContentText(prefs.getString("hitokoto", "我做得最正确的一件事就是买了会话微件会员"));

        // The preview routes all three views with plain intents, so none fires the launch intent.
        if (isPreview()) {
            chipRemoteViews.setClickIntent(R.id.chip_layout, new Intent());
            chipRemoteViews.setClickIntent(R.id.content_tv, new Intent());
            chipRemoteViews.setClickIntent(R.id.head_img, new Intent());
        } else {
            // Without a click action, chip taps go to onClick and refresh with clickSelf true.
            if (WidgetUtils.hasClickAction(widgetContext.config)) {
                chipRemoteViews.setOnClickPendingIntent(R.id.chip_layout, createClickIntent());
            } else {
                chipRemoteViews.setClickIntent(R.id.chip_layout, new Intent());
            }
            // The content text is always routed so that a tap copies the sentence.
            chipRemoteViews.setClickIntent(R.id.content_tv, new Intent());

            String launchUrl = WidgetExtras.getLaunchUrl(widgetContext.config);
            // Without a launch URL the head image falls back to the launch intent. With one, the
            // tap is routed to onClick.
            if (TextUtils.isEmpty(launchUrl)) {
                chipRemoteViews.setOnClickPendingIntent(R.id.head_img, createClickIntent());
            } else {
                chipRemoteViews.setClickIntent(R.id.head_img, new Intent());
            }
        }
        return chipRemoteViews;
    }

    /**
     * The flag is true only for a chip tap from onClick.
     */
    public final void handleClick(WidgetConfig widgetConfig, boolean clickSelf) {
        UsageStatsUtils.fetchSentence(widgetConfig, new SentenceUpdateCallback(this, clickSelf), new RequestCallback(this, clickSelf));
    }
}
