/*
 * Builds a text card widget that shows one saved string, or a fixed default sentence when none is
 * saved, and opens a text editor when tapped. buildRemoteViews gives three text views the same
 * styling and leaves visible only the one that matches the configured gravity. It then places the
 * card inside a common wrapper. createPreview draws the in-app preview and fills in a default
 * background, alpha and text colour when the user has not customised them. onClick and the root
 * click intent pass the same default text to the editor under the key def_context_text.
 */
package com.jalnezo.widget.text;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;

import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.CommWrapRemoteViews;
import unnamed.DimenUtils;
import unnamed.ColorHelper;
import unnamed.RemoteViewsResult;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewHolder;
import unnamed.TextCardBinding;
import unnamed.TextEditActivity;
import unnamed.TextHelper;
import unnamed.ThemeUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetCorner;
import unnamed.WidgetGravity;
import unnamed.WidgetLayoutUtils;
import unnamed.WidgetInfo;
import unnamed.WidgetPrefs;
import unnamed.WidgetStrings;
import unnamed.WidgetTextColor;

/**
 * 描述：桌面文字#4
 */
@WidgetInfo(widgetDescription = "", previewWidth = 4, previewHeight = 2, widgetId = 3, widgetName = "桌面文字#4"
        , searchId = 1003, needWidth = 2, needHeight = 2
        , tags = {"便签", "记事本", "备忘"})
@WidgetBinding(TextCardBinding.class)
public class CardTextWidget extends BaseWidget {

    public CardTextWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        // The default text must match the one in buildRemoteViews so the editor starts from what
        // the widget shows when nothing is saved.
        Intent extra = new Intent();
        String defText = "人生太短暂，不要去做一些根本没有人想要的东西。";
        extra.putExtra("def_context_text", defText);
        SDKFunctionActivity.start(this, context
                , TextEditActivity.class, extra);
    }

    @Override
    public View createPreview(WidgetContext entity) {
        // The preview config always gets radius 0, whether or not the entity is custom.
        WidgetLayoutUtils.setRadius(entity.config, 0);
        WidgetConfig config = entity.config;
        // 未自定义颜色时使用默认配色
        if (!entity.isCustom) {
            // These defaults are written into entity.config, which createDefaultPreview
            // reads, so they must be set before that call.
            ThemeUtils.setBgColor(config, 0xE57373);
            WidgetCorner.setAlpha(config, 128);
            WidgetTextColor.setTextColor(config, 0xFFFFFF);
        }
        return createDefaultPreview(entity);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext entity) {
        WidgetConfig config = entity.config;
        // This gravity decides which of the three text views stays visible below. A value other
        // than LEFT, CENTER or RIGHT matches none of the branches.
        int align = WidgetGravity.getGravity(config);
        int textColor = ColorHelper.getTextColor(entity);
        // 14 is the fallback size, and it is applied in sp further down.
        int textSize = DimenUtils.getTextSize(config, 14);
        // 文字
        String defText = "人生太短暂，不要去做一些根本没有人想要的东西。";
        // The same defText is later put on the click intent, so the widget and the editor fall
        // back to one text.
        String text = WidgetStrings.getText(config, defText);
        // Defaults to false and is passed to every setText call below.
        boolean bold = WidgetPrefs.getBoolean(config, false);

        CardRemoteViews views = new CardRemoteViews(this, R.layout.appwidget_text_card);
        // 根点击
        RemoteViewHolder root = new ParentLayoutHelper(views, R.id.root);
        // All three views get identical colour, size, text and bold settings, so changing the
        // alignment only needs visibility changes.
        TextHelper contentCenter = new TextHelper(views, R.id.content_tv);
        TextHelper contentLeft = new TextHelper(views, R.id.content_tv_left);
        TextHelper contentRight = new TextHelper(views, R.id.content_tv_right);
        contentCenter.setTextColor(textColor);
        contentCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        contentCenter.setText(text, bold);

        contentLeft.setTextColor(textColor);
        contentLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        contentLeft.setText(text, bold);

        contentRight.setTextColor(textColor);
        contentRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        contentRight.setText(text, bold);

        // Each matched gravity makes exactly one view VISIBLE. For any other gravity value, none
        // of the three visibilities is changed here.
        if (align == Gravity.LEFT) {
            contentCenter.setVisibility(View.GONE);
            contentLeft.setVisibility(View.VISIBLE);
            contentRight.setVisibility(View.GONE);
        } else if (align == Gravity.CENTER) {
            contentCenter.setVisibility(View.VISIBLE);
            contentLeft.setVisibility(View.GONE);
            contentRight.setVisibility(View.GONE);
        } else if (align == Gravity.RIGHT) {
            contentCenter.setVisibility(View.GONE);
            contentLeft.setVisibility(View.GONE);
            contentRight.setVisibility(View.VISIBLE);
        }

        // comm_wrap is cleared before the card is added, so repeated builds leave a single card in
        // the container.
        CommWrapRemoteViews commWrap = new CommWrapRemoteViews(this, entity);
        commWrap.removeAllViews(R.id.comm_wrap);
        commWrap.addView(R.id.comm_wrap, views);

        // In preview mode the root is bound to a bare Intent instead of the editor intent.
        if (isPreview()) {
            root.views.setClickIntent(root.viewId, new Intent());
        } else {
            Intent intent = SDKFunctionActivity.createIntent(TextEditActivity.class);
            intent.putExtra("def_context_text", defText);
            root.setClickIntent(intent);
        }

        // The wrapper is returned, not the inner card, because the card now lives inside it.
        return commWrap;
    }

}
