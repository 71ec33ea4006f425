/*
 * A slider item for the counter's step.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The counter's step (ConfigUtils). */
public class StepDesign extends SeekbarDesign {
    public StepDesign() {
        // The slider runs from 0 to 100 and starts at 0.
        super(R.string.design_count_step, ConfigUtils.KEY_STEP, 0, 100, 0);
    }
}
