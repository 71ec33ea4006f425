package unnamed;

import androidx.annotation.DrawableRes;

import com.example.raccoon.dialogwidget.R;

/** Colours a widget draws text with. */
public final class ColorHelper {
    private ColorHelper() {
    }

    /** The opaque text colour of the context's style, as it is now. */
    public static int getTextColor(WidgetContext widgetContext) {
        return 0xFF000000 | WidgetTextColor.getTextColor(widgetContext.config, widgetContext.textColor);
    }

    /** The style's text colour (rgbDef when unset) with the given alpha. */
    public static int getColor(WidgetConfig config, int rgbDef, int alpha) {
        return (alpha & 0xff) << 24 | WidgetTextColor.getTextColor(config, rgbDef);
    }

    /** The background of a preview cell that takes w columns of 6. */
    @DrawableRes
    public static int getShapeResource(int w, int h) {
        return w >= 6 ? R.drawable.home_shape_cell_full : R.drawable.home_shape_cell_half;
    }
}
