/*
 * Renders one configured image into a widget that the annotation registers with enable = false.
 * buildRemoteViews loads the "picture" path through Glide at the widget size, applying the
 * configured scale type and rounded corners. If that fails it loads the bundled default drawable
 * instead, and for FIT_XY it stretches and clips the image by hand on a Canvas. Taps go to onClick
 * when "launch_0" is set, and otherwise to the pending intent from createClickIntent.
 */
package com.jalnezo.widget.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.example.raccoon.dialogwidget.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.ParentLayoutHelper;
import unnamed.WidgetShapeUtils;
import unnamed.ActivityUtils;
import unnamed.Logger;
import unnamed.PictureScaleHelper;
import unnamed.RemoteViewsResult;
import unnamed.SinglePictureWidgetProvider;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;
import unnamed.WidgetContext;

@WidgetInfo(
        widgetId = 12,
        widgetName = "桌面图片(弃用)",
        needHeight = 2,
        needWidth = 2,
        previewHeight = 2,
        previewWidth = 2,
        widgetDescription = "",
        searchId = 1012,
        enable = false
)
@WidgetBinding(SinglePictureWidgetProvider.class)
public class SinglePictureWidget extends BaseWidget {

    public SinglePictureWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        // Only click_layout is handled; a tap launches the "launch_0" target when one is set.
        if (viewId == R.id.click_layout) {
            String launch = config.get("launch_0", String.class, null);
            if (!TextUtils.isEmpty(launch))
                ActivityUtils.launchApp(context, launch);
        }
    }

    @Override
    public View createPreview(WidgetContext wContext) {
        // Stores CENTER_CROP's ordinal under "image_scale" in the preview's config, changing the
        // caller's config object, then applies the built RemoteViews locally to get a View.
        wContext.config.put("image_scale", ImageView.ScaleType.CENTER_CROP.ordinal());
        return buildRemoteViews(wContext).apply(wContext.context, null);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext wContext) {
        final WidgetConfig config = wContext.config;

        String imgPath = null;
        // Here "mode" holds an ImageView.ScaleType ordinal read by PictureScaleHelper, not a
        // PictureModeHelper mode.
        int mode = PictureScaleHelper.getScaleType(config);
        imgPath = config.get("picture", String.class, imgPath);
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_picture_one_image);
        ParentLayoutHelper picContent = new ParentLayoutHelper(remoteViews, R.id.parent_layout);

        picContent.applySize(wContext.size, config, false);
        Bitmap bitmap;
        Logger.log("loadImage path=" + imgPath);
        Point point = wContext.size;

        int width = point.x;
        int height = point.y;
        // The radius defaults to 8 dp here, converted to pixels, against 15 dp in PictureWidget.
        int radius = ActivityUtils.dpToPx(context, WidgetLayoutUtils.getRadius(config, 8));
        if (WidgetShapeUtils.isSquare(config)) {
            width = Math.min(width, height);
            height = width;
        }
        List<BitmapTransformation> transformations = new ArrayList<>();
        // FIT_XY first goes through FitCenter to keep the aspect ratio; the stretch to full size
        // happens on the canvas below.
        if (mode == ImageView.ScaleType.CENTER_INSIDE.ordinal()) {
            transformations.add(new CenterInside());
        } else if (mode == ImageView.ScaleType.FIT_XY.ordinal()) {
            transformations.add(new FitCenter());
        } else {
            transformations.add(new CenterCrop());
        }
        if (radius > 0) {
            // FIT_XY skips RoundedCorners because its corners are clipped on the canvas after
            // stretching.
            if (mode != ImageView.ScaleType.FIT_XY.ordinal()) {
                transformations.add(new RoundedCorners(radius));
            }
        }
        try {
            // This blocks until the decode finishes. skipMemoryCache makes every rebuild bypass
            // Glide's memory cache, while the disk cache still applies.
            bitmap = !TextUtils.isEmpty(imgPath) ? Glide.with(context).asBitmap().load(imgPath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(transformations.toArray(new BitmapTransformation[0])).override(width, height).submit().get() : null;
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        // The fallback drawable gets the same transformations and size, so a missing or broken
        // path still shows an image; if this load also fails, null reaches setImageViewBitmap.
        if (bitmap == null) {
            try {
                bitmap = Glide
                        .with(context)
                        .asBitmap()
                        .load(R.drawable.appwidget_picture_img_dw_bg)
                        .transform(transformations.toArray(new BitmapTransformation[0])).override(width, height)
                        .submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // FitCenter gives, for example, 300x150 from a 400x200 source in a 300x300 target. Drawing
        // rect (0,0,300,150) into rect2 (0,0,300,300) then stretches it vertically to fill.
        if (mode == ImageView.ScaleType.FIT_XY.ordinal()) {
            if (bitmap != null) {
                // Stretch the bitmap into the target size and clip it to rounded corners
                Bitmap output = Bitmap.createBitmap(width,
                        height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);

                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                        bitmap.getHeight());
                final Rect rect2 = new Rect(0, 0, output.getWidth(), output.getHeight());
                final RectF rectF = new RectF(rect2);
                final float roundPx = radius;

                paint.setAntiAlias(true);
                // The output is cleared to transparent, and an opaque rounded rectangle is painted
                // as a mask. SRC_IN then keeps bitmap pixels only where the mask is, which cuts
                // the corners. A radius of 0 gives a plain rectangle.
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(0xff424242);
                canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect2, paint);
                bitmap = output;
            }
        }
        remoteViews.setImageViewBitmap(R.id.img_view, bitmap);
        if (isPreview()) {
            // The preview gets an empty intent, so no pending intent is created for it.
            remoteViews.setClickIntent(R.id.click_layout, new Intent());
        } else {
            // A configured launch target routes taps through onClick. Otherwise the tap uses the
            // pending intent from createClickIntent().
            if (!TextUtils.isEmpty(config.get("launch_0", String.class, null))) {
                remoteViews.setClickIntent(R.id.click_layout, new Intent());
            } else {
                remoteViews.setOnClickPendingIntent(R.id.click_layout, createClickIntent());
            }
        }
        return remoteViews;
    }
}
