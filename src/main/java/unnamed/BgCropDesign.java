/*
 * Sets up the choice of how a background picture fills the widget, with its options taken from a
 * string array.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** How a background picture fills the widget: cropped to it, or whole. */
public class BgCropDesign extends ChoiceDesign {
    /**
     * The config key that the chosen option is stored under.
     */
    public static final String KEY = "bg_crop";

    public BgCropDesign() {
        super(R.string.design_bg_crop, R.array.design_bg_crop_modes, KEY, 0);
    }
}
