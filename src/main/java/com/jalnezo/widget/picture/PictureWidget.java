/*
 * Shows a home-screen picture, either one configured image file or a random image from a
 * configured folder, depending on PictureModeHelper's mode. buildRemoteViews resolves the
 * "picture" config value to a path. In folder mode it lists the folder's images through
 * listImagesInFolder, and it decodes the chosen file with loadBitmap, which resizes and rounds it
 * through Glide while blocking the caller. With no bitmap it falls back to a layout with a choose
 * button; otherwise it shows the image with click areas. onClick handles those areas by view id,
 * launching the "launch" target, calling openRandomPicture, or calling openDefault.
 */
package com.jalnezo.widget.picture;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.BackgroundImageHelper;
import unnamed.CardRemoteViews;
import unnamed.ColorHelper;
import unnamed.ParentLayoutHelper;
import unnamed.WidgetShapeUtils;
import unnamed.ActivityUtils;
import unnamed.Logger;
import unnamed.PictureModeHelper;
import unnamed.PictureScaleHelper;
import unnamed.PictureWidgetProvider;
import unnamed.RemoteViewHolder;
import unnamed.RemoteViewsResult;
import unnamed.Utils;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;
import unnamed.WidgetViewUtils;
import unnamed.BaseWidget;
import unnamed.WidgetContext;

@WidgetInfo(
        widgetId = 50,
        widgetName = "桌面图片",
        needHeight = 2,
        needWidth = 2,
        previewHeight = 2,
        previewWidth = 2,
        widgetDescription = "",
        searchId = 1050
)
@WidgetBinding(PictureWidgetProvider.class)
public class PictureWidget extends BaseWidget {

    public PictureWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        WidgetConfig config = getConfig();
        // A tap on click_layout does nothing unless a non-empty "launch" value is configured.
        if (viewId == R.id.click_layout) {
            String launch = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(launch))
                ActivityUtils.launchApp(context, launch);
        } else if (viewId == R.id.random_click_layout) {
            // random_click_layout is made visible only in folder mode by buildRemoteViews, so this
            // branch is reached only from a folder-mode widget.
            openRandomPicture();
        } else if (viewId == R.id.choose_pic) {
            // choose_pic exists only in the fallback layout that buildRemoteViews uses when no
            // bitmap could be loaded.
            openDefault(context, null);
        }
    }

    @Override
    public View createPreview(WidgetContext wContext) {
        // The preview ignores wContext and its config, and always shows the bundled drawable
        // cropped to fill.
        ImageView view = new ImageView(UsageStatsUtils.getAppContext());
        view.setImageResource(R.drawable.appwidget_picture_img_dw_bg);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext wContext) {
        final WidgetConfig config = wContext.config;
        File primaryPicturesDir = getPictureDirectory();
        String pictureFilepath;
        int mode = PictureModeHelper.getMode(config);
        if (mode == PictureModeHelper.ONE_FILE) {
            String path = config.get("picture", String.class, null);
            // A null, empty, missing or non-regular path falls back to a file named "picture"
            // inside the picture directory, for example <dir>/picture; if that cannot be decoded
            // either, loadBitmap returns null.
            if (TextUtils.isEmpty(path) || !new File(path).exists() || !new File(path).isFile()) {
                pictureFilepath = Utils.concat(new StringBuilder(primaryPicturesDir.getAbsolutePath()),
                        File.separator, "picture");
            } else {
                pictureFilepath = path;
            }
        } else {
            // Folder mode takes the value unchecked; a null value makes new File throw
            // NullPointerException, which the catch below logs, leaving bitmap null.
            pictureFilepath = config.get("picture", String.class, null);
        }
        Bitmap bitmap = null;
        if (PictureModeHelper.getMode(config) == PictureModeHelper.ONE_FILE) {
            bitmap = loadBitmap(wContext, pictureFilepath);
        } else {
            try {
                List<String> imgFiles = listImagesInFolder(new File(pictureFilepath));
                // The size check is needed because Random.nextInt(0) throws. An empty folder
                // leaves bitmap null.
                if (imgFiles.size() > 0) {
                    Random random = new Random();
                    // Each rebuild draws a fresh index in [0, size), so with 5 images any of 0..4
                    // can show and the picture can change on every update.
                    int i = random.nextInt(imgFiles.size());
                    String path = imgFiles.get(i);
                    bitmap = loadBitmap(wContext, path);
                }
            } catch (Exception e) {
                Logger.error(WidgetViewUtils.buildErrorLog(e, "文件夹模式下加载 error:").append(e.getMessage()).toString());
            }
        }
        // A null bitmap, whether from a failed decode, an empty folder or a caught exception,
        // selects the default layout.
        if (bitmap == null) {
            CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_picture_image_default);
            BackgroundImageHelper bgImageView = new BackgroundImageHelper(remoteViews, R.id.bg_img);

            RemoteViewHolder chooseBtn = new RemoteViewHolder(remoteViews, R.id.choose_pic);
            BackgroundImageHelper iconImage = new BackgroundImageHelper(remoteViews, R.id.icon_img);

            bgImageView.setBackgroundResource(ColorHelper.getBgResource(WidgetLayoutUtils.getRadius(config, 15)));
            // OR-ing with 0xFF000000 forces full opacity, so a configured 0x80FF0000 is drawn as
            // 0xFFFF0000.
            bgImageView.setBackgroundColor(wContext.bgColor | 0xFF000000);
            iconImage.setBackgroundColor(wContext.textColor | 0xFF000000);
            // The preview gets an empty intent instead of a pending intent from createClickIntent.
            if (isPreview()) {
                chooseBtn.views.setClickIntent(chooseBtn.viewId, new Intent());
            } else {
                chooseBtn.setOnClickPendingIntent(createClickIntent());
            }
            return remoteViews;
        } else {
            CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_picture_new_image);
            ParentLayoutHelper picContent = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
            RemoteViewHolder imgView = new BackgroundImageHelper(remoteViews, R.id.img_view);
            RemoteViewHolder randomClickLayout = new RemoteViewHolder(remoteViews, R.id.random_click_layout);
            RemoteViewHolder clickLayout = new RemoteViewHolder(remoteViews, R.id.click_layout);

            picContent.applySize(wContext.size, wContext.config, false);
            imgView.views.setImageViewBitmap(imgView.viewId, bitmap);

            // Both click areas get empty intents, and onClick tells them apart by viewId.
            randomClickLayout.views.setClickIntent(randomClickLayout.viewId, new Intent());

            // The random-image area is hidden in single-file mode, where there is nothing to pick
            // from.
            randomClickLayout.setVisibility(PictureModeHelper.getMode(config) == PictureModeHelper.ONE_FILE ? View.GONE : View.VISIBLE);
            clickLayout.setVisibility(View.VISIBLE);

            clickLayout.views.setClickIntent(clickLayout.viewId, new Intent());
            return remoteViews;
        }
    }

    /**
     * Asks MediaStore for image paths that start with the folder path through a LIKE prefix, then
     * keeps only direct children. A null cursor makes moveToNext throw, and the exception reaches
     * the caller.
     */
    public final List<String> listImagesInFolder(File imagesFolder) throws Exception {
        String[] projection = {MediaStore.Images.Media.DATA};
        String selection = "(" + MediaStore.Images.Media.DATA + " like ?)";
        String[] selectionArgs = {imagesFolder.getAbsolutePath() + "%"};

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
        );

        List<String> imagePaths = new ArrayList<>();

        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

            // Only keep files directly inside the folder, not in subfolders
            String relativePath = path.replace(imagesFolder.getAbsolutePath() + File.separator, "");
            // With folder /sdcard/Pics, "/sdcard/Pics/a.jpg" becomes "a.jpg" and is kept, while
            // "/sdcard/Pics/sub/b.jpg" becomes "sub/b.jpg" and is dropped. "/sdcard/Pics2/c.jpg"
            // also matches the LIKE prefix, but replace finds nothing to strip, so the full path
            // still holds separators and is dropped.
            if (!relativePath.contains(File.separator)) {
                imagePaths.add(path);
            }
        }
        // 关闭 cursor
        cursor.close();
        return imagePaths;
    }

    /**
     * submit().get() blocks until Glide finishes decoding, and Glide rejects that call on the main
     * thread, so this runs on a worker thread. Failures are logged and give null.
     */
    public final Bitmap loadBitmap(WidgetContext wContext, String path) {
        Logger.log("loadImage path=" + path);
        final WidgetConfig config = wContext.config;
        Point point = wContext.size;
        int width = point.x;
        int height = point.y;
        int radiusDp = WidgetLayoutUtils.getRadius(config, 15);
        int radius = ActivityUtils.dpToPx(context, radiusDp);
        int imageScale = PictureScaleHelper.getScaleType(config);
        // Square shapes shrink to the shorter side, so 400x300 becomes 300x300, and they force
        // CENTER_CROP so the square is filled.
        if (WidgetShapeUtils.isSquare(config)) {
            width = Math.min(width, height);
            height = width;
            imageScale = ImageView.ScaleType.CENTER_CROP.ordinal();
        }
        List<BitmapTransformation> transformations = new ArrayList<>();
        // 选择裁剪类型
        if (imageScale == ImageView.ScaleType.FIT_CENTER.ordinal()) {
            transformations.add(new FitCenter());
        } else {
            transformations.add(new CenterCrop());
        }

        // A zero radius adds no corner transformation, so the bitmap keeps square corners.
        if (radius != 0) {
            transformations.add(new RoundedCorners(radius));
        }

        Bitmap result = null;

        // An empty path returns null without calling Glide.
        if (!TextUtils.isEmpty(path)) {
            try {
                result = Glide.with(context).asBitmap().load(path)
                        .transform(transformations.toArray(new BitmapTransformation[0]))
                        .override(width, height).submit().get();
            } catch (Exception e) {
                Logger.error(WidgetViewUtils.buildErrorLog(e, "loadImage error ").append(e.getMessage()).toString());
            }
        }
        return result;
    }
}
