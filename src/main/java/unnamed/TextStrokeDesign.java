package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The width of the text's outline (px); 0 draws none. */
public class TextStrokeDesign extends SeekbarDesign {
    public static final String KEY = "text_stroke";

    public TextStrokeDesign() {
        super(R.string.design_text_stroke, 0, 8, 0);
    }

    @Override
    protected int read(WidgetConfig config) {
        return config.get(KEY, Integer.class, def);
    }

    @Override
    protected void write(WidgetConfig config, int value) {
        config.put(KEY, value);
    }
}
