/*
 * Any non-zero shape value counts as a square or circle; a missing key reads as 0, a card.
 */
package unnamed;

/** Whether the style's shape (ShapeDesign) is a circle or a square rather than a card. */
public final class WidgetShapeUtils {
    private WidgetShapeUtils() {
    }

    public static boolean isSquare(WidgetConfig config) {
        return config.get(ShapeDesign.KEY, Integer.class, 0) != 0;
    }
}
