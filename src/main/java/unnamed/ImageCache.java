/*
 * A shared in-memory LRU cache of bitmaps by string key, sized by bytes rather than by entry
 * count.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Pictures drawn off screen (a web page's snapshot), kept in memory by key. */
public final class ImageCache {
    /** Up to an eighth of the app's memory, counted in bytes. */
    public static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Counting bytes matches the byte-based limit. A 1080 by 1920 ARGB_8888 bitmap counts
            // 8,294,400, and a 256 MB heap gives a 32 MB limit.
            return value.getByteCount();
        }
    };

    private ImageCache() {
    }
}
