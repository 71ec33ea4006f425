/*
 * Reads the stored scale-type ordinal from the config. Callers compare it with ImageView.ScaleType
 * ordinals, so the value is only meaningful against that enum's order.
 */
package unnamed;

import android.widget.ImageView;

/** How a picture fits the widget: an ImageView.ScaleType ordinal, centre crop unless set. */
public final class PictureScaleHelper {
    public static final String KEY = "image_scale";

    private PictureScaleHelper() {
    }

    public static int getScaleType(WidgetConfig config) {
        return config.get(KEY, Integer.class, ImageView.ScaleType.CENTER_CROP.ordinal());
    }
}
