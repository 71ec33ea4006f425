/*
 * Sets the background colour and padding of one view inside a widget's remote views.
 */
package unnamed;

import android.graphics.Point;

/** The layout that takes the widget's taps. */
public class ParentLayoutHelper extends RemoteViewHolder {
    public ParentLayoutHelper(RemoteViewsResult views, int viewId) {
        super(views, viewId);
    }

    /** A black veil of that alpha (0..255) behind the layout's content (over a player's cover). */
    public void setBackgroundAlpha(int alpha) {
        // Shifting alpha into the top byte leaves red, green and blue at zero. For example, 128
        // gives 0x80000000, a half-transparent black.
        views.setInt(viewId, "setBackgroundColor", alpha << 24);
    }

    /**
     * Fits the layout to the style's shape (ShapeDesign) within the widget's size (px): a card
     * fills it; a circle or a square is a centred square of the shape size (ShapeSizeDesign, dp),
     * no larger than the widget. whole fills the widget whatever the shape.
     */
    public void applySize(Point size, WidgetConfig config, boolean whole) {
        if (whole || !WidgetShapeUtils.isSquare(config)) {
            // A card shape, or whole, clears any padding so the layout fills the widget.
            views.setViewPadding(viewId, 0, 0, 0, 0);
            return;
        }
        int shapeSize = ActivityUtils.dpToPx(views.context, config.get(ShapeSizeDesign.KEY, Integer.class, 100));
        // Example: 100 dp at density 2 is 200 px. In a 400x300 widget the side is min(200, 300) =
        // 200, so the padding is 100 on the left and right and 50 on the top and bottom.
        int side = Math.min(shapeSize, Math.min(size.x, size.y));
        int horizontal = (size.x - side) / 2;
        int vertical = (size.y - side) / 2;
        views.setViewPadding(viewId, horizontal, vertical, horizontal, vertical);
    }
}
