package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The text size (sp). */
public class TextSizeDesign extends SeekbarDesign {
    public TextSizeDesign() {
        this(14, 10, 30);
    }

    public TextSizeDesign(int def, int min, int max) {
        super(R.string.design_text_size, min, max, def);
    }

    @Override
    protected int read(WidgetConfig config) {
        return DimenUtils.getTextSize(config, def);
    }

    @Override
    protected void write(WidgetConfig config, int value) {
        config.put(DimenUtils.KEY_TEXT_SIZE, value);
    }
}
