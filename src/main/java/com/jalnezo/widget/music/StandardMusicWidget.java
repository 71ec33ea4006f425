/*
 * Builds and handles a 4×2 music widget that shows the track, cover and play state of the media
 * session in a chosen player app, and forwards taps to that app. buildRemoteViews first fills
 * every view with defaults, then overwrites them from the live MediaController or, when there is
 * none, from the title, artist and cover cached by an earlier build. onClick and
 * sendTransportCommand check notification-listener access and the configured package in the same
 * order that buildRemoteViews uses to pick click targets. mediaListener is put into a static
 * collection in onEnabled and must be taken out in onDisabled.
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
import android.graphics.drawable.Drawable;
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

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.service.CommNotificationListenerService;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.comm.widget.sdk.dialogactivity.DialogActivity;
import com.jalnezo.jni.RaccoonComm;
import com.xxxlin.core.utils.ToastUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.WidgetConfig;
import unnamed.DrawableUtils;
import unnamed.Logger;
import unnamed.ColorUtils;
import unnamed.ParentLayoutHelper;
import unnamed.WidgetLayoutUtils;
import unnamed.CardRemoteViews;
import unnamed.WidgetInfo;
import unnamed.WidgetBinding;
import unnamed.BackgroundImageHelper;
import unnamed.MusicWidgetService;
import unnamed.RemoteViewsResult;
import unnamed.TextHelper;
import unnamed.RemoteViewHolder;
import unnamed.WidgetCorner;
import unnamed.NotificationAccessActivity;
import unnamed.BaseWidget;
import unnamed.WidgetContext;
import unnamed.BoolConfigUtils;
import unnamed.ActivityUtils;

/**
 * 标准音乐
 */
@WidgetInfo(widgetId = 78, needWidth = 4, needHeight = 2, widgetName = "音乐小部件#1",
        widgetDescription = "", previewWidth = 4, previewHeight = 2, searchId = 1078)
@WidgetBinding(MusicWidgetService.class)
public class StandardMusicWidget extends BaseWidget {
    /**
     * Held in a field so that onDisabled removes the same Runnable instance that onEnabled added;
     * a fresh method reference would not match in the collection's remove call.
     */
    private final Runnable mediaListener = this::refresh;

    public StandardMusicWidget(Context context, int id) {
        super(context, id);
    }

    /**
     * Checks run in a fixed order: notification-listener access first, then whether a player
     * package is configured. The whole-card tap only ever opens the access screen or the app-pick
     * hint. With access granted and a package set, it does nothing. The album tap does the same
     * checks, then launches the chosen app.
     */
    @Override
    public void onClick(final Context context, Intent intent, int clickViewId) {
        WidgetConfig config = getConfig();
        final String packageName = config.get("launch_app_package_name", String.class, null);
        String musicApp = context.getString(R.string.design_music);
        if (clickViewId == R.id.parent_click) {
            if (!ActivityUtils.isServiceEnabled(this.context, CommNotificationListenerService.class)) {
                SDKFunctionActivity.start(this, context, NotificationAccessActivity.class, null);
            } else if (TextUtils.isEmpty(packageName)) {
                showPermissionHint(context, musicApp);
            }
        } else if (clickViewId == R.id.album) {
            if (!ActivityUtils.isServiceEnabled(this.context, CommNotificationListenerService.class)) {
                SDKFunctionActivity.start(this, context, NotificationAccessActivity.class, null);
            } else if (TextUtils.isEmpty(packageName)) {
                showPermissionHint(context, musicApp);
            } else {
                ActivityUtils.launchApp(context, packageName);
            }
        } else if (clickViewId == R.id.prev_btn) {
            // Command codes 0, 1 and 2 mean previous, play/pause and next, matching the switch in
            // sendTransportCommand.
            sendTransportCommand(context, packageName, 0);
        } else if (clickViewId == R.id.play_btn) {
            sendTransportCommand(context, packageName, 1);
        } else if (clickViewId == R.id.next_btn) {
            sendTransportCommand(context, packageName, 2);
        }
    }

    /**
     * Sends one media key to the player's session: cmd 0 is previous, 1 is play/pause, 2 is next,
     * and any other value sends nothing. With no listener access it opens the access screen as a
     * dialog. With no package it shows a toast plus the pick hint. If the service has no
     * controller for the package, the app is launched instead of sending a key.
     */
    public final void sendTransportCommand(Context context, String packageName, int cmd) {
        if (!ActivityUtils.isServiceEnabled(this.context, CommNotificationListenerService.class)) {
            DialogActivity.startDialogFragment(context, NotificationAccessActivity.class);
        } else if (TextUtils.isEmpty(packageName)) {
            ToastUtils.show(R.string.please_pick_music_app);
            showPermissionHint(context, context.getString(R.string.design_music));
        } else {
            MediaController controller = CommNotificationListenerService.getMediaController(context, packageName);
            if (controller != null) {
                switch (cmd) {
                    case 0:
                        Logger.log("sendMediaButtonKey KEYCODE_MEDIA_PREVIOUS");
                        CommNotificationListenerService.dispatchMediaKey(controller, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                        break;
                    case 1:
                        Logger.log("sendMediaButtonKey KEYCODE_MEDIA_PLAY_PAUSE");
                        CommNotificationListenerService.dispatchMediaKey(controller, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                        break;
                    case 2:
                        Logger.log("sendMediaButtonKey KEYCODE_MEDIA_NEXT");
                        CommNotificationListenerService.dispatchMediaKey(controller, KeyEvent.KEYCODE_MEDIA_NEXT);
                        break;
                }
            } else {
                ActivityUtils.launchApp(context, packageName);
            }
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        // Registration here must be paired with the removal in onDisabled. Otherwise the static
        // collection keeps this widget after it is gone.
        CommNotificationListenerService.listeners.add(mediaListener);
    }

    @Override
    public void onDisabled() {
        // The base cleanup runs before the listener removal, so refresh stays registered until the
        // superclass has finished.
        super.onDisabled();
        CommNotificationListenerService.listeners.remove(mediaListener);
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The preview is only a static picture for day or night mode; no media session is read.
        ImageView view = new ImageView(widgetContext.context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageResource(widgetContext.night ? R.drawable.appwidget_music_standard_img_preview_night : R.drawable.appwidget_music_standard_img_preview);
        return view;
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        // Each helper below wraps one view id of the same CardRemoteViews, so every setter writes
        // into the single RemoteViews object that is returned at the end.
        CardRemoteViews remoteViews = new CardRemoteViews(this, R.layout.appwidget_music_standard);
        ParentLayoutHelper parentLayout = new ParentLayoutHelper(remoteViews, R.id.parent_layout);
        BackgroundImageHelper bg = new BackgroundImageHelper(remoteViews, R.id.bg_img);
        RemoteViewHolder parentClick = new RemoteViewHolder(remoteViews, R.id.parent_click);
        BackgroundImageHelper album = new BackgroundImageHelper(remoteViews, R.id.album);
        BackgroundImageHelper appIcon = new BackgroundImageHelper(remoteViews, R.id.app_icon_img);
        TextHelper tips = new TextHelper(remoteViews, R.id.tips);
        TextHelper songName = new TextHelper(remoteViews, R.id.song_name);
        TextHelper artist = new TextHelper(remoteViews, R.id.artist);
        BackgroundImageHelper prevBtn = new BackgroundImageHelper(remoteViews, R.id.prev_btn);
        BackgroundImageHelper playBtn = new BackgroundImageHelper(remoteViews, R.id.play_btn);
        BackgroundImageHelper nextBtn = new BackgroundImageHelper(remoteViews, R.id.next_btn);
        int textColor = widgetContext.textColor;
        int secondTextColor = textColor;
        // Secondary text is dimmed only when the main color is more opaque than 60% (alpha above
        // 153). Its alpha is then set to 0x99 and the RGB is kept. For example, 0xFF202020 becomes
        // 0x99202020, while 0x80202020 stays as it is.
        if (Color.alpha(textColor) > 255 * 0.6f) {
            secondTextColor = 0x99 << 24 | (textColor & 0x00FFFFFF);
        }
        String packageName = config.get("launch_app_package_name", String.class, null);
        boolean isShowAppIcon = BoolConfigUtils.isShowAppIcon(config, true);
        int radius = WidgetLayoutUtils.getRadius(config, 15);
        // Target background ratio of 2.125, used later to fit the blurred backdrop inside the
        // widget size.
        float aspectRatio = 340f / 160f;
        // Defaults come first: a play icon, a "paused" tip, a "not running" title and an empty
        // artist. Every later branch only overwrites some of them, so a path that fails or is
        // skipped still shows a complete card.
        bg.apply(widgetContext);
        parentLayout.setBackgroundAlpha(WidgetCorner.getAlpha(config, 51));
        appIcon.setTint(textColor);
        appIcon.setImageBitmap(null);
        playBtn.setImageResource(R.drawable.appwidget_music_standard_ic_play);
        playBtn.setTint(textColor);
        prevBtn.setTint(textColor);
        nextBtn.setTint(textColor);
        tips.setText(context.getString(R.string.paused));
        tips.setTextColor(secondTextColor);
        songName.setText(context.getString(R.string.music_app_not_run));
        songName.setTextColor(textColor);
        artist.views.setTextViewText(artist.viewId, "");
        artist.setTextColor(secondTextColor);
        // A null or unknown package makes getApplicationIcon throw. The exception is swallowed, so
        // the icon stays cleared by the setImageBitmap(null) above.
        if (isShowAppIcon) {
            try {
                Drawable drawable = context.getPackageManager().getApplicationIcon(packageName);
                appIcon.setVisibility(View.VISIBLE);
                appIcon.setLevel(0);
                appIcon.setAlpha(255);
                appIcon.setImageBitmap(DrawableUtils.toBitmap(drawable));
            } catch (Exception e) {
            }
        } else {
            appIcon.setVisibility(View.GONE);
        }


        // The title doubles as the status line. It shows missing access or a missing player choice
        // before any media data is read, and in those cases the cover and custom colors are
        // skipped.
        if (!ActivityUtils.isServiceEnabled(context, CommNotificationListenerService.class)) {
            songName.setText(context.getString(R.string.not_music_permissions));
        } else if (TextUtils.isEmpty(packageName)) {
            songName.setText(context.getString(R.string.please_pick_music_app));
        } else {
            //信息保存到SP文件
            File albumFile = getCoverFile();
            // The controller may be null when the player has no active session. Metadata and state
            // are then also null, so the fallback branch below is used.
            MediaController mediaController = CommNotificationListenerService.getMediaController(context, packageName);
            MediaMetadata metadata = mediaController == null ? null : mediaController.getMetadata();
            PlaybackState pbState = mediaController == null ? null : mediaController.getPlaybackState();
            Bitmap bitmap = null;
            if (mediaController != null && metadata != null) {
                String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                String subtitle = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                // Title and artist are written to prefs on every successful read, so a later build
                // with no session can still show the last track.
                prefs.put("current_music_title", title);
                prefs.put("current_music_artist", subtitle);
                songName.setText(title);
                artist.setText(subtitle);
                // Cover lookup tries ART, then ALBUM_ART, then DISPLAY_ICON. The first non-null
                // bitmap wins.
                bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);

                if (bitmap == null) {
                    bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                }

                if (bitmap == null) {
                    bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
                }

                // The cover file mirrors the current metadata. It is overwritten when a cover
                // exists and deleted when none does, so the fallback branch never loads a cover
                // from an older track.
                if (bitmap != null) {
                    UsageStatsUtils.saveBitmap(albumFile, bitmap);
                } else {
                    UsageStatsUtils.deleteBitmap(albumFile);
                }
            } else {
                // With no live metadata, the cached title, artist and cover are used. The defaults
                // cover the case where nothing was cached yet.
                songName.setText(prefs.getString("current_music_title", context.getString(R.string.music_app_not_run)));
                artist.setText(prefs.getString("current_music_artist", ""));
                bitmap = UsageStatsUtils.loadBitmap(albumFile);
            }

            // Only STATE_PLAYING switches to the pause icon. Buffering, stopped or a null state
            // keep the default play icon.
            if (pbState != null && pbState.getState() == PlaybackState.STATE_PLAYING) {
                tips.setText(context.getString(R.string.playing));
                playBtn.setImageResource(R.drawable.appwidget_music_standard_ic_pause);
            } else {
                tips.setText(context.getString(R.string.paused));
            }

            if (bitmap != null) {
                Bitmap albumBitmap = bitmap;
                try {
                    // The cover is cut to a square of its shorter side, with corners rounded by
                    // one sixteenth of it. For example, a 512×400 bitmap becomes 400×400 with a 25
                    // px radius. Glide's submit().get() blocks the calling thread until the
                    // transform finishes. On failure the untransformed cover is shown.
                    int size = Math.min(albumBitmap.getWidth(), albumBitmap.getHeight());
                    albumBitmap = Glide.with(context).asBitmap().load(albumBitmap).override(size).transform(new CenterCrop(), new RoundedCornersTransformation(size / 16, 0)).submit().get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                album.setImageBitmap(albumBitmap);

                // Blurred backdrop and cover-derived colors apply only in day mode. At night the
                // background set by bg.apply and the default text and tint colors stay in place.
                if (!widgetContext.night) {
                    Bitmap blurBitmap = null;
                    try {
                        blurBitmap = Glide.with(context).asBitmap().load(bitmap).transform(new BlurTransformation(100)).submit().get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                        // a cover that can't be blurred is used as it is
                        blurBitmap = bitmap;
                    }
                    // The grey value from the blurred cover is passed through
                    // ColorUtils.enhanceGreyColor to get the fill color drawn under the blur.
                    int grey = RaccoonComm.getGrey(blurBitmap);
                    int color = ColorUtils.enhanceGreyColor(grey);
                    Point outSize = widgetContext.size;
                    int width = outSize.x;
                    int height = outSize.y;
                    // Shrinks one side so the backdrop keeps the 2.125 ratio inside the widget.
                    // For example, 800×300 (ratio 2.67) gives width 300×2.125 = 637, and 600×400
                    // (ratio 1.5) gives height 600/2.125 = 282.
                    if (width / (height * 1f) < aspectRatio) {
                        height = (int) (width / aspectRatio);
                    } else {
                        width = (int) (height * aspectRatio);
                    }
                    Point drawBitmapSize = new Point(width, height);
                    int maxWidth = drawBitmapSize.x;
                    int maxHeight = drawBitmapSize.y;
                    int radiusPx = ActivityUtils.dpToPx(context, radius);
                    Paint paint = new Paint();
                    // Drawing the blur at alpha 153 over a solid fill lets about 40% of the fill
                    // color show through the cover.
                    paint.setAlpha(153);
                    paint.setAntiAlias(true);//是指使用抗锯齿功能
                    paint.setDither(true);//防抖动
                    // The layered bitmap has the blurred bitmap's own size; it is only scaled and
                    // cropped to the fitted width and height in the Glide call below. If that call
                    // fails, the unscaled layered bitmap is used.
                    Bitmap newBlurBitmap = Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(newBlurBitmap);
                    canvas.drawColor(color);
                    canvas.drawBitmap(blurBitmap, new Matrix(), paint);
                    try {
                        newBlurBitmap = Glide.with(context).asBitmap().load(newBlurBitmap).override(maxWidth, maxHeight).transform(new CenterCrop(), new ColorFilterTransformation(radiusPx)).submit().get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Level and alpha are reset before the new image is set, so values left from
                    // earlier builds do not carry over.
                    bg.setLevel(0);
                    bg.setAlpha(255);
                    bg.setImageBitmap(newBlurBitmap);

                    // The palette comes from the blurred cover, so the text colors follow the
                    // backdrop that is actually shown. Swatches are tried as vibrant, dark
                    // vibrant, light vibrant, muted, dark muted, then the first swatch found.
                    // White is used only when the palette has no swatch at all.
                    Palette palette = new Palette.Builder(blurBitmap).generate();
                    Palette.Swatch swatch = palette.getVibrantSwatch();
                    if (swatch == null) {
                        swatch = palette.getDarkVibrantSwatch();
                    }
                    if (swatch == null) {
                        swatch = palette.getLightVibrantSwatch();
                    }
                    if (swatch == null) {
                        swatch = palette.getMutedSwatch();
                    }
                    if (swatch == null) {
                        swatch = palette.getDarkMutedSwatch();
                    }
                    if (swatch == null && palette.getSwatches().size() > 0) {
                        swatch = palette.getSwatches().get(0);
                    }
                    if (swatch != null) {
                        int rgb = swatch.getRgb();
                        if (Color.red(rgb) == 255 && Color.green(rgb) == 255 && Color.blue(rgb) == 255) {
                            rgb = Color.WHITE;
                        }
                        // The secondary lines use the swatch's body text color. The title and the
                        // three buttons use the swatch color itself.
                        int bodyTextColor = swatch.getBodyTextColor();
                        tips.setTextColor(bodyTextColor);
                        artist.setTextColor(bodyTextColor);
                        songName.setTextColor(rgb);
                        prevBtn.setTint(rgb);
                        playBtn.setTint(rgb);
                        nextBtn.setTint(rgb);
                    } else {
                        tips.setTextColor(Color.WHITE);
                        artist.setTextColor(Color.WHITE);
                        songName.setTextColor(Color.WHITE);
                        prevBtn.setTint(Color.WHITE);
                        playBtn.setTint(Color.WHITE);
                        nextBtn.setTint(Color.WHITE);
                    }
                }
            }
        }
        // In preview mode every clickable view gets an empty intent, so taps while editing do
        // nothing.
        if (isPreview()) {
            //编辑模式拦截默认处理
            parentClick.views.setClickIntent(parentClick.viewId, new Intent());
            album.views.setClickIntent(album.viewId, new Intent());
            prevBtn.views.setClickIntent(prevBtn.viewId, new Intent());
            playBtn.views.setClickIntent(playBtn.viewId, new Intent());
            nextBtn.views.setClickIntent(nextBtn.viewId, new Intent());
        } else {
            boolean isServiceEnabled = ActivityUtils.isServiceEnabled(context, CommNotificationListenerService.class);
            // The card itself always uses the widget's own click intent outside preview. Only the
            // album and the buttons change with access and package state.
            parentLayout.setOnClickPendingIntent(createClickIntent());
            if (!isServiceEnabled) {
                // Without listener access, every button opens the access screen directly, as
                // onClick and sendTransportCommand do in that case.
                album.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, NotificationAccessActivity.class));
                playBtn.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, NotificationAccessActivity.class));
                prevBtn.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, NotificationAccessActivity.class));
                nextBtn.setOnClickPendingIntent(SDKFunctionActivity.createPendingIntent(this, NotificationAccessActivity.class));
            } else if (TextUtils.isEmpty(packageName)) {
                //未选择音乐播放器
                album.setOnClickPendingIntent(createClickIntent());
                // With no player chosen, the buttons share the card's click intent.
                playBtn.setOnClickPendingIntent(createClickIntent());
                prevBtn.setOnClickPendingIntent(createClickIntent());
                nextBtn.setOnClickPendingIntent(createClickIntent());
            } else {
                //需要拦截默认处理
                album.views.setClickIntent(album.viewId, new Intent());
                // With access granted and a player set, the album and the buttons get plain
                // intents through setClickIntent, instead of the pending intents used in the other
                // branches.
                playBtn.views.setClickIntent(playBtn.viewId, new Intent());
                prevBtn.views.setClickIntent(prevBtn.viewId, new Intent());
                nextBtn.views.setClickIntent(nextBtn.viewId, new Intent());
            }
        }
        return remoteViews;
    }

}
