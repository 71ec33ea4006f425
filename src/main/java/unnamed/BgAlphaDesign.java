/*
 * Sets up the slider for the background's alpha under the WidgetCorner.KEY setting.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The background's alpha. */
public class BgAlphaDesign extends SeekbarDesign {
    public BgAlphaDesign() {
        // 0xff is 255, the same as the largest of the numbers passed.
        super(R.string.design_bg_alpha, WidgetCorner.KEY, 0, 255, 0xff);
    }
}
