/*
 * A choice from design_head_sides stored under AlignUtils.KEY, the first option by default.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The side of the chip that the head sits on (AlignUtils). */
public class HeadSideDesign extends ChoiceDesign {
    public HeadSideDesign() {
        super(R.string.design_head_side, R.array.design_head_sides, AlignUtils.KEY, 0);
    }
}
