/*
 * Shows a cached sentence in a chat bubble beside an avatar, and starts a new sentence request on
 * enable, on a config change with a click action, or on a root tap. The sentence and its source
 * come from prefs under "hitokoto" and "from". buildRemoteViews routes each tappable view either
 * to the launch intent or back to onClick. onClick refreshes, copies the sentence or opens the app
 * stored under "launch". handleClick is the single entry for requests and passes both callbacks
 * this widget and clickSelf.
 */
package com.jalnezo.widget.sentence;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommRemoteviewsBubbleLeftPreviewBinding;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.xxxlin.core.utils.ToastUtils;

import unnamed.BubbleWidgetConfig;
import unnamed.WidgetConfig;
import unnamed.BubbleRemoteViews;
import unnamed.WidgetInfo;
import unnamed.ColorHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetUtils;
import unnamed.ActivityUtils;
import unnamed.RemoteViewsResult;
import unnamed.SentenceUpdateCallback;
import unnamed.BaseWidget;
import unnamed.RequestCallback;
import unnamed.WidgetContext;

/**
 * @Description 句子集#1
 */
@WidgetInfo(
        widgetId = 53,
        widgetName = "句子集#1",
        widgetDescription = "",
        needWidth = 2,
        needHeight = 1,
        previewWidth = 4,
        previewHeight = 1,
        searchId = 1053
)
@WidgetBinding(BubbleWidgetConfig.class)
public class BubbleSentenceWidget extends BaseWidget {
    public BubbleSentenceWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        // The root starts a request with clickSelf true, the bubble text copies the sentence, and
        // the avatar opens the "launch" app. Other ids are ignored.
        WidgetConfig config = getConfig();
        if (viewId == R.id.parent_layout) {
            handleClick(config, true);
        } else if (viewId == R.id.chat_content) {
            // With no stored sentence nothing is copied. An empty source still adds a trailing
            // newline, so "abc" becomes "abc\n".
            String content = prefs.getString("hitokoto", "");
            String from = prefs.getString("from", "");
            if (!TextUtils.isEmpty(content)) {
                ActivityUtils.copyText(context, content + "\n" + from);
                ToastUtils.show(R.string.appwidget_sentence_copied_sentence);
            }
        } else if (viewId == R.id.chat_img) {
            String launch = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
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
        // Returns true only when it started a request, which happens only when the config has a
        // click action.
        if (!WidgetUtils.hasClickAction(config)) {
            return false;
        }
        handleClick(config, false);
        return true;
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The bubble layout and its colors come from the shared helper; only the sample text is
        // set here.
        CommRemoteviewsBubbleLeftPreviewBinding binding = ColorHelper.inflateBubblePreview(widgetContext);
        binding.chatContent.setText("我做得最正确的一件事就是买了会话微件会员");
        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        BubbleRemoteViews bubbleRemoteViews = new BubbleRemoteViews(this, widgetContext);
        // The avatar comes from the "head" config value. The empty default leaves the bundled
        // launcher drawable as the fallback image.
        bubbleRemoteViews.setImage(R.id.chat_img, config.get("head", String.class, ""), R.drawable.ic_launcher_circle_full);
        bubbleRemoteViews.setTitle(prefs.getString("hitokoto", "我做得最正确的一件事就是买了会话微件会员"));
        // The preview routes every tappable view with a plain intent, so none fires the launch
        // intent.
        if (isPreview()) {
            bubbleRemoteViews.setClickIntent(R.id.parent_layout, new Intent());
            bubbleRemoteViews.setClickIntent(R.id.chat_content, new Intent());
            bubbleRemoteViews.setClickIntent(R.id.chat_img, new Intent());
        } else {
            // Without a click action, root taps go to onClick and refresh with clickSelf true.
            if (WidgetUtils.hasClickAction(config)) {
                bubbleRemoteViews.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
            } else {
                bubbleRemoteViews.setClickIntent(R.id.parent_layout, new Intent());
            }
            bubbleRemoteViews.setClickIntent(R.id.chat_content, new Intent());
            // This reads the same "launch" key that onClick opens, so the avatar is routed to
            // onClick exactly when there is an app to open.
            String launch = config.get("launch", String.class, null);
            // The avatar opens the launch intent only when no link is set. When a link is set, the
            // tap comes to onClick, which opens that link.
            if (TextUtils.isEmpty(launch)) {
                bubbleRemoteViews.setOnClickPendingIntent(R.id.chat_img, createClickIntent());
            } else {
                bubbleRemoteViews.setClickIntent(R.id.chat_img, new Intent());
            }
        }
        return bubbleRemoteViews;
    }

    /**
     * The flag is true only for a root tap from onClick.
     */
    public final void handleClick(WidgetConfig widgetConfig, boolean clickSelf) {
        UsageStatsUtils.fetchSentence(widgetConfig, new SentenceUpdateCallback(this, clickSelf), new RequestCallback(this, clickSelf));
    }
}
