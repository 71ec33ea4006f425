package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

/**
 * An ImageView that draws the style's background: a rounded card in the background colour, with
 * the background alpha and corner radius (dp).
 */
public class BackgroundImageHelper extends RemoteViewHolder {
    /** Longest side of the drawn card (px); the ImageView scales it to the widget. */
    private static final int MAX_SIDE = 480;

    public BackgroundImageHelper(RemoteViewsResult views, int viewId) {
        super(views, viewId);
    }

    public void apply(WidgetContext widgetContext) {
        WidgetConfig config = widgetContext.config;
        int width = Math.max(1, widgetContext.size.x);
        int height = Math.max(1, widgetContext.size.y);
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(width, height));
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                WidgetLayoutUtils.getRadius(config, WidgetLayoutUtils.DEFAULT_RADIUS),
                widgetContext.context.getResources().getDisplayMetrics()) * scale;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)),
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(widgetContext.bgColor);
        paint.setAlpha(WidgetCorner.getAlpha(config, 0xff));
        new Canvas(bitmap).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        views.setImageViewBitmap(viewId, bitmap);
    }
}
