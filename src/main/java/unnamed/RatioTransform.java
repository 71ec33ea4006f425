/*
 * A Glide bitmap transformation that rounds corners in proportion to the source width, so the
 * shape looks the same at any size. Glide's caches rely on updateDiskCacheKey, equals and hashCode
 * agreeing, and all three depend on ratio alone.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Rounds a picture's corners by a radius that is a fraction of its width. */
public class RatioTransform extends BitmapTransformation {
    private static final String ID = "unnamed.RatioTransform";
    private final float ratio;

    public RatioTransform(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The radius comes from the source bitmap's width, not outWidth: a width of 200 with ratio
        // 0.1 gives 20 px, and any result below 1 is raised to 1.
        int radius = Math.max(1, Math.round(toTransform.getWidth() * ratio));
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // Adding the float's four bytes after the id keeps the results for different ratios apart
        // in the disk cache.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(ratio).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RatioTransform && ((RatioTransform) o).ratio == ratio;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(ratio);
    }
}
