/*
 * Turns any Drawable into a Bitmap, returning a BitmapDrawable's own bitmap and otherwise
 * rendering the drawable onto a new ARGB_8888 bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Drawables as bitmaps, for RemoteViews. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** The drawable drawn at its own size (1 px where it has none). */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Colours and shapes report -1 as intrinsic size; clamping to 1 keeps createBitmap from
        // being given a zero or negative size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bounds must match the bitmap before drawing, or the drawable paints at whatever bounds
        // it last had.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
