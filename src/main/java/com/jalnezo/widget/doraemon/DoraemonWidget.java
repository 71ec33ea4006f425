/*
 * Card widget that draws a background picture, a head icon and a line of text, either as live
 * RemoteViews or as an inflated preview View. Both paths load the background through Glide with
 * submit().get(), which waits for the decoded bitmap, and both fall back when that throws.
 * buildRemoteViews takes size, corner radius, square shape, head source, head radius, font size
 * and text from config, while createPreview uses fixed values. onClick opens the default page
 * whatever view id it gets.
 */
package com.jalnezo.widget.doraemon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.doraemon.databinding.AppwidgetDoraemonWidgetBinding;

import java.util.concurrent.ExecutionException;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.DimenUtils;
import unnamed.DoraemonProvider;
import unnamed.RemoteViewsResult;
import unnamed.ActivityUtils;
import unnamed.TextHelper;
import unnamed.HeadRadiusDesign;
import unnamed.ParentLayoutHelper;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.WidgetLayoutUtils;
import unnamed.WidgetShapeUtils;

@WidgetInfo(
        widgetId = 19,
        widgetName = "哆啦A梦",
        widgetDescription = "",
        searchId = 1019,
        previewWidth = 4,
        previewHeight = 2,
        needWidth = 2,
        needHeight = 2)
@WidgetBinding(DoraemonProvider.class)
public class DoraemonWidget extends BaseWidget {

    public DoraemonWidget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }


    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        openDefault(context, null);
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        AppwidgetDoraemonWidgetBinding binding = AppwidgetDoraemonWidgetBinding.inflate(LayoutInflater.from(widgetContext.context));
        try {
            // This waits for a 400x300 center-cropped copy with 8dp rounded corners. Any failure
            // only prints the trace and leaves bgImg without an image.
            Bitmap resource = Glide.with(this.context)
                    .asBitmap()
                    .load(R.drawable.appwidget_doraemon_bg)
                    .override(400, 300)
                    .transform(new CenterCrop(), new RoundedCorners(ActivityUtils.dpToPx(this.context, 8.0F)))
                    .submit()
                    .get();
            binding.bgImg.setImageBitmap(resource);
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.imgIcon.setImageResource(R.drawable.ic_launcher_circle_full);
        // The font size comes from config with 26 as the fallback, the same rule buildRemoteViews
        // uses, so the preview and card text sizes match.
        binding.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.getTextSize(config, 26));
        binding.contentTv.setText("");
        binding.contentTv.setTextColor(Color.BLACK);
        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        CardRemoteViews views = new CardRemoteViews(this, R.layout.appwidget_doraemon_widget);
        // The root is sized to the widget size before the background bitmap is scaled to that same
        // size below.
        new ParentLayoutHelper(views, R.id.parent_layout).applySize(widgetContext.size, config, false);
        try {
            // The corner radius is set in dp, with 8 as the fallback, and is converted to pixels
            // for RoundedCorners.
            int radius = ActivityUtils.dpToPx(this.context, WidgetLayoutUtils.getRadius(config, 8));
            boolean square = WidgetShapeUtils.isSquare(config);
            Point size = widgetContext.size;
            int width = size.x;
            int height = size.y;
            // A square shape shrinks both sides to the shorter one, so 400x200 becomes 200x200 and
            // the rounded background stays square.
            if (square) {
                width = Math.min(width, height);
                height = width;
            }
            Bitmap resource = Glide.with(this.context)
                    .asBitmap()
                    .load(R.drawable.appwidget_doraemon_bg)
                    .override(width, height)
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .submit()
                    .get();
            views.setImageViewBitmap(R.id.bg_img, resource);
        } catch (Exception e) {
            // If the wait fails, the raw drawable is shown without the crop or the rounded
            // corners.
            views.setImageViewResource(R.id.bg_img, R.drawable.appwidget_doraemon_bg);
        }

        BackgroundImageHelper iconHelper = new BackgroundImageHelper(views, R.id.img_icon);
        String head = config.get("head", String.class, null);
        RemoteViewsResult iconViews = iconHelper.views;
        int iconId = iconHelper.viewId;
        if (head == null) {
            iconViews.setImageViewResource(iconId, R.mipmap.ic_launcher_new_round);
        } else if (head.startsWith("file://")) {
            // the part after "file://" is a file name inside the widget's storage directory
            String fileName = head.substring(7);
            if (!TextUtils.isEmpty(fileName)) {
                String path = iconViews.widget.getFilesDir().getAbsolutePath() + "/" + fileName;
                try {
                    // A failed or interrupted wait ends in the catch below, which shows the
                    // launcher icon instead.
                    Bitmap icon = Glide.with(iconViews.context)
                            .asBitmap()
                            .load(path)
                            .error(R.mipmap.ic_launcher_new_round)
                            .submit()
                            .get();
                    iconViews.setImageViewBitmap(iconId, icon);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    iconViews.setImageViewResource(iconId, R.mipmap.ic_launcher_new_round);
                }
            } else {
                iconViews.setImageViewResource(iconId, R.mipmap.ic_launcher_new_round);
            }
        } else if (!head.startsWith("color://#") && !head.startsWith("color://") && !head.startsWith("assets://")
                && !head.startsWith("res://")) {
            iconViews.setImageViewResource(iconId, R.mipmap.ic_launcher_new_round);
        }
        // The head corner radius is applied after whichever branch set the image, with 0 when
        // unset.
        iconHelper.setCornerRadius(config.get(HeadRadiusDesign.KEY, Integer.class, 0));

        TextHelper contentTv = new TextHelper(views, R.id.content_tv);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.getTextSize(config, 26));
        // The text falls back to the app name when "text_content" is unset.
        contentTv.setText(config.get("text_content", String.class, this.context.getString(R.string.app_name)));
        contentTv.setTextColor(Color.BLACK);
        // The preview gets an empty click. In the live widget a root tap opens the app's page
        // for the widget.
        if (isPreview()) {
            views.setClickIntent(R.id.parent_layout, new Intent());
        } else {
            views.setOnClickPendingIntent(R.id.parent_layout, createClickIntent());
        }
        return views;
    }
}
