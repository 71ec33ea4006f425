/*
 * Shows a cached sentence in a block layout with a head image, and starts a new sentence request
 * when the widget is enabled, when a config with a click action is saved, or when the root is
 * tapped. The sentence and its source are read from prefs under "hitokoto" and "from".
 * buildRemoteViews decides for each tappable view whether it fires the launch intent or is routed
 * back to onClick. onClick then refreshes, copies the sentence or opens the app stored under
 * "launch". Every request goes through handleClick, which gives both callbacks this widget and a
 * clickSelf flag.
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
import com.jalnezo.comm.widget.global.databinding.CommRemoteviewsBlockPreviewBinding;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.xxxlin.core.utils.ToastUtils;

import unnamed.ChipWidgetConfig;
import unnamed.WidgetConfig;
import unnamed.BlockRemoteViews;
import unnamed.WidgetInfo;
import unnamed.ColorHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetUtils;
import unnamed.WidgetExtras;
import unnamed.RequestCallback;
import unnamed.SentenceUpdateCallback;
import unnamed.WidgetContext;
import unnamed.ActivityUtils;
import unnamed.RemoteViewsResult;
import unnamed.BaseWidget;

/**
 * @Description 句子集#3
 */
@WidgetInfo(
        widgetId = 55,
        widgetName = "句子集#3",
        widgetDescription = "",
        needWidth = 2,
        needHeight = 1,
        previewWidth = 4,
        previewHeight = 1,
        searchId = 1055
)
@WidgetBinding(ChipWidgetConfig.class)
public class BlockSentenceWidget extends BaseWidget {
    public BlockSentenceWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    /**
     * Dispatches on the tapped view id. The root starts a request with clickSelf true, the title
     * copies the cached sentence, and the head image opens an app. Any other id does nothing.
     */
    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        if (viewId == R.id.parent_layout) {
            handleClick(config, true);
        } else if (viewId == R.id.title_tv) {
            // Both keys default to empty, so a widget that has never stored a sentence copies
            // nothing. An empty source still leaves a trailing newline: "abc" is copied as
            // "abc\n".
            String content = prefs.getString("hitokoto", "");
            String from = prefs.getString("from", "");
            if (!TextUtils.isEmpty(content)) {
                ActivityUtils.copyText(context, content + "\n" + from);
                ToastUtils.show("已复制句子集内容", Toast.LENGTH_SHORT);
            }
        } else if (viewId == R.id.head_img) {
            // A null or empty "launch" value makes the tap a no-op.
            String launch = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
            }
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        // Passes clickSelf false, unlike the true that a root tap passes.
        handleClick(config, false);
    }

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        // A config without a click action starts no request and returns false. Otherwise a request
        // starts with clickSelf false and the method returns true.
        if (!WidgetUtils.hasClickAction(config)) {
            return false;
        }
        handleClick(config, false);
        return true;
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        CommRemoteviewsBlockPreviewBinding binding = CommRemoteviewsBlockPreviewBinding.inflate(LayoutInflater.from(widgetContext.context));
        binding.headImg.setImageResource(R.drawable.img_raccoon_circle);

        binding.titleTv.setText("我做得最正确的一件事就是买了会话微件会员");
        // In day mode the text is white over the tinted background at alpha 48 of 255. At night it
        // uses the theme text color over a fully opaque background.
        binding.titleTv.setTextColor(!widgetContext.night ? Color.WHITE : ColorHelper.getTextColor(widgetContext));
        binding.bgImg.setImageResource(ColorHelper.getBgResource(15));
        binding.bgImg.setColorFilter(widgetContext.bgColor);
        binding.bgImg.setImageAlpha(widgetContext.night ? 255 : 48);

        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        BlockRemoteViews blockRemoteViews = new BlockRemoteViews(this, widgetContext);

        // The sample sentence is shown until a value has been stored under "hitokoto".
        blockRemoteViews.setContent(prefs.getString("hitokoto", "我做得最正确的一件事就是买了会话微件会员"));

        // The preview gives every tappable view a plain routed intent, so none of them fires the
        // launch intent.
        if (isPreview()) {
            blockRemoteViews.setClickIntent(R.id.parent_layout, new Intent());
            blockRemoteViews.setClickIntent(R.id.title_tv, new Intent());
            blockRemoteViews.setClickIntent(R.id.head_img, new Intent());
        } else {
            // With a click action the root gets the launch intent. Otherwise the tap is routed to
            // onClick, which refreshes with clickSelf true.
            if (WidgetUtils.hasClickAction(config)) {
                blockRemoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            } else {
                blockRemoteViews.setClickIntent(R.id.parent_layout, new Intent());
            }
            // The title is always routed so that a tap copies the sentence.
            blockRemoteViews.setClickIntent(R.id.title_tv, new Intent());

            String launchUrl = WidgetExtras.getLaunchUrl(widgetContext.config);
            // Without a launch URL the head image falls back to the launch intent. With one, the
            // tap is routed to onClick.
            if (TextUtils.isEmpty(launchUrl)) {
                blockRemoteViews.setOnClickPendingIntent(R.id.head_img, createClickIntent());
            } else {
                blockRemoteViews.setClickIntent(R.id.head_img, new Intent());
            }
        }
        return blockRemoteViews;
    }

    /**
     * Tap, enable and config change all call this method. The flag is true only for a root tap
     * from onClick.
     */
    public final void handleClick(WidgetConfig widgetConfig, boolean clickSelf) {
        UsageStatsUtils.fetchSentence(widgetConfig, new SentenceUpdateCallback(this, clickSelf), new RequestCallback(this, clickSelf));
    }
}
