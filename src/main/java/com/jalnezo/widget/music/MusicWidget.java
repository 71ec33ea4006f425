/*
 * Mirrors the media session of a chosen music app on a widget and turns taps into media keys. Once
 * notification-listener access is granted and a package is chosen, buildRemoteViews gets that
 * app's MediaController from CommNotificationListenerService to show the title, artist, cover and
 * play or pause state. When the app has no active session, it falls back to the last title saved
 * in prefs and the cover cached on disk. mediaListener sits in the service's listener list from
 * onEnabled to onDisabled, and running it redraws the widget through refresh. onClick passes the
 * three control buttons to sendMediaKey and routes the other views to the app, the access page or
 * a hint.
 */
package com.jalnezo.widget.music;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.bumptech.glide.Glide;
import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.service.CommNotificationListenerService;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.activity.SDKFunctionActivity;
import com.jalnezo.comm.widget.sdk.dialogactivity.DialogActivity;

import java.io.File;
import java.util.concurrent.ExecutionException;

import unnamed.ActivityUtils;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.BoolConfigUtils;
import unnamed.CardRemoteViews;
import unnamed.DrawableUtils;
import unnamed.Logger;
import unnamed.MusicWidgetBinding;
import unnamed.NotificationAccessActivity;
import unnamed.ParentLayoutHelper;
import unnamed.RemoteViewHolder;
import unnamed.RemoteViewsResult;
import unnamed.TextHelper;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetCorner;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;
import unnamed.WidgetPackage;
import unnamed.WidgetTextColor;

/**
 * 音乐小部件
 */
@WidgetInfo(
        widgetId = 42,
        needWidth = 2,
        needHeight = 2,
        previewWidth = 4,
        previewHeight = 2,
        searchId = 1042,
        widgetName = "音乐小部件#3",
        widgetDescription = "")
@WidgetBinding(MusicWidgetBinding.class)
public class MusicWidget extends BaseWidget {
    /**
     * Held in one field so that the same instance added in onEnabled is the one removed in
     * onDisabled; a fresh method reference would not match it.
     */
    private final Runnable mediaListener = this::refresh;

    public MusicWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    @Override
    public void onClick(Context clickContext, Intent intent, int viewId) {
        WidgetConfig config = this.getConfig();
        // Null when no app has been chosen, which the branches below treat the same as empty.
        final String pkg = config.get("launch_app_package_name", String.class, null);
        String appName = clickContext.getString(R.string.design_music);
        // A tap on the background only reacts while setup is incomplete; with access granted and a
        // package chosen, this method does nothing for it.
        if (viewId == R.id.parent_layout) {
            if (!ActivityUtils.isServiceEnabled(context, CommNotificationListenerService.class)) {
                showPermissionHint(clickContext, appName);
            } else if (TextUtils.isEmpty(pkg)) {
                showPermissionHint(clickContext, appName);
            }
        } else if (viewId == R.id.art_img || viewId == R.id.app_icon_and_title_layout) {
            // Without access, the access page opens through SDKFunctionActivity. With no package a
            // hint appears, and otherwise the chosen app is launched.
            if (!ActivityUtils.isServiceEnabled(context, CommNotificationListenerService.class)) {
                SDKFunctionActivity.start(this, clickContext, NotificationAccessActivity.class, null);
            } else if (TextUtils.isEmpty(pkg)) {
                showPermissionHint(clickContext, appName);
            } else {
                ActivityUtils.launchApp(clickContext, pkg);
            }
        } else if (viewId == R.id.pre_btn) {
            // Key codes 0, 1 and 2 stand for previous, play/pause and next in sendMediaKey.
            sendMediaKey(clickContext, pkg, 0);
        } else if (viewId == R.id.play_btn) {
            sendMediaKey(clickContext, pkg, 1);
        } else if (viewId == R.id.next_btn) {
            sendMediaKey(clickContext, pkg, 2);
        }
    }

    @Override
    public void onEnabled(WidgetConfig config) {
        CommNotificationListenerService.listeners.add(mediaListener);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        CommNotificationListenerService.listeners.remove(mediaListener);
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // Sets the preview config's radius to 0 before the helpers below read the config.
        WidgetLayoutUtils.setRadius(widgetContext.config, 0);

        final CardRemoteViews rv = new CardRemoteViews(this, R.layout.appwidget_music_default_preview);

        ParentLayoutHelper parentLayout = new ParentLayoutHelper(rv, R.id.parent_layout);

        BackgroundImageHelper bgImage = new BackgroundImageHelper(rv, R.id.bg_img);

        BackgroundImageHelper artImage = new BackgroundImageHelper(rv, R.id.art_img);

        BackgroundImageHelper appIconImg = new BackgroundImageHelper(rv, R.id.app_icon_img);

        TextHelper musicText = new TextHelper(rv, R.id.music_title_tv);

        BackgroundImageHelper preButton = new BackgroundImageHelper(rv, R.id.pre_btn);

        BackgroundImageHelper playButton = new BackgroundImageHelper(rv, R.id.play_btn);

        BackgroundImageHelper nextButton = new BackgroundImageHelper(rv, R.id.next_btn);

        WidgetConfig config = widgetContext.config;

        bgImage.apply(widgetContext);

        parentLayout.applySize(widgetContext.size, config, false);

        int color = widgetContext.textColor;
        musicText.views.setTextViewText(musicText.viewId, "雨一直下 - 张宇");
        musicText.setTextColor(color);
        preButton.setTint(color);
        preButton.setAlpha(255);
        playButton.setTint(color);
        playButton.setAlpha(255);
        playButton.setImageResource(R.drawable.appwidget_music_ic_round_play_circle_filled_24);
        nextButton.setTint(color);
        nextButton.setAlpha(255);
        appIconImg.setImageResource(R.drawable.ic_baseline_music_note_24);
        appIconImg.setTint(color);
        appIconImg.setAlpha(255);
        // get() blocks until Glide has decoded the bundled cover at 250 by 250 pixels; a failure
        // falls back to the album drawable.
        try {
            Bitmap bitmap = Glide.with(context)
                    .asBitmap()
                    .load(R.drawable.appwidget_music_square_img_previvew_album)
                    .dontAnimate()
                    .override(250, 250)
                    .submit()
                    .get();
            artImage.setImageBitmap(bitmap);
        } catch (ExecutionException | InterruptedException | IllegalArgumentException e) {
            e.printStackTrace();
            artImage.setImageResource(R.drawable.appwidget_music_album);
        }

        return rv.apply(widgetContext.context, null);
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        final WidgetConfig config = widgetContext.config;
        final int color = widgetContext.textColor;
        // Alpha defaults to 255. The text color is forced opaque and its alpha is applied
        // separately, so 0x80336699 becomes 0xFF336699, and the title then gets the config alpha
        // through setAlphaComponent.
        int alpha = WidgetCorner.getAlpha(config, 255);
        int textColor = 0xFF000000 | WidgetTextColor.getTextColor(config, color);
        String pkg = WidgetPackage.getAppPackage(config);
        // The album art is shown unless the config turns it off.
        boolean showAlbum = BoolConfigUtils.getBool(config, true);

        final CardRemoteViews rv = new CardRemoteViews(this, getLayoutResId());

        ParentLayoutHelper parentLayout = new ParentLayoutHelper(rv, R.id.parent_layout);

        BackgroundImageHelper bgImage = new BackgroundImageHelper(rv, R.id.bg_img);

        BackgroundImageHelper artImage = new BackgroundImageHelper(rv, R.id.art_img);

        RemoteViewHolder appIconAndTitleLayout = new RemoteViewHolder(rv, R.id.app_icon_and_title_layout);

        BackgroundImageHelper appIconImg = new BackgroundImageHelper(rv, R.id.app_icon_img);

        TextHelper musicText = new TextHelper(rv, R.id.music_title_tv);

        BackgroundImageHelper preButton = new BackgroundImageHelper(rv, R.id.pre_btn);

        BackgroundImageHelper playButton = new BackgroundImageHelper(rv, R.id.play_btn);

        BackgroundImageHelper nextButton = new BackgroundImageHelper(rv, R.id.next_btn);

        bgImage.apply(widgetContext);

        parentLayout.applySize(widgetContext.size, config, false);

        artImage.setVisibility(showAlbum ? View.VISIBLE : View.GONE);
        musicText.setTextColor(ColorUtils.setAlphaComponent(textColor, alpha));

        // Default title; each branch below either keeps it or replaces it.
        musicText.setText(context.getString(R.string.music_app_not_run));
        preButton.setTint(textColor);
        preButton.setAlpha(alpha);

        playButton.setTint(textColor);
        playButton.setAlpha(alpha);
        playButton.setImageResource(R.drawable.appwidget_music_ic_round_play_circle_filled_24);

        nextButton.setTint(textColor);
        nextButton.setAlpha(alpha);

        appIconImg.setImageResource(R.drawable.ic_baseline_music_note_24);
        appIconImg.setTint(textColor);
        appIconImg.setAlpha(alpha);
        // Without access or a chosen package, only a prompt is shown, with the default icons and
        // no session lookup.
        if (!ActivityUtils.isServiceEnabled(context, CommNotificationListenerService.class)) {
            musicText.setText(context.getString(R.string.please_pick_music_app));
        } else if (TextUtils.isEmpty(pkg)) {
            musicText.setText(context.getString(R.string.please_pick_music_app));
        } else {
            try {
                // getApplicationIcon throws when the package is not installed; the catch then
                // keeps the music-note icon.
                Bitmap icon = DrawableUtils.toBitmap(context.getPackageManager().getApplicationIcon(pkg));
                appIconImg.setImageBitmap(icon);
                appIconImg.setTint(0);
                appIconImg.setAlpha(255);
            } catch (Exception e) {
                appIconImg.setImageResource(R.drawable.ic_baseline_music_note_24);
            }
            // Cover cache used when the app has no session; it is refreshed or deleted whenever
            // live metadata arrives.
            final File coverCache = getCoverFile();
            MediaController controller = CommNotificationListenerService.getMediaController(context, pkg);
            MediaMetadata metadata = controller == null ? null : controller.getMetadata();
            PlaybackState playbackState = controller == null ? null : controller.getPlaybackState();
            // No session or no metadata shows the last saved title (or the not-running text) and
            // the cached cover, else the default album.
            if (controller == null || metadata == null) {
                musicText.setText(prefs.getString("current_music_title", context.getString(R.string.music_app_not_run)));
                Bitmap cache = UsageStatsUtils.loadBitmap(coverCache);
                if (cache != null) {
                    artImage.views.setImageViewBitmap(artImage.viewId, cache);
                } else {
                    artImage.setImageResource(R.drawable.appwidget_music_album);
                }
            } else {
                String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                String musicTitle = title + " - " + artist;
                // Saving the title lets the fallback branch show it after the app's session ends.
                prefs.put("current_music_title", musicTitle);
                musicText.setText(prefs.getString("current_music_title", context.getString(R.string.music_app_not_run)));
                // Cover lookup order is ART, then ALBUM_ART, then DISPLAY_ICON; the first non-null
                // one wins.
                Bitmap bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
                if (bitmap == null) {
                    bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                }
                if (bitmap == null) {
                    bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
                }
                if (bitmap != null) {
                    try {
                        // Passed through Glide and waited on; if that fails, the metadata bitmap
                        // is used as it is.
                        bitmap = Glide.with(context)
                                .asBitmap()
                                .load(bitmap)
                                .dontAnimate()
                                .submit()
                                .get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Without a cover the cache file is deleted, so a later fallback shows the default
                // album instead of an old cover. The art view is left as the layout has it.
                if (bitmap != null) {
                    UsageStatsUtils.saveBitmap(coverCache, bitmap);
                    artImage.views.setImageViewBitmap(artImage.viewId, bitmap);
                } else {
                    UsageStatsUtils.deleteBitmap(coverCache);
                }
            }
            // Only STATE_PLAYING switches to the pause icon; every other state keeps the play icon
            // set above.
            if (playbackState != null) {
                if (playbackState.getState() == PlaybackState.STATE_PLAYING) {
                    playButton.setImageResource(R.drawable.appwidget_music_ic_round_pause_circle_filled_24);
                }
            }
        }

        // In preview every view gets a bare intent, so taps start no app or media key.
        if (isPreview()) {
            parentLayout.views.setClickIntent(parentLayout.viewId, new Intent());

            artImage.views.setClickIntent(artImage.viewId, new Intent());

            appIconAndTitleLayout.views.setClickIntent(appIconAndTitleLayout.viewId, new Intent());

            preButton.views.setClickIntent(preButton.viewId, new Intent());

            playButton.views.setClickIntent(playButton.viewId, new Intent());

            nextButton.views.setClickIntent(nextButton.viewId, new Intent());
        } else {
            // While setup is incomplete, every view's tap reaches onClick, which asks for access or
            // opens the design page's design_music tab.
            if (!ActivityUtils.isServiceEnabled(context, CommNotificationListenerService.class) || TextUtils.isEmpty(pkg)) {
                parentLayout.setClickIntent(new Intent());
                artImage.setClickIntent(new Intent());
                appIconAndTitleLayout.setClickIntent(new Intent());
                preButton.setClickIntent(new Intent());
                playButton.setClickIntent(new Intent());
                nextButton.setClickIntent(new Intent());
            } else {
                // With setup complete, the background uses the pending intent from
                // createClickIntent, and the other views keep bare intents that reach onClick.
                parentLayout.setOnClickPendingIntent(createClickIntent());

                artImage.views.setClickIntent(artImage.viewId, new Intent());

                appIconAndTitleLayout.views.setClickIntent(appIconAndTitleLayout.viewId, new Intent());

                preButton.views.setClickIntent(preButton.viewId, new Intent());

                playButton.views.setClickIntent(playButton.viewId, new Intent());

                nextButton.views.setClickIntent(nextButton.viewId, new Intent());
            }
        }

        return rv;
    }

    /**
     * Overridden by subclasses to swap the live layout; buildRemoteViews reads it for each build.
     */
    public int getLayoutResId() {
        return R.layout.appwidget_music_default;
    }

    /**
     * Checks access and the package again at tap time. Without access it opens the access dialog,
     * and with no package it shows the hint. Key values other than 0, 1 and 2 are ignored.
     */
    public final void sendMediaKey(Context clickContext, String pkg, int key) {
        if (!ActivityUtils.isServiceEnabled(context, CommNotificationListenerService.class)) {
            DialogActivity.startDialogFragment(clickContext, NotificationAccessActivity.class);
            return;
        }
        if (TextUtils.isEmpty(pkg)) {
            showPermissionHint(clickContext, clickContext.getString(R.string.design_music));
            return;
        }
        final MediaController matchedController = CommNotificationListenerService.getMediaController(clickContext, pkg);
        if (matchedController != null) {
            switch (key) {
                case 0:
                    Logger.log("sendMediaButtonKey KEYCODE_MEDIA_PREVIOUS");
                    CommNotificationListenerService.dispatchMediaKey(matchedController, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                    break;
                case 1:
                    Logger.log("sendMediaButtonKey KEYCODE_MEDIA_PLAY_PAUSE");
                    CommNotificationListenerService.dispatchMediaKey(matchedController, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                    break;
                case 2:
                    Logger.log("sendMediaButtonKey KEYCODE_MEDIA_NEXT");
                    CommNotificationListenerService.dispatchMediaKey(matchedController, KeyEvent.KEYCODE_MEDIA_NEXT);
                    break;
                default:
                    break;
            }
        } else {
            // With no session for the package, the app is launched instead of sending a key, so a
            // later tap can reach its controller.
            ActivityUtils.launchApp(clickContext, pkg);
        }
    }
}
