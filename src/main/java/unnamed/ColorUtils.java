/*
 * A single static helper; nothing is kept between calls.
 */
package unnamed;

import android.graphics.Color;

/** Colours the players draw under a cover. */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * An opaque grey from a grey level (0..255, RaccoonComm.getGrey of a cover), moved a quarter of
     * the way further from the middle: darker under a dark cover, lighter under a light one.
     */
    public static int enhanceGreyColor(int grey) {
        // For example, 100 gives 300/4 = 75, and 200 gives 255 - 55*3/4 = 255 - 41 = 214.
        int g = grey < 128 ? grey * 3 / 4 : 255 - (255 - grey) * 3 / 4;
        return Color.rgb(g, g, g);
    }
}
