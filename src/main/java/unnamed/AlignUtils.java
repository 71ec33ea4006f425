/*
 * Maps the stored side index of HeadSideDesign to a Gravity constant, falling back to a default
 * the caller supplies.
 */
package unnamed;

import android.view.Gravity;

/** The side of the chip that the head sits on (HeadSideDesign): left, top, right or bottom. */
public final class AlignUtils {
    public static final String KEY = "head_side";
    /** The sides, in the order of the design item's labels. */
    public static final int[] SIDES = {Gravity.LEFT, Gravity.TOP, Gravity.RIGHT, Gravity.BOTTOM};

    private AlignUtils() {
    }

    public static int getAlign(WidgetConfig config, int def) {
        int index = config.get(KEY, Integer.class, -1);
        // An index outside 0..3, including the -1 used when the key is unset, returns def; for
        // example 2 gives Gravity.RIGHT and 4 gives def.
        return index >= 0 && index < SIDES.length ? SIDES[index] : def;
    }
}
