/*
 * A seek-bar row stored under shape_size, running from 40 to 160 with a default of 100.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The size of the widget's shape (dp). */
public class ShapeSizeDesign extends SeekbarDesign {
    public static final String KEY = "shape_size";

    public ShapeSizeDesign() {
        super(R.string.design_shape_size, KEY, 40, 160, 100);
    }
}
