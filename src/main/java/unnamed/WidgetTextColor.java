package unnamed;

/** The style's text colour (RGB). */
public final class WidgetTextColor {
    public static final String KEY = "text_color";

    private WidgetTextColor() {
    }

    public static int getTextColor(WidgetConfig config, int def) {
        return config.get(KEY, Integer.class, def) & 0xFFFFFF;
    }

    public static void setTextColor(WidgetConfig config, int rgb) {
        config.put(KEY, rgb & 0xFFFFFF);
    }
}
