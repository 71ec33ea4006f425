/*
 * Sets up the slider for the background's corner radius, stored under
 * WidgetLayoutUtils.KEY_RADIUS.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The background's corner radius (dp). */
public class BgCornerDesign extends SeekbarDesign {
    public BgCornerDesign() {
        // Its starting value comes from WidgetLayoutUtils.DEFAULT_RADIUS.
        super(R.string.design_bg_corner, WidgetLayoutUtils.KEY_RADIUS, 0, 32, WidgetLayoutUtils.DEFAULT_RADIUS);
    }
}
