/*
 * Builds a card that shows a stored sentence and its source, and fetches new ones on a schedule or
 * when the card is tapped. Each text exists as three views (left, center, right). Configured
 * gravity and alignment choose which one of each trio is visible. autoRequestData limits fetches
 * to one per 10 minutes using a timestamp in prefs. requestData posts a ConfigTask on the main
 * handler, and pendingRefresh holds that task so a later request or onRestored can remove it
 * before it runs. Taps either fetch (background) or copy the stored text (content views).
 */
package com.jalnezo.widget.sentence.miui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.xxxlin.core.BaseApplication;
import com.xxxlin.core.utils.ToastUtils;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.DimenUtils;
import unnamed.Logger;
import unnamed.RemoteViewsResult;
import unnamed.RequestCallback;
import unnamed.RemoteViewHolder;
import unnamed.SentenceDelegate;
import unnamed.SentenceUpdateCallback;
import unnamed.ConfigTask;
import unnamed.TextHelper;
import unnamed.WidgetAlignment;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetGravity;
import unnamed.WidgetInfo;
import unnamed.WidgetPrefs;
import unnamed.WidgetUtils;
import unnamed.WidgetVisibility;
import unnamed.ActivityUtils;
import unnamed.ProviderClass;

/**
 * 仿miui风格的句子集小部件
 */
@WidgetInfo(
        widgetId = 86,
        searchId = 1086,
        widgetName = "句子集 2x2",
        previewWidth = 2,
        previewHeight = 2,
        widgetDescription = ""
)
@ProviderClass(MiuiSentence2x2WidgetProvider.class)
@WidgetBinding(SentenceDelegate.class)
public class MiuiSentence2x2Widget extends BaseWidget {

    public MiuiSentence2x2Widget(Context context, int widgetId) {
        super(context, widgetId);
    }

    /**
     * Holds the task most recently posted by requestData, so the next requestData or onRestored
     * can remove it from mainHandler. Running the task does not clear the field.
     */
    public Runnable pendingRefresh = null;

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        // Every helper below wraps one view id of this same card, so all colours, sizes, texts and
        // visibilities end up in the single card returned at the end.
        CardRemoteViews card = new CardRemoteViews(this, R.layout.appwidget_sentence_miui_card);
        RemoteViewHolder parent = new RemoteViewHolder(card, R.id.parent_layout);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(card, R.id.bg_img);
        TextHelper contentCenter = new TextHelper(card, R.id.content_center_tv);
        TextHelper contentLeft = new TextHelper(card, R.id.content_left_tv);
        TextHelper contentRight = new TextHelper(card, R.id.content_right_tv);
        TextHelper authorCenter = new TextHelper(card, R.id.author_center_tv);
        TextHelper authorLeft = new TextHelper(card, R.id.author_left_tv);
        TextHelper authorRight = new TextHelper(card, R.id.author_right_tv);


        //加载背景图
        bgImg.apply(widgetContext);

        //启用字体颜色
        int color = ColorHelper.getTextColor(widgetContext);
        // The same colour goes to all six views, so whichever copy of each trio is left visible
        // looks the same.
        contentLeft.setTextColor(color);
        contentCenter.setTextColor(color);
        contentRight.setTextColor(color);
        authorLeft.setTextColor(color);
        authorCenter.setTextColor(color);
        authorRight.setTextColor(color);

        //设置字体大小
        float textSize = DimenUtils.getTextSize(config, 14);
        // The size comes from config with 14 as the fallback and is applied in dip, so it scales
        // with screen density.
        contentLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        contentCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        contentRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        authorLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        authorCenter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        authorRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        //设置内容和作者
        final String defaultSentence = "此时相望不相闻，原逐月华流照君";
        // Without a stored "hitokoto" the card shows defaultSentence. The author line always
        // carries the "—— " prefix, so with no stored "from" it reads "—— 春江花月夜".
        String content = prefs.getString("hitokoto", defaultSentence);
        String author = "—— " + prefs.getString("from", "春江花月夜");

        // Bold defaults to false, and the one flag applies to both content and author text.
        final boolean isBoldText = WidgetPrefs.getBoolean(config, false);


        // All three copies get the same text; the gravity block below decides which copy is shown.
        contentLeft.setText(content, isBoldText);
        contentCenter.setText(content, isBoldText);
        contentRight.setText(content, isBoldText);
        // Content and author are joined with no separator, e.g. "此时相望不相闻，原逐月华流照君—— 春江花月夜".
        parent.setContentDescription(content + author);
        //设置作者
        authorLeft.setText(author, isBoldText);
        authorCenter.setText(author, isBoldText);
        authorRight.setText(author, isBoldText);


        //设置内容对齐方式
        int gravity = WidgetGravity.getGravity(config);
        // Exactly one copy is shown for LEFT, CENTER or RIGHT. Any other gravity value changes no
        // visibility, so the layout's own settings stay in effect.
        if (gravity == Gravity.LEFT) {
            contentLeft.setVisibility(View.VISIBLE);
            contentCenter.setVisibility(View.GONE);
            contentRight.setVisibility(View.GONE);
        } else if (gravity == Gravity.CENTER) {
            contentLeft.setVisibility(View.GONE);
            contentCenter.setVisibility(View.VISIBLE);
            contentRight.setVisibility(View.GONE);
        } else if (gravity == Gravity.RIGHT) {
            contentLeft.setVisibility(View.GONE);
            contentCenter.setVisibility(View.GONE);
            contentRight.setVisibility(View.VISIBLE);
        }

        //设置作者对齐方式
        int alignment = WidgetAlignment.getAlignment(config);
        // Same selection as for the content, driven by the separate alignment setting.
        if (alignment == Gravity.LEFT) {
            authorLeft.setVisibility(View.VISIBLE);
            authorCenter.setVisibility(View.GONE);
            authorRight.setVisibility(View.GONE);
        } else if (alignment == Gravity.CENTER) {
            authorLeft.setVisibility(View.GONE);
            authorCenter.setVisibility(View.VISIBLE);
            authorRight.setVisibility(View.GONE);
        } else if (alignment == Gravity.RIGHT) {
            authorLeft.setVisibility(View.GONE);
            authorCenter.setVisibility(View.GONE);
            authorRight.setVisibility(View.VISIBLE);
        }

        //作者来源是否显示
        boolean authorVisible = WidgetVisibility.isAuthorVisible(config);
        // This block runs after the alignment block so that hiding wins over any copy made visible
        // there.
        if (!authorVisible) {
            //隐藏
            authorLeft.setVisibility(View.GONE);
            authorCenter.setVisibility(View.GONE);
            authorRight.setVisibility(View.GONE);
        }


        //设置点击事件
        if (isPreview()) {
            // The background and the three content views get an empty intent in both branches; a
            // placed card's tap reaches onClick, which fetches with auto refresh off.
            parent.views.setClickIntent(parent.viewId, new Intent());

            contentLeft.views.setClickIntent(contentLeft.viewId, new Intent());

            contentCenter.views.setClickIntent(contentCenter.viewId, new Intent());

            contentRight.views.setClickIntent(contentRight.viewId, new Intent());
        } else {
            parent.setClickIntent(new Intent());

            contentLeft.views.setClickIntent(contentLeft.viewId, new Intent());

            contentCenter.views.setClickIntent(contentCenter.viewId, new Intent());

            contentRight.views.setClickIntent(contentRight.viewId, new Intent());
        }


        return card;
    }

    @Override
    public void onClick(Context context, Intent launchIntent, int clickId) {
        final WidgetConfig config = getConfig();
        // A background tap fetches only while auto refresh is off. needDelay=false posts the task
        // at once, and notifyResult=true is handed to RequestCallback.
        if (clickId == R.id.parent_layout) {
            if (!WidgetUtils.isAutoRefreshEnabled(config)) {
                requestData(config, false, true);
            }
        } else if (clickId == R.id.content_left_tv
                || clickId == R.id.content_center_tv
                || clickId == R.id.content_right_tv) {
            // Empty defaults mean nothing is copied and no toast shows until a sentence has been
            // stored. Content "A" and from "B" copy as "A\nB", without the "—— " prefix the card
            // displays.
            String content = prefs.getString("hitokoto", "");
            String from = prefs.getString("from", "");
            if (!TextUtils.isEmpty(content)) {
                ActivityUtils.copyText(context, content + "\n" + from);
                ToastUtils.show("已复制句子集内容", Toast.LENGTH_SHORT);
            }
        }
    }


    @Override
    public void onEnabled(WidgetConfig config) {
        // onEnabled goes through autoRequestData whatever the auto refresh setting is, unlike
        // onUpdate.
        autoRequestData(config);
    }

    /**
     * Fetches only with auto refresh on.
     */
    @Override
    public void onUpdate(WidgetConfig config) {
        // With auto refresh off, onUpdate does nothing at all, not even refresh().
        if (WidgetUtils.isAutoRefreshEnabled(config)) {
            autoRequestData(config);
        }
    }


    @Override
    public void onRestored(int oldWidgetId, int newWidgetId, String oldWidgetKey, String newWidgetKey) {
        Logger.log("onRestored");
        // Cancels any fetch still waiting on the main handler and clears the field.
        if (this.pendingRefresh != null) {
            BaseApplication.mainHandler.removeCallbacks(this.pendingRefresh);
            this.pendingRefresh = null;
        }
    }

    /**
     * Uses an absolute difference, so a stored time up to 10 minutes in the future also counts as
     * recent. Example: last=1,000,000 ms and now=1,300,000 ms give 300,000 < 600,000, so only
     * refresh() runs. The time is stored before the request, so a failed fetch still blocks the
     * next automatic fetch for 10 minutes.
     */
    public final void autoRequestData(WidgetConfig config) {
        //1、是否在10分钟内请求过数据
        final long lastRequestTime = prefs.getLong("data_request_time", 0);
        Logger.log("autoRequestData lastRequestTime=" + lastRequestTime);
        if (Math.abs(lastRequestTime - System.currentTimeMillis()) < 10 * 60 * 1000) {
            //在10分钟内，只触发刷新界面，不请求数据
            refresh();
            return;
        }
        //2、不在10分钟内，进行更新
        prefs.putLong("data_request_time", System.currentTimeMillis());
        requestData(config, true, false);
    }

    /**
     * Removes the earlier task before posting a new one, so at most one tracked fetch waits.
     * needDelay=true waits 3,000 ms via BaseApplication.postDelayed; false posts immediately to
     * mainHandler.
     */
    public final void requestData(final WidgetConfig config, boolean needDelay, final boolean notifyResult) {
        if (this.pendingRefresh != null) {
            BaseApplication.mainHandler.removeCallbacks(this.pendingRefresh);
        }
        final Runnable runnable = new ConfigTask(config) {
            @Override
            public void onRun(Object msg) {
                // The sentence callback always gets false, while RequestCallback gets the caller's
                // notifyResult (true only for manual taps here).
                UsageStatsUtils.fetchSentence(config, new SentenceUpdateCallback(MiuiSentence2x2Widget.this, false), new RequestCallback(MiuiSentence2x2Widget.this, notifyResult));
            }
        };
        this.pendingRefresh = runnable;

        if (needDelay) {
            BaseApplication.postDelayed(runnable, 3_000);
        } else {
            BaseApplication.mainHandler.post(runnable);
        }
    }

}
