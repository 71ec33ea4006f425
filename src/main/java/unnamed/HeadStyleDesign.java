/*
 * A choice from design_head_styles stored under KEY, with index 0 as default.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The head picture: the raccoon, or none. */
public class HeadStyleDesign extends ChoiceDesign {
    public static final String KEY = "head_style";

    public HeadStyleDesign() {
        super(R.string.design_head_style, R.array.design_head_styles, KEY, 0);
    }
}
