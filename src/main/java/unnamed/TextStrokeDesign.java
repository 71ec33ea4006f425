/*
 * A slider for the text outline width.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The width of the text's outline (px); 0 draws none. */
public class TextStrokeDesign extends SeekbarDesign {
    public static final String KEY = "text_stroke";

    public TextStrokeDesign() {
        // The slider runs from 0 to 8 and starts at 0.
        super(R.string.design_text_stroke, KEY, 0, 8, 0);
    }
}
