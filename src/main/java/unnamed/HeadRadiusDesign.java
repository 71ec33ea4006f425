/*
 * Slider stored under KEY, from 0 to 48, default 0.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The head picture's corner radius (dp). */
public class HeadRadiusDesign extends SeekbarDesign {
    public static final String KEY = "head_radius";

    public HeadRadiusDesign() {
        super(R.string.design_head_radius, KEY, 0, 48, 0);
    }
}
