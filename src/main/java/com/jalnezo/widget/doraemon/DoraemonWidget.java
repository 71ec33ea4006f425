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

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.doraemon.databinding.AppwidgetDoraemonWidgetBinding;

import java.util.concurrent.ExecutionException;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.CenterCrop;
import unnamed.DimenUtils;
import unnamed.DoraemonProvider;
import unnamed.ImageLoader;
import unnamed.RemoteViewsResult;
import unnamed.RoundedCorners;
import unnamed.ActivityUtils;
import unnamed.TextHelper;
import unnamed.TextSizeUtils;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.WidgetLayoutUtils;
import unnamed.WidgetShapeUtils;
import unnamed.WidgetViewUtils;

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
    public void onViewClick(Context context, Intent intent, int viewId) {
        launchApp(context, null);
    }

    /**
     * The preview decodes the background at a fixed 400x300 with 8dp corners, whatever the real
     * widget size is.
     */
    @Override
    public View createPreview(WidgetContext context) {
        WidgetConfig config = context.config;
        AppwidgetDoraemonWidgetBinding binding = AppwidgetDoraemonWidgetBinding.inflate(LayoutInflater.from(context.context));
        // get() blocks until the load finishes. On any failure the preview keeps the layout's own
        // background and is still returned.
        try {
            Bitmap resource = ImageLoader.with(mContext)
                    .asBitmap()
                    .load(R.drawable.appwidget_doraemon_bg)
                    .override(400, 300)
                    .transform(new CenterCrop(), new RoundedCorners(ActivityUtils.dpToPx(mContext, 8.0F)))
                    .submit()
                    .get();
            binding.bgImg.setImageBitmap(resource);
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.imgIcon.setImageResource(R.drawable.ic_launcher_circle_full);
        binding.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtils.getSize(config, 26));
        binding.contentTv.setText("");
        binding.contentTv.setTextColor(Color.BLACK);
        return binding.getRoot();
    }

    @Override
    public RemoteViewsResult createRemoteViews(WidgetContext context) {
        WidgetConfig config = context.config;
        CardRemoteViews views = new CardRemoteViews(this, R.layout.appwidget_doraemon_widget);
        views.bindRoot(R.id.parent_layout, context);
        try {
            // This is the configured corner radius in dp (default 8) converted to px and passed to
            // RoundedCorners. For example, 8dp at density 2.0 gives 16px.
            int padding = ActivityUtils.dpToPx(mContext, WidgetLayoutUtils.getInt(config, 8));
            boolean square = WidgetShapeUtils.isSquare(config);
            Point size = context.size;
            int width = size.x;
            int height = size.y;
            // A square shape uses the shorter side for both dimensions, so 300x200 becomes 200x200
            // before the centre crop.
            if (square) {
                width = Math.min(width, height);
                height = width;
            }
            Bitmap resource = ImageLoader.with(mContext)
                    .asBitmap()
                    .load(R.drawable.appwidget_doraemon_bg)
                    .override(width, height)
                    .transform(new CenterCrop(), new RoundedCorners(padding))
                    .submit()
                    .get();
            views.setImageViewBitmap(R.id.bg_img, resource);
        } catch (Exception e) {
            // Any load failure falls back to the plain drawable, without scaling or rounding.
            views.setImageViewResource(R.id.bg_img, R.drawable.appwidget_doraemon_bg);
        }

        BackgroundImageHelper iconHelper = views.getView(BackgroundImageHelper.class, R.id.img_icon);
        String head = config.get("head", String.class, null);
        CardRemoteViews iconViews = iconHelper.views;
        int iconId = iconHelper.viewId;
        // With no "head" set, the default round launcher icon is used.
        if (head == null) {
            iconViews.setImageResource(iconId, R.mipmap.ic_launcher_new_round);
        } else if (head.startsWith("file://")) {
            // the part after "file://" is a file name inside the widget's storage directory
            String fileName = head.substring(7);
            if (!TextUtils.isEmpty(fileName)) {
                String path = iconViews.widget.getFilesDir().getAbsolutePath() + "/" + fileName;
                try {
                    Bitmap icon = ImageLoader.with(iconViews.context)
                            .asBitmap()
                            .load(path)
                            .error(R.mipmap.ic_launcher_new_round)
                            .submit()
                            .get();
                    iconViews.setImageViewBitmap(iconId, icon);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    iconViews.setImageResource(iconId, R.mipmap.ic_launcher_new_round);
                }
            } else {
                iconViews.setImageResource(iconId, R.mipmap.ic_launcher_new_round);
            }
        } else if (!head.startsWith("color://#") && !head.startsWith("color://") && !head.startsWith("assets://")
                && !head.startsWith("res://")) {
            iconViews.setImageResource(iconId, R.mipmap.ic_launcher_new_round);
        }
        // Corner radius comes from the config and defaults to 0.
        iconHelper.setCornerRadius(TextSizeUtils.getSize(config, 0));

        TextHelper contentTv = views.getView(TextHelper.class, R.id.content_tv);
        contentTv.setTextSize(DimenUtils.getSize(config, 26));
        // The text defaults to the app name.
        contentTv.setText(config.get("text_content", String.class, mContext.getString(R.string.app_name)));
        contentTv.setTextColor(Color.BLACK);
        // The preview disables clicks. In the live widget a root tap reaches onViewClick, which
        // always launches the app.
        if (isPreview()) {
            WidgetViewUtils.disableClick(views, R.id.parent_layout);
        } else {
            views.setOnClickPendingIntent(R.id.parent_layout, getClickIntent());
        }
        return views;
    }
}
