/*
 * Stores a colour tag string rather than a row index. Rows map to WidgetProgressPrefs.TAGS by
 * position, and an unset config counts as teal.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The colour of the goals' progress bars, kept by its tag (teal, blue, red, white, grey). */
public class ProgressDesign extends ChoiceDesign {
    public static final String KEY = "progress_bar_color";

    public ProgressDesign() {
        super(R.string.design_progress_color, R.array.design_progress_colors, KEY, 0);
    }

    @Override
    protected boolean isCurrent(WidgetConfig config, int position) {
        // The labels array and TAGS must have the same length and order, otherwise the wrong row
        // shows as current.
        return WidgetProgressPrefs.TAGS[position].equals(config.get(KEY, String.class, "teal"));
    }

    @Override
    protected void choose(WidgetConfig config, int position) {
        config.put(KEY, WidgetProgressPrefs.TAGS[position]);
    }
}
