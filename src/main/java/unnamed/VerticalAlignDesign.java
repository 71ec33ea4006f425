/*
 * A choice row built entirely by ChoiceDesign from a title, an option array, the style key KEY and
 * the value 1.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** Where the content sits vertically: top, centre or bottom. */
public class VerticalAlignDesign extends ChoiceDesign {
    public static final String KEY = "vertical_gravity";

    public VerticalAlignDesign() {
        super(R.string.design_vertical_align, R.array.design_vertical_aligns, KEY, 1);
    }
}
