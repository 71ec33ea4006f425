/*
 * Builds a fixed 2x2 music widget that shows the current track of a chosen media app, a notched
 * circular cover, and play/pause and next controls. buildRemoteViews first fills in a default "not
 * running" state, then, when notification-listener access is granted and a package is configured,
 * reads that app's MediaController metadata and playback state. The cover is cached in a file and
 * the title in prefs, so a later build with no active session can still show the last track. In
 * day mode the blurred cover becomes the background and a Palette swatch picks the text colours.
 * mediaListener, which calls refresh, stays in the service's static listener list from onEnabled
 * until onDisabled.
 */
package com.jalnezo.widget.music;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.service.CommNotificationListenerService;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.comm.widget.sdk.dialogactivity.DialogActivity;
import com.jalnezo.jni.RaccoonComm;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.BlurTransformation;

import unnamed.WidgetConfig;
import unnamed.Logger;
import unnamed.ColorUtils;
import unnamed.WidgetLayoutUtils;
import unnamed.WidgetConstants;
import unnamed.CardRemoteViews;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.BackgroundImageHelper;
import unnamed.RemoteViewHolder;
import unnamed.MusicWidgetProvider;
import unnamed.ParentLayoutHelper;
import unnamed.TextHelper;
import unnamed.NotificationAccessActivity;
import unnamed.DrawableUtils;
import unnamed.ActivityUtils;
import unnamed.RemoteViewsResult;
import unnamed.ShapeVisibility;
import unnamed.BaseWidget;
import unnamed.WidgetContext;
import unnamed.WidgetPackage;
import unnamed.BoolConfigUtils;
import unnamed.WidgetCorner;

/**
 * Fixes the widget at 2x2 cells with resizing off in both directions, and binds it to
 * MusicWidgetProvider.
 */
@WidgetInfo(
        widgetId = 77,
        searchId = 1077,
        widgetName = "音乐小部件#2",
        widgetDescription = "",
        previewWidth = 2,
        previewHeight = 2,
        needWidth = 2,
        needHeight = 2,
        canHorResize = false,
        canVerResize = false)
@WidgetBinding(MusicWidgetProvider.class)
public class SquareMusicWidget extends BaseWidget {
    /**
     * Held in a field so the very object added in onEnabled is the one removed in onDisabled; a
     * fresh this::refresh at each call is not guaranteed to equal the registered one.
     */
    private final Runnable mediaListener = this::refresh;

    public SquareMusicWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    /**
     * The parent layout reacts only when access or a package is missing. The album opens the
     * access screen, shows the hint, or launches the app, in that order of checks. Play and next
     * go through sendMediaKey.
     */
    @Override
    public void onClick(Context context, Intent intent, int viewId) {
        // Read from the "launch_app_package_name" config key and may be null, which the
        // TextUtils.isEmpty checks below treat as "no app picked".
        String packageName = getConfig().get("launch_app_package_name", String.class, null);
        String designMusic = context.getString(R.string.design_music);
        if (viewId == R.id.parent_layout) {
            if (!ActivityUtils.isServiceEnabled(context, CommNotificationListenerService.class)) {
                showPermissionHint(context, designMusic);
            } else if (TextUtils.isEmpty(packageName)) {
                showPermissionHint(context, designMusic);
            }
        } else if (viewId == R.id.album) {
            if (!ActivityUtils.isServiceEnabled(context, CommNotificationListenerService.class)) {
                SDKFunctionActivity.start(this, context, NotificationAccessActivity.class, null);
            } else if (TextUtils.isEmpty(packageName)) {
                showPermissionHint(context, designMusic);
            } else {
                ActivityUtils.launchApp(context, packageName);
            }
        } else if (viewId == R.id.play_btn) {
            // Type 1 is mapped to KEYCODE_MEDIA_PLAY_PAUSE in sendMediaKey.
            sendMediaKey(context, packageName, 1);
        } else if (viewId == R.id.next_btn || viewId == R.id.next_wrap) {
            // The arrow and its wrapper share one action, type 2, which sendMediaKey turns into
            // KEYCODE_MEDIA_NEXT.
            sendMediaKey(context, packageName, 2);
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        // The listener list is static, so this registration must be paired with the removal in
        // onDisabled. Otherwise the list keeps referencing this instance.
        CommNotificationListenerService.listeners.add(mediaListener);
    }

    @Override
    public void onDisabled() {
        // The base class is disabled first, then the shared listener is dropped so the static list
        // no longer holds this widget.
        super.onDisabled();
        CommNotificationListenerService.listeners.remove(mediaListener);
    }

    /**
     * The picker preview is a static image chosen only by the night flag, with no live media data.
     */
    @Override
    public View createPreview(WidgetContext widgetContext) {
        ImageView view = new ImageView(widgetContext.context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(widgetContext.night ? R.drawable.appwidget_music_square_img_preview_night : R.drawable.appwidget_music_square_img_preview);
        return view;
    }

    /**
     * Every view gets a default value before any early branch, so each exit path (no access, no
     * package, no session) still yields a complete layout; later steps only override these
     * defaults.
     */
    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;

        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_music_square);
        ParentLayoutHelper parentLayout = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        RemoteViewHolder squareBg = new BackgroundImageHelper(remoteViews, R.id.square_bg);
        BackgroundImageHelper bgImg = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        TextHelper tips = new TextHelper(remoteViews, R.id.tips);
        RemoteViewHolder nextWrap = new RemoteViewHolder(remoteViews, R.id.next_wrap);
        BackgroundImageHelper nextShape = new BackgroundImageHelper(remoteViews, R.id.next_shape);
        TextHelper nextText = new TextHelper(remoteViews, R.id.next_text);
        BackgroundImageHelper nextIcon = new BackgroundImageHelper(remoteViews, R.id.next_icon);

        TextHelper title = new TextHelper(remoteViews, R.id.title);
        BackgroundImageHelper album = new BackgroundImageHelper(remoteViews, R.id.album);
        BackgroundImageHelper playBtn = new BackgroundImageHelper(remoteViews, R.id.play_btn);

        final boolean night = widgetContext.night;
        final int drawablePlay = night ? R.drawable.appwidget_music_square_ic_play_dark_24 : R.drawable.appwidget_music_square_ic_play_24;
        final int drawablePause = night ? R.drawable.appwidget_music_square_ic_pause_dark_24 : R.drawable.appwidget_music_square_ic_pause_24;

        // Defaults to true; in day mode it also forces the generated background bitmap to be
        // square.
        boolean showSquareBg = ShapeVisibility.getShapeVisible(config, true);
        String packageName = WidgetPackage.getAppPackage(config);

        int color = widgetContext.textColor;
        // Secondary text uses the same color with alpha capped at 0x99
        int txtColor = Color.alpha(color) > 0x99 ? (0x99 << 24) | (0x00ffffff & color) : color;

        String musicName = WidgetConstants.DEFAULT_VALUE;
        // Given in dp with a default of 15, and converted to pixels only on the day-mode cover
        // path.
        int radius = WidgetLayoutUtils.getRadius(config, 15);
        boolean showNextIcon = BoolConfigUtils.getBool(config, true);
        bgImg.apply(widgetContext);
        // apply drew the style's background alpha into the image itself
        bgImg.setAlpha(255);
        // The default of 51 is about 20% of 255.
        parentLayout.setBackgroundAlpha(WidgetCorner.getAlpha(config, 51));
        squareBg.setVisibility(showSquareBg ? View.VISIBLE : View.GONE);
        tips.setText(context.getString(R.string.paused));
        tips.setTextColor(txtColor);
        title.setText(context.getString(R.string.music_app_not_run));
        title.setTextColor(color);
        playBtn.setImageResource(drawablePlay);
        
        // When the next control is hidden its colours are not set here; the palette branch below
        // still respects this flag.
        if (showNextIcon) {
            nextWrap.setVisibility(View.VISIBLE);
            nextShape.setBackgroundResource(R.drawable.appwidget_music_square_selector_next_bg);
            nextText.setTextColor(txtColor);
            nextIcon.setTint(txtColor);
        } else {
            nextWrap.setVisibility(View.GONE);
        }

        // Set only once a cover bitmap is found; otherwise the default album icon is drawn at the
        // end.
        boolean hasAlbum = false;

        // Access is checked before the package, so no MediaController lookup happens without
        // listener permission.
        if (!ActivityUtils.isServiceEnabled(context, CommNotificationListenerService.class)) {
            title.setText(context.getString(R.string.not_music_permissions));
        } else if (TextUtils.isEmpty(packageName)) {
            title.setText(context.getString(R.string.please_pick_music_app));
        } else {
            File file = getCoverFile();

            // The controller, and so metadata and state, can be null; the null checks below fall
            // back to the cached title and cover.
            MediaController mediaController = CommNotificationListenerService.getMediaController(context, packageName);
            MediaMetadata metadata = mediaController == null ? null : mediaController.getMetadata();
            PlaybackState state = mediaController == null ? null : mediaController.getPlaybackState();

            Bitmap albumBmp = null;
            if (mediaController != null && metadata != null) {
                // Shown as "title - artist" and saved so a later build without a session can reuse
                // it.
                musicName = metadata.getString(MediaMetadata.METADATA_KEY_TITLE) + " - " + metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                prefs.put("current_music_title", musicName);
                title.setText(musicName);
                // Art is taken from ART, then ALBUM_ART, then DISPLAY_ICON, whichever is first
                // non-null.
                albumBmp = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
                if (albumBmp == null) {
                    albumBmp = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                }
                if (albumBmp == null) {
                    albumBmp = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
                }

                // The cache file always follows the current track; deleting it stops a track
                // without art from later showing an older cover.
                if (albumBmp != null) {
                    UsageStatsUtils.saveBitmap(file, albumBmp);
                } else {
                    Logger.log("album is null");
                    UsageStatsUtils.deleteBitmap(file);
                }
            } else {
                // No live metadata: fall back to the last saved title, or the "not running" text,
                // plus the cached cover if any.
                title.setText(prefs.getString("current_music_title", context.getString(R.string.music_app_not_run)));
                albumBmp = UsageStatsUtils.loadBitmap(file);
            }

            // Only STATE_PLAYING shows the pause icon and "playing"; any other state, or no state,
            // counts as paused.
            if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
                tips.setText(context.getString(R.string.playing));
                playBtn.setImageResource(drawablePause);
            } else {
                tips.setText(context.getString(R.string.paused));
            }

            int radiusPx;
            Bitmap blurBitmap = null;

            if (albumBmp != null) {
                hasAlbum = true;
                // submit().get() blocks until Glide finishes the blur with radius 100, so this
                // build runs synchronously.
                try {
                    blurBitmap = Glide.with(context)
                            .asBitmap()
                            .load(albumBmp)
                            .transform(new BlurTransformation(100))
                            .submit()
                            .get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    // a cover that can't be blurred is used as it is
                    blurBitmap = albumBmp;
                }

                // The circle uses the sharp original cover, not the blurred copy.
                album.setImageBitmap(makeCircleBitmap(albumBmp));

                // Night mode keeps the default background and text colours; only day mode derives
                // them from the cover.
                if (!widgetContext.night) {
                    int grey = ColorUtils.enhanceGreyColor(RaccoonComm.getGrey(blurBitmap));

                    Point widgetSize = widgetContext.size;
                    // Example: a 300x150 widget with the square background on yields a 150x150
                    // bitmap; with it off, 300x150.
                    int minWidth = Math.min(widgetSize.x, widgetSize.y);
                    int sWidth = widgetSize.x;
                    int sHeight = widgetSize.y;

                    if (showSquareBg) {
                        sWidth = minWidth;
                        sHeight = minWidth;
                    }
                    radiusPx = ActivityUtils.dpToPx(context, radius);

                    // Alpha 153 (60%) lets the grey fill drawn first show through the blurred
                    // cover, softening the background.
                    Paint paint = new Paint();
                    paint.setAlpha(153);
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    // The composite has the blurred cover's size and is only fitted to the widget
                    // in the next step.
                    Bitmap bmp = Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(bmp);
                    canvas.drawColor(grey);
                    canvas.drawBitmap(blurBitmap, new Matrix(), paint);

                    // Center-crops to the widget size, then rounds the corners by radiusPx; if
                    // Glide fails, the unscaled composite is used.
                    try {
                        bmp = Glide.with(context)
                                .asBitmap()
                                .load(bmp)
                                .override(sWidth, sHeight)
                                .transform(
                                        new CenterCrop(),
                                        new RoundedCorners(radiusPx))
                                .submit()
                                .get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Clears any tint and restores full alpha so the composite bitmap shows its
                    // own colours.
                    bgImg.setTint(Color.TRANSPARENT);
                    bgImg.setAlpha(255);
                    bgImg.setImageBitmap(bmp);

                    // Only the top half of the blurred cover feeds the palette.
                    Palette.Builder builder = new Palette.Builder(blurBitmap);
                    builder.setRegion(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight() / 2);

                    Palette palette = builder.generate();

                    // Swatch order is vibrant, dark vibrant, light vibrant, muted, dark muted,
                    // then the first swatch of any kind; it stays null only when the palette found
                    // none.
                    Palette.Swatch swatchVibrant = palette.getVibrantSwatch();
                    if (swatchVibrant == null) {
                        swatchVibrant = palette.getDarkVibrantSwatch();
                    }
                    if (swatchVibrant == null) {
                        swatchVibrant = palette.getLightVibrantSwatch();
                    }
                    if (swatchVibrant == null) {
                        swatchVibrant = palette.getMutedSwatch();
                    }
                    if (swatchVibrant == null) {
                        swatchVibrant = palette.getDarkMutedSwatch();
                    }
                    if (swatchVibrant == null) {
                        if (palette.getSwatches().size() > 0) {
                            swatchVibrant = palette.getSwatches().get(0);
                        }
                    }

                    int titleColor = 0;
                    int contentColor = 0;
                    if (swatchVibrant != null) {
                        int rgb = swatchVibrant.getTitleTextColor();
                        titleColor = rgb;
                        // A white title colour with partial alpha, such as 0xB3FFFFFF, is forced to
                        // 0xFFFFFFFF; every other colour keeps its swatch alpha.
                        if (Color.red(rgb) == 255 && Color.green(rgb) == 255 && Color.blue(rgb) == 255) {
                            titleColor = Color.WHITE;
                        }

                        // The body colour goes to the secondary texts and to the next icon when
                        // that control is shown.
                        contentColor = swatchVibrant.getBodyTextColor();
                        tips.setTextColor(contentColor);
                        title.setTextColor(titleColor);

                        if (showNextIcon) {
                            nextText.setTextColor(contentColor);
                            nextIcon.setTint(contentColor);
                        }
                    } else {
                        // With no swatch every text turns white, including the next views even
                        // when their wrapper is hidden.
                        tips.setTextColor(Color.WHITE);
                        title.setTextColor(Color.WHITE);
                        nextText.setTextColor(Color.WHITE);
                        nextIcon.setTint(Color.WHITE);
                    }
                }
            }
        }

        if (!hasAlbum) {
            // The default icon goes through the same notched-circle step as a real cover.
            album.setImageBitmap(makeCircleBitmap(DrawableUtils.toBitmap(context.getDrawable(R.drawable.appwidget_music_square_ic_album))));
        }

        // In preview each clickable view gets a plain Intent instead of a pending intent.
        if (isPreview()) {
            parentLayout.views.setClickIntent(parentLayout.viewId, new Intent());
            album.views.setClickIntent(album.viewId, new Intent());
            playBtn.views.setClickIntent(playBtn.viewId, new Intent());
            nextWrap.views.setClickIntent(nextWrap.viewId, new Intent());
        } else {
            boolean enabled = ActivityUtils.isServiceEnabled(context, CommNotificationListenerService.class);
            // The parent layout always routes through createClickIntent, whatever the access
            // state.
            parentLayout.setOnClickPendingIntent(createClickIntent());

            if (!enabled) {
                // Without access, each control opens NotificationAccessActivity directly.
                album.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, NotificationAccessActivity.class));
                playBtn.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, NotificationAccessActivity.class));
                nextWrap.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, NotificationAccessActivity.class));
            } else if (TextUtils.isEmpty(packageName)) {
                // With access but no package, controls route through createClickIntent, the same
                // route the parent layout uses.
                album.setOnClickPendingIntent(createClickIntent());
                playBtn.setOnClickPendingIntent(createClickIntent());
                nextWrap.setOnClickPendingIntent(createClickIntent());
            } else {
                // With access and a package, each control gets a plain Intent, as in preview.
                album.views.setClickIntent(album.viewId, new Intent());
                playBtn.views.setClickIntent(playBtn.viewId, new Intent());
                nextWrap.views.setClickIntent(nextWrap.viewId, new Intent());
            }
        }
        return remoteViews;
    }

    /**
     * Type 0 sends previous, 1 play/pause and 2 next; any other type does nothing. With no
     * controller for the package the app is launched instead. Missing access here opens a dialog
     * via DialogActivity, unlike the album click in onClick, which uses SDKFunctionActivity.
     */
    public final void sendMediaKey(Context context, String packageName, int type) {
        if (!ActivityUtils.isServiceEnabled(context, CommNotificationListenerService.class)) {
            DialogActivity.startDialogFragment(context, NotificationAccessActivity.class);
        } else if (TextUtils.isEmpty(packageName)) {
            showPermissionHint(context, context.getString(R.string.design_music));
        } else {
            MediaController mediaController = CommNotificationListenerService.getMediaController(context, packageName);
            if (mediaController != null) {
                switch (type) {
                    case 0:
                        Logger.log("sendMediaButtonKey KEYCODE_MEDIA_PREVIOUS");
                        CommNotificationListenerService.dispatchMediaKey(mediaController, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                        break;

                    case 1:
                        Logger.log("sendMediaButtonKey KEYCODE_MEDIA_PLAY_PAUSE");
                        CommNotificationListenerService.dispatchMediaKey(mediaController, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                        break;
                    case 2:
                        Logger.log("sendMediaButtonKey KEYCODE_MEDIA_NEXT");
                        CommNotificationListenerService.dispatchMediaKey(mediaController, KeyEvent.KEYCODE_MEDIA_NEXT);
                        break;
                    default:
                        break;
                }

            } else {
                ActivityUtils.launchApp(context, packageName);
            }
        }
    }

    /**
     * Size is the shorter side, capped at 80 dp; e.g. a 500x400 cover at density 3 gives min 400,
     * capped to 240 px. Non-square covers are circle-cropped by Glide to size x size, while square
     * covers are only scaled by the matrix.
     */
    public final Bitmap makeCircleBitmap(Bitmap originalAlbum) {
        int size = Math.min(originalAlbum.getWidth(), originalAlbum.getHeight());
        if (size > ActivityUtils.dpToPx(context, 80.0F)) {
            size = ActivityUtils.dpToPx(context, 80.0F);
        }
        Bitmap bmp = null;

        if (originalAlbum.getWidth() != originalAlbum.getHeight()) {
            try {
                bmp = Glide.with(context)
                        .asBitmap()
                        .load(originalAlbum)
                        .override(size)
                        .transform(new CircleCrop())
                        .submit()
                        .get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                // a cover that can't be cropped is shown as it is
                return originalAlbum;
            }
        } else {
            bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            Matrix matrix = new Matrix();
            matrix.preScale((float) size / originalAlbum.getWidth(), (float) size / originalAlbum.getHeight());
            canvas.drawBitmap(originalAlbum, matrix, new Paint());
        }

        // Cut a circular hole on the right edge of the cover
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // With SRC_OUT the painted circle clears the cover's opaque pixels it covers, leaving a
        // transparent hole.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        Canvas canvas = new Canvas(bmp);
        // For size 240 the centre is (240, 151.2) and the radius 72, so the hole spans x 168 to
        // 240 on the right edge, a little below the middle.
        canvas.drawCircle(size, 0.63f * size, 0.3f * size, paint);

        // Blur radius scales with the bitmap, e.g. 240 / 8 = 30; if Glide fails, the notched but
        // unblurred bitmap is returned.
        try {
            bmp = Glide.with(context)
                    .asBitmap()
                    .load(bmp)
                    .transform(new BlurTransformation(size / 8))
                    .submit()
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        return bmp;
    }
}
