/*
 * Shows an animated GIF on a home-screen widget by stepping through its frames itself. loadGif
 * decodes the configured file, or a bundled preview image when none is set, into gifDrawable and
 * starts frameTicker. frameTicker advances one frame and redraws every frameDelay milliseconds on
 * the main handler. Each redraw goes through buildRemoteViews, which copies the current frame
 * buffer, center-crops and rounds it through Glide to the widget size, and sets the result as the
 * image. onDisabled unregisters the screen listener, drops pending ticks and releases the
 * drawable's native resources.
 */
package com.jalnezo.widget.gif;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.sdk.SDKWidgetService;
import com.jalnezo.widget.gif.databinding.AppwidgetGifPreviewBinding;
import com.xxxlin.core.BaseApplication;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifInfoHandle;

import unnamed.ActivityUtils;
import unnamed.BackgroundImageHelper;
import unnamed.BaseWidget;
import unnamed.CardRemoteViews;
import unnamed.GifWidgetBinding;
import unnamed.Logger;
import unnamed.RemoteViewHolder;
import unnamed.RemoteViewsResult;
import unnamed.WidgetBinding;
import unnamed.WidgetConfig;
import unnamed.WidgetContext;
import unnamed.WidgetExtras;
import unnamed.WidgetInfo;
import unnamed.WidgetLayoutUtils;

/**
 * gif动图小部件
 */
@WidgetInfo(
        widgetId = 51,
        needWidth = 2,
        needHeight = 1,
        previewWidth = 4,
        previewHeight = 2,
        searchId = 1051,
        tags = {"gif", "动图", "动态", "图片"},
        widgetName = "桌面动态图",
        widgetDescription = "")
@WidgetBinding(GifWidgetBinding.class)
public class GifWidget extends BaseWidget {

    public GifWidget(Context context, int widgetId) {
        super(context, widgetId);
    }

    // Current GIF; null until a load succeeds and again after onDisabled, and nextFrame and
    // buildRemoteViews do nothing with it while null.
    public GifDrawable gifDrawable;

    // Average milliseconds per frame from loadGif; 1000 ms over 30 frames gives 33, because the
    // integer division drops the fraction.
    public long frameDelay;

    // Each run posts itself again, so a single post keeps the loop going. Returning while paused
    // ends the loop until screen-on or loadGif posts it again.
    public final Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            if (SDKWidgetService.isPaused) {
                return;
            }

            nextFrame();
            BaseApplication.postDelayed(frameTicker, frameDelay);
        }
    };

    @Override
    public void onEnabled(WidgetConfig config) {
        // Only registers for screen changes; the GIF itself is loaded by refresh or
        // onConfigChanged through loadGif.
        SDKWidgetService.screenStateListeners.add(screenStateListener);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDisabled() {
        super.onDisabled();

        SDKWidgetService.screenStateListeners.remove(screenStateListener);

        // Dropping the pending tick ends the frame loop; only loadGif or the screen-on listener
        // starts it again.
        BaseApplication.mainHandler.removeCallbacks(frameTicker);
        if (gifDrawable != null) {
            // stop playback and release the native handle and frame buffer
            gifDrawable.mIsRunning = false;
            gifDrawable.mInvalidationHandler.removeMessages(-1);
            gifDrawable.mNativeInfoHandle.recycle();
            gifDrawable.mBuffer.recycle();
            // With the field cleared, nextFrame and buildRemoteViews skip their GIF work.
            gifDrawable = null;
        }
    }

    // On screen-on, the next frame is shown at once and the ticker is restarted. Screen-off needs
    // no action here.
    public final SDKWidgetService.ScreenStateListener screenStateListener = new SDKWidgetService.ScreenStateListener() {
        @Override
        public void onScreenStateChanged(boolean isScreenOn) {
            if (isScreenOn) {
                nextFrame();
                // The tick posted before the screen went off may still be waiting (an off/on
                // within one frame), so it is removed before the loop starts again.
                BaseApplication.mainHandler.removeCallbacks(frameTicker);
                BaseApplication.postDelayed(frameTicker, frameDelay);
            }
        }
    };

    @Override
    public boolean onConfigChanged(WidgetConfig config) {
        // Reloads only if the config's text differs from the cached one, because loadGif returns
        // early otherwise.
        loadGif(config);
        return false;
    }

    /**
     * 配置信息
     */
    public WidgetConfig cachedConfig = null;

    @Override
    public void onClick(Context clickContext, Intent intent, int viewId) {
        WidgetConfig config = this.getConfig();
        // A tap launches the package stored under "launch", or calls openDefault when that value
        // is empty or missing.
        if (viewId == R.id.click_layout) {
            String packageName = config.get("launch", String.class, null);
            if (!TextUtils.isEmpty(packageName)) {
                ActivityUtils.launchApp(clickContext, packageName);
            } else {
                openDefault(clickContext, null);
            }
        }
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        // The preview is a static inflated layout, not the running GIF.
        AppwidgetGifPreviewBinding binding = AppwidgetGifPreviewBinding.inflate(LayoutInflater.from(context));
        return binding.getRoot();
    }

    @Override
    public void refresh() {
        // Reloads through loadGif rather than redrawing; nextFrame calls super.refresh to redraw
        // without reloading.
        loadGif(getConfig());
    }

    @Override
    public RemoteViewsResult buildRemoteViews(WidgetContext widgetContext) {
        final WidgetConfig config = widgetContext.config;
        final CardRemoteViews rv = new CardRemoteViews(this, R.layout.appwidget_gif_image);

        BackgroundImageHelper imgViewHelper = new BackgroundImageHelper(rv, R.id.img_view);
        RemoteViewHolder clickTarget = new RemoteViewHolder(rv, R.id.click_layout);

        if (gifDrawable != null) {
            // Corner radius from config (default 8 dp) in pixels. A radius of 0 leaves out
            // RoundedCorners, so the image is only center-cropped.
            int radius = ActivityUtils.dpToPx(context, WidgetLayoutUtils.getRadius(config, 8));
            Point size = widgetContext.size;
            try {
                BitmapTransformation[] imageTransforms;
                if (radius > 0) {
                    imageTransforms = new BitmapTransformation[]{new CenterCrop(), new RoundedCorners(radius)};
                } else {
                    imageTransforms = new BitmapTransformation[]{new CenterCrop()};
                }
                RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
                // The loader is given a copy because onDisabled recycles mBuffer. The alpha
                // flag is carried over explicitly.
                Bitmap bitmap = gifDrawable.mBuffer.copy(gifDrawable.mBuffer.getConfig(), gifDrawable.mBuffer.isMutable());
                bitmap.setHasAlpha(gifDrawable.mBuffer.hasAlpha());
                // get() blocks the calling thread until Glide has produced a bitmap of the
                // widget's pixel size; any failure is printed and leaves the image unset.
                Bitmap buffer = request
                        .load(bitmap)
                        .transform(imageTransforms)
                        .override(size.x, size.y)
                        .submit()
                        .get();
                imgViewHelper.setImageBitmap(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.log("gifDrawable is null");
        }

        if (isPreview()) {
            clickTarget.views.setClickIntent(clickTarget.viewId, new Intent());
        } else {
            // A non-empty launch URL gives the view a bare intent; otherwise it gets the pending
            // intent from createClickIntent.
            String clickUrl = WidgetExtras.getLaunchUrl(config);

            if (!TextUtils.isEmpty(clickUrl)) {
                clickTarget.views.setClickIntent(clickTarget.viewId, new Intent());
            } else {
                clickTarget.setOnClickPendingIntent(createClickIntent());
            }
        }

        return rv;
    }

    public final void loadGif(WidgetConfig config) {
        // Identical config text means nothing is reloaded and the running ticker keeps its timing.
        if (cachedConfig != null && cachedConfig.toString().equals(config.toString())) {
            return;
        }
        Logger.log(config.toString());
        cachedConfig = config.clone();
        String gifPath = config.get("gif", String.class, null);
        try {
            // An empty path or a file that no longer exists falls back to the bundled preview
            // drawable.
            if (TextUtils.isEmpty(gifPath) || !new File(gifPath).exists()) {
                gifDrawable = new GifDrawable(context.getResources(), R.drawable.appwidget_gif_preview);
            } else {
                gifDrawable = new GifDrawable(new GifInfoHandle(gifPath), null, null, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A file that is not a GIF leaves the GIF played before, or none.
        if (gifDrawable == null) {
            return;
        }

        frameDelay = gifDrawable.getDuration() / gifDrawable.getNumberOfFrames();
        // Removing before posting keeps repeated loads from running two tick loops at once, which
        // would double the playback speed.
        BaseApplication.mainHandler.removeCallbacks(frameTicker);
        BaseApplication.postDelayed(frameTicker, frameDelay);
    }

    /** Shows the GIF's next frame, the first after the last, and redraws. */
    public final void nextFrame() {
        if (gifDrawable == null) {
            return;
        }
        // Wraps past the end: with 10 frames, index 9 gives (9 + 1) % 10 = 0, the first frame.
        gifDrawable.seekToFrame((gifDrawable.getCurrentFrameIndex() + 1) % gifDrawable.getNumberOfFrames());
        // super.refresh is used because this class's refresh would reload the GIF instead of just
        // redrawing.
        super.refresh();
    }
}
