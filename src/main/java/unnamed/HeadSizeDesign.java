/*
 * Slider stored under KEY; the caller passes its range and default.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The size of the head picture (dp). */
public class HeadSizeDesign extends SeekbarDesign {
    public static final String KEY = "head_size";

    public HeadSizeDesign(int min, int max, int def) {
        super(R.string.design_head_size, KEY, min, max, def);
    }
}
