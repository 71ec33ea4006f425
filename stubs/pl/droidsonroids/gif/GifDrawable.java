/*
 * Unlike the library's class, which is a Drawable, this one draws nothing and plays no animation.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Stand-in for android-gif-drawable's GifDrawable (its decoder is native code that can't run
 * here): the current frame of a GIF in mBuffer, decoded by GifInfoHandle. Only the members the
 * app calls; the app moves it from frame to frame itself.
 */
public class GifDrawable {
    public final GifInfoHandle mNativeInfoHandle;
    public final Bitmap mBuffer;
    public final Handler mInvalidationHandler = new Handler(Looper.getMainLooper());
    public volatile boolean mIsRunning = true;

    public GifDrawable(Resources res, int id) throws IOException {
        this(new GifInfoHandle(res.openRawResource(id)), null, null, true);
    }

    /**
     * Ignores its last three arguments.
     */
    public GifDrawable(GifInfoHandle gifInfoHandle, GifDrawable oldDrawable, ScheduledThreadPoolExecutor executor,
                       boolean isRenderingTriggeredOnDraw) {
        mNativeInfoHandle = gifInfoHandle;
        mBuffer = Bitmap.createBitmap(gifInfoHandle.getWidth(), gifInfoHandle.getHeight(), Bitmap.Config.ARGB_8888);
        gifInfoHandle.seekToFrame(0, mBuffer);
    }

    /** All frames' delays (ms). */
    public int getDuration() {
        return mNativeInfoHandle.getDuration();
    }

    public int getNumberOfFrames() {
        return mNativeInfoHandle.getNumberOfFrames();
    }

    public int getCurrentFrameIndex() {
        return mNativeInfoHandle.getCurrentFrameIndex();
    }

    public void seekToFrame(int frameIndex) {
        mNativeInfoHandle.seekToFrame(frameIndex, mBuffer);
    }
}
