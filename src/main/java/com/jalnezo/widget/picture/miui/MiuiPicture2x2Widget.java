/*
 * Builds a picture widget that shows one image loaded from storage. buildRemoteViews reads the
 * "picture" config value and, by the PictureModeHelper mode, either resolves it as one file under
 * getPictureDirectory or lists image files in it as a folder and picks one at random. loadImage
 * then asks Glide for a bitmap cropped and rounded to the widget size. With no bitmap it returns a
 * prompt layout; otherwise it returns the image layout with tap areas, and onClick dispatches on
 * their view ids.
 */
package com.jalnezo.widget.picture.miui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.example.raccoon.dialogwidget.R;

import java.io.File;
import java.util.Random;

import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.Logger;
import unnamed.ImageDesignFragment;
import unnamed.ImageFileFilter;
import unnamed.ProviderClass;
import unnamed.PictureModeHelper;
import unnamed.RemoteViewHolder;
import unnamed.RemoteViewsResult;
import unnamed.ActivityUtils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(widgetId = 83, widgetName = "桌面图片 2x2", searchId = 1083, widgetDescription = "", previewWidth = 2, previewHeight = 2)
@ProviderClass(MiuiPicture2x2WidgetProvider.class)
@WidgetBinding(ImageDesignFragment.class)
public class MiuiPicture2x2Widget extends BaseWidget {

    public MiuiPicture2x2Widget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public void onClick(Context context, Intent data, int viewId) {
        final WidgetConfig config = getConfig();
        Logger.log("");

        if (viewId == R.id.click_layout) {
            // The "launch" entry holds a package name; null or empty means the tap does nothing
            // here.
            String pkg = config.get("launch", String.class, null);
            Logger.log("pkg=" + pkg);
            if (!TextUtils.isEmpty(pkg)) {
                ActivityUtils.launchApp(context, pkg);
            }
        } else if (viewId == R.id.random_click_layout) {
            Logger.log("");
            // This area is only visible in folder mode, as set in buildRemoteViews.
            openRandomPicture();
        } else if (viewId == R.id.choose_pic) {
            openDefault(context, null);
        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        ImageView imageView = new ImageView(widgetContext.context);
        imageView.setImageResource(R.drawable.appwidget_picture_img_dw_bg);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        // A missing entry becomes "" so both File constructors below get a non-null string.
        String absolutePath = config.get("picture", String.class, null);
        if (absolutePath == null) {
            absolutePath = "";
        }
        Bitmap bitmap = null;
        // In one-file mode the entry is a path relative to the picture directory. Otherwise it
        // names a folder, and each rebuild draws a new random image from it.
        if (PictureModeHelper.getMode(config) == PictureModeHelper.ONE_FILE) {
            File file = new File(getPictureDirectory(), absolutePath);
            absolutePath = file.getAbsolutePath();
            bitmap = loadImage(widgetContext, absolutePath);
        } else {
            File[] files = new File(absolutePath).listFiles(ImageFileFilter.FILTER);
            // listFiles returns null when the path is not a readable directory. That case and an
            // empty folder both leave bitmap null and lead to the prompt layout.
            if (files != null && files.length > 0) {
                // With 5 matching files, nextInt(5) yields an index from 0 to 4.
                absolutePath = files[new Random().nextInt(files.length)].getAbsolutePath();
                bitmap = loadImage(widgetContext, absolutePath);
            }
        }

        // When no image loaded, this layout shows a prompt whose tap opens the picker through
        // onClick.
        if (bitmap == null) {
            CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_picture_miui_image_default);
            BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteViews, R.id.bg_img);
            RemoteViewHolder chooseBtn = new RemoteViewHolder(remoteViews, R.id.choose_pic);
            BackgroundImageHelper iconImg = new BackgroundImageHelper(remoteViews, R.id.icon_img);

            // ORing in 0xFF000000 drops the configured alpha, so 0x80336699 is drawn as
            // 0xFF336699.
            bgImg.setBackgroundColor(widgetContext.bgColor | 0xFF000000);
            iconImg.setBackgroundColor(widgetContext.textColor | 0xFF000000);

            chooseBtn.setOnClickPendingIntent(createClickIntent());

            return remoteViews;
        }

        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_picture_miui_new_image);

        RemoteViewHolder imgView = new BackgroundImageHelper(remoteViews, R.id.img_view);
        RemoteViewHolder randomClickLayout = new RemoteViewHolder(remoteViews, R.id.random_click_layout);
        RemoteViewHolder clickLayout = new RemoteViewHolder(remoteViews, R.id.click_layout);

        imgView.views.setImageViewBitmap(imgView.viewId, bitmap);

        // An empty click intent routes taps on this area back to onClick under
        // random_click_layout's id.
        randomClickLayout.views.setClickIntent(randomClickLayout.viewId, new Intent());

        // Hidden in one-file mode, where there is nothing to pick at random.
        randomClickLayout.setVisibility(PictureModeHelper.getMode(config) == PictureModeHelper.ONE_FILE ? View.GONE : View.VISIBLE);
        clickLayout.setVisibility(View.VISIBLE);

        String pkg = config.get("launch", String.class, null);
        // With no app to launch, outside the preview, the tap uses the default pending intent.
        // Otherwise the view gets its own click intent, dispatched by id in onClick.
        if (TextUtils.isEmpty(pkg) && !isPreview()) {
            clickLayout.setOnClickPendingIntent(createClickIntent());
        } else {
            clickLayout.views.setClickIntent(clickLayout.viewId, new Intent());
        }

        return remoteViews;
    }

    /**
     * Returns a bitmap of exactly the widget's pixel size, center-cropped first and then rounded
     * with the miui_widget_radius dimension. It returns null for an empty path or any load
     * failure. submit().get() blocks the calling thread until Glide finishes.
     */
    public final Bitmap loadImage(WidgetContext widgetContext, String absolutePath) {
        Logger.log("loadImage path=" + absolutePath);
        Point size = widgetContext.size;
        int widthPixels = size.x;
        int heightPixels = size.y;
        int radius = (int) widgetContext.context.getResources().getDimension(R.dimen.miui_widget_radius);
        try {
            if (TextUtils.isEmpty(absolutePath)) {
                return null;
            }
            return Glide.with(context).asBitmap().load(absolutePath)
                    .transform(new CenterCrop(), new RoundedCorners(radius))
                    .override(widthPixels, heightPixels).submit().get();
        } catch (Exception e) {
            // Failures are only logged; callers treat the null as no image.
            e.printStackTrace();
            return null;
        }
    }

}
