package unnamed;

/** Colours a widget draws text with. */
public final class ColorHelper {
    private ColorHelper() {
    }

    /** The context's opaque text colour. */
    public static int getTextColor(WidgetContext widgetContext) {
        return widgetContext.textColor;
    }

    /** The style's text colour (rgbDef when unset) with the given alpha. */
    public static int getColor(WidgetConfig config, int rgbDef, int alpha) {
        return (alpha & 0xff) << 24 | WidgetTextColor.getTextColor(config, rgbDef);
    }
}
