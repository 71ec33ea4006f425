/*
 * A choice item over the progress-colour labels, kept under WidgetProgressPrefs.KEY with 0 as its
 * initial value.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The colour of the countdown's progress bar. */
public class ProgressColorDesign extends ChoiceDesign {
    public ProgressColorDesign() {
        super(R.string.design_progress_color, R.array.design_progress_colors, WidgetProgressPrefs.KEY, 0);
    }
}
