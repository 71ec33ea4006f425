/*
 * Shows a chip-shaped widget with a head image and one line of saved text, which defaults to a
 * fixed motto. A tap on the chip opens the text editor with that default under def_context_text. A
 * tap on the head image launches the app stored under the config key "launch" when one is set.
 * createPreview inflates an in-app preview using either the entity's custom colours or the default
 * chip colour at half alpha. buildRemoteViews wires both click targets, and preview instances get
 * bare intents.
 */
package com.jalnezo.widget.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommRemoteviewsChipLeftPreviewBinding;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;

import unnamed.ActivityUtils;
import unnamed.BaseWidget;
import unnamed.ChipRemoteViews;
import unnamed.ChipTextBinding;
import unnamed.TextEditActivity;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetExtras;
import unnamed.WidgetInfo;
import unnamed.WidgetStrings;

/**
 * 描述：桌面文字#2
 */
@WidgetInfo(widgetDescription = "", previewWidth = 4, previewHeight = 1, widgetId = 9, widgetName = "桌面文字#2"
        , searchId = 1009, needWidth = 2, needHeight = 1)
@WidgetBinding(ChipTextBinding.class)
public class ChipTextWidget extends BaseWidget {

    public ChipTextWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int id) {
        WidgetConfig config = getConfig();
        // launch
        if (id == R.id.head_img) {
            // A missing or empty launch value is ignored, so a head-image tap with nothing
            // configured does nothing.
            String launch = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launch)) {
                ActivityUtils.launchApp(context, launch);
            }
        } else {
            // 编辑
            Intent extra = new Intent();
            // Keep this equal to the defaults in createPreview and buildRemoteViews so the editor
            // and the widget fall back to the same text.
            String defText = "拼搏奋斗，励志笃行。";
            extra.putExtra("def_context_text", defText);
            SDKFunctionActivity.start(this, context
                    , TextEditActivity.class, extra);
        }
    }

    @Override
    public View createPreview(WidgetContext entity) {
        CommRemoteviewsChipLeftPreviewBinding view = CommRemoteviewsChipLeftPreviewBinding.
                inflate(LayoutInflater.from(entity.context));
        view.headImg.setImageResource(R.drawable.img_raccoon_circle);
        view.contentTv.setText("拼搏奋斗，励志笃行。");

        // Custom entities use their own text colour and a background tint at full alpha 0xff.
        // Otherwise the text is white and the default chip colour is drawn at alpha 0x80, about
        // half of 255.
        if (entity.isCustom) {
            view.contentTv.setTextColor(entity.textColor);
            view.chipBgImg.setColorFilter(entity.bgColor);
            view.chipBgImg.setImageAlpha(0xff);
        } else {
            view.contentTv.setTextColor(Color.WHITE);
            view.chipBgImg.setColorFilter(ChipRemoteViews.DEFAULT_CHIP_COLOR);
            view.chipBgImg.setImageAlpha(0x80);
        }

        return view.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext entity) {
        WidgetConfig config = entity.config;
        // 文字
        String defText = "拼搏奋斗，励志笃行。";
        // Falls back to the same motto that createPreview and onClick use.
        String text = WidgetStrings.getText(config, defText);

        ChipRemoteViews chipRemoteViews = new ChipRemoteViews(this, entity);
        chipRemoteViews.setContentText(text);

        // In preview mode both click targets get bare intents, so neither opens the editor nor
        // launches anything.
        if (isPreview()) {
            chipRemoteViews.setClickIntent(R.id.chip_layout, new Intent());
            chipRemoteViews.setClickIntent(R.id.head_img, new Intent());
        } else {
            Intent intent = SDKFunctionActivity.createIntent(TextEditActivity.class);
            intent.putExtra("def_context_text", defText);
            chipRemoteViews.setClickIntent(R.id.chip_layout, intent);

            // When a launch value is set, the head image gets a bare Intent. Only when it is empty
            // does the head image get createClickIntent().
            String launch = WidgetExtras.getLaunchUrl(config);
            if (TextUtils.isEmpty(launch)) {
                chipRemoteViews.setOnClickPendingIntent(R.id.head_img, createClickIntent());
            } else {
                chipRemoteViews.setClickIntent(R.id.head_img, new Intent());
            }
        }

        return chipRemoteViews;
    }

}
