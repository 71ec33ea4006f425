/*
 * A slider for the text size, stored under DimenUtils.KEY_TEXT_SIZE.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The text size (sp). */
public class TextSizeDesign extends SeekbarDesign {
    public TextSizeDesign() {
        // Defaults to 14 sp, within a range of 10 to 30.
        this(14, 10, 30);
    }

    public TextSizeDesign(int def, int min, int max) {
        // This constructor takes (def, min, max), but super expects (min, max, def).
        super(R.string.design_text_size, DimenUtils.KEY_TEXT_SIZE, min, max, def);
    }
}
