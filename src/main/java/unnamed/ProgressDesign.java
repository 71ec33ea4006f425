package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The look of the widget's progress bar. */
public class ProgressDesign extends ChoiceDesign {
    public static final String KEY = "progress_style";

    public ProgressDesign() {
        super(R.string.design_progress_style, R.array.design_progress_styles, KEY, 0);
    }
}
