/*
 * A choice row that stores the index of the chosen shape under shape, starting at the first entry.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The widget's shape: rounded card, circle or square. */
public class ShapeDesign extends ChoiceDesign {
    public static final String KEY = "shape";

    public ShapeDesign() {
        super(R.string.design_shape, R.array.design_shapes, KEY, 0);
    }
}
