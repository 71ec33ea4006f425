/*
 * Reads the shape_visible flag from a widget's config. Each caller passes its own default, since
 * the widgets differ in whether the shape shows.
 */
package unnamed;

/** Whether a clock draws the round shape behind it; whether a shortcut shows its logo square, an app folder its square. */
public final class ShapeVisibility {
    public static final String KEY = "shape_visible";

    private ShapeVisibility() {
    }

    public static boolean getShapeVisible(WidgetConfig config, boolean def) {
        return config.get(KEY, Boolean.class, def);
    }
}
