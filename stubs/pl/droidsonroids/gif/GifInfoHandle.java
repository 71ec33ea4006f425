package pl.droidsonroids.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for android-gif-drawable's GifInfoHandle, whose decoder is native code that can't run
 * here: a GIF's frames are decoded in Java by Glide's gifdecoder. Only what the app and
 * GifDrawable call.
 */
public class GifInfoHandle {
    private final StandardGifDecoder decoder;
    private final int duration;

    public GifInfoHandle(String filePath) throws IOException {
        this(new FileInputStream(filePath));
    }

    GifInfoHandle(InputStream in) throws IOException {
        byte[] data = readFully(in);
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        // This throws a plain IOException where the library throws its GifIOException subclass.
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() == 0) {
            throw new IOException("not a GIF");
        }
        decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()), header, ByteBuffer.wrap(data));
        int total = 0;
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            total += decoder.getDelay(i);
        }
        duration = total;
    }

    private static byte[] readFully(InputStream in) throws IOException {
        try (InputStream source = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = source.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    int getWidth() {
        return decoder.getWidth();
    }

    int getHeight() {
        return decoder.getHeight();
    }

    int getNumberOfFrames() {
        return decoder.getFrameCount();
    }

    /** All frames' delays (ms). */
    int getDuration() {
        return duration;
    }

    synchronized int getCurrentFrameIndex() {
        return Math.max(0, decoder.getCurrentFrameIndex());
    }

    /**
     * Draws the frame into buffer. Each frame is drawn over the ones before it, so they are decoded
     * in order, from the first again for an earlier frame.
     */
    synchronized void seekToFrame(int index, Bitmap buffer) {
        if (index <= decoder.getCurrentFrameIndex()) {
            decoder.resetFrameIndex();
        }
        Bitmap frame = null;
        while (decoder.getCurrentFrameIndex() < index) {
            decoder.advance();
            frame = decoder.getNextFrame();
        }
        if (frame != null) {
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            buffer.setPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            frame.recycle();
        }
    }

    public synchronized void recycle() {
        decoder.clear();
    }
}
