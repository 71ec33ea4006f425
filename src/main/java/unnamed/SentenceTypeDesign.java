/*
 * A choice row that stores the chosen index of design_sentence_types under sentence_type, starting
 * at the first entry.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The category of the sentences a sentence widget fetches; 0 is any. */
public class SentenceTypeDesign extends ChoiceDesign {
    public static final String KEY = "sentence_type";

    public SentenceTypeDesign() {
        super(R.string.design_sentence_type, R.array.design_sentence_types, KEY, 0);
    }
}
