package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The size of the head picture (dp). */
public class HeadSizeDesign extends SeekbarDesign {
    public static final String KEY = "head_size";

    public HeadSizeDesign(int min, int max, int def) {
        super(R.string.design_head_size, min, max, def);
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
