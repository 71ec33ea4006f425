/*
 * Builds the background as a bitmap and sets it on the ImageView through RemoteViews. apply scales
 * the widget size so its longest side is at most MAX_SIDE, fills a rounded rectangle with the
 * style colour or with the style picture as a shader, and sets the bitmap. loadPicture decodes the
 * picture file subsampled near that bitmap size, and blur shrinks the picture and scales it back
 * up. The other setters act on the ImageView's drawable, tint, level or alpha instead of a drawn
 * bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.TypedValue;

import java.io.File;

/**
 * An ImageView that draws the style's background: a rounded card in the background colour, or
 * the background picture (blurred, cropped to the card or shown whole), with the background
 * alpha and corner radius (dp).
 */
public class BackgroundImageHelper extends RemoteViewHolder {
    public static final String KEY_IMAGE = "bg_image";
    public static final String KEY_BLUR = "bg_blur";
    public static final int MAX_BLUR = 25;
    /** Longest side of the drawn card (px); the ImageView scales it to the widget. */
    private static final int MAX_SIDE = 480;

    public BackgroundImageHelper(RemoteViewsResult views, int viewId) {
        super(views, viewId);
    }

    public void apply(WidgetContext widgetContext) {
        apply(widgetContext, widgetContext.bgColor, 0xff, WidgetLayoutUtils.DEFAULT_RADIUS);
    }

    /** With the widget's own defaults for what its style leaves unset: colour (RGB), alpha, radius (dp). */
    public void apply(WidgetContext widgetContext, int rgbDef, int alphaDef, int radiusDef) {
        WidgetConfig config = widgetContext.config;
        // Each side is clamped to at least 1, so an unmeasured (0) widget still gives a valid
        // bitmap and the scale below never divides by zero.
        int width = Math.max(1, widgetContext.size.x);
        int height = Math.max(1, widgetContext.size.y);
        // Example: a 1080×540 widget gives scale 480/1080 ≈ 0.444 and a 480×240 bitmap, while a
        // 300×200 one keeps scale 1 because min(1, ...) never enlarges. The dp radius is converted
        // to px and multiplied by the same scale, so the corners keep their proportion when the
        // ImageView scales the bitmap back up.
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(width, height));
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                WidgetLayoutUtils.getRadius(config, radiusDef),
                widgetContext.context.getResources().getDisplayMetrics()) * scale;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)),
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The top byte is forced to FF so the fill starts opaque; all transparency comes from the
        // paint alpha set below.
        paint.setColor(0xFF000000 | ThemeUtils.getBgColor(config, rgbDef));
        Bitmap picture = loadPicture(config, bitmap.getWidth(), bitmap.getHeight());
        if (picture != null) {
            BitmapShader shader = new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float sx = bitmap.getWidth() / (float) picture.getWidth();
            float sy = bitmap.getHeight() / (float) picture.getHeight();
            boolean whole = config.get(BgCropDesign.KEY, Integer.class, 0) == 1;
            // Example: a 480×240 bitmap and a 960×960 picture give sx 0.5 and sy 0.25. Cropping
            // uses 0.5: the picture is drawn at 480×480, centred, with its top and bottom cut off.
            // Whole uses 0.25: the picture is drawn at 240×240 and shifted 120 px right, and CLAMP
            // repeats its edge pixels across the sides.
            float s = whole ? Math.min(sx, sy) : Math.max(sx, sy);
            Matrix matrix = new Matrix();
            matrix.setScale(s, s);
            matrix.postTranslate((bitmap.getWidth() - picture.getWidth() * s) / 2, (bitmap.getHeight() - picture.getHeight() * s) / 2);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }
        // The alpha is set after the shader, so it fades the picture as well as the plain colour.
        paint.setAlpha(WidgetCorner.getAlpha(config, alphaDef));
        new Canvas(bitmap).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        views.setImageViewBitmap(viewId, bitmap);
    }

    /** Draws the drawable (a rounded shape, say) instead, tinted later by setBackgroundColor. */
    public void setBackgroundResource(int drawable) {
        // Replaces any bitmap set by apply on the same view; whichever call comes last is what
        // shows.
        views.setImageViewResource(viewId, drawable);
    }

    public void setBackgroundColor(int color) {
        // Calls ImageView.setColorFilter(int) through RemoteViews, which tints the whole drawable
        // with this colour.
        views.setInt(viewId, "setColorFilter", color);
    }

    /** The level of the image's drawable (a LevelListDrawable's choice). */
    public void setLevel(int level) {
        views.setInt(viewId, "setImageLevel", level);
    }

    public void setAlpha(int alpha) {
        views.setInt(viewId, "setImageAlpha", alpha);
    }

    /** The style's picture, decoded near the card's size and blurred; null when it has none. */
    private static Bitmap loadPicture(WidgetConfig config, int width, int height) {
        String path = config.get(KEY_IMAGE, String.class, null);
        // With no path in the style, or a path that is not a file, the colour alone is drawn.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving would still cover the target on both
        // sides. Example: a 4000×3000 file for a 480×240 card stops at 8 (500×375), because 16
        // would give 250, which is below 480. A file whose bounds cannot be read leaves outWidth
        // negative, so the loop does not run, the second decode returns null, and the colour is
        // drawn.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap picture = BitmapFactory.decodeFile(path, options);
        int blur = config.get(KEY_BLUR, Integer.class, 0);
        // A blur of 0 or less, or a picture that failed to decode, skips blurring.
        return picture == null || blur <= 0 ? picture : blur(picture, blur);
    }

    /** Blurs by shrinking the picture by the radius and scaling it back up, smoothed. */
    private static Bitmap blur(Bitmap picture, int radius) {
        // Example: 500×375 at radius 25 shrinks to 19×14 (500/26 and 375/26) and is filtered back
        // up to 500×375; max(1, ...) keeps very small pictures at least 1 px wide and high.
        int w = Math.max(1, picture.getWidth() / (radius + 1));
        int h = Math.max(1, picture.getHeight() / (radius + 1));
        Bitmap small = Bitmap.createScaledBitmap(picture, w, h, true);
        return Bitmap.createScaledBitmap(small, picture.getWidth(), picture.getHeight(), true);
    }
}
