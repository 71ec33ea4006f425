package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The size of the widget's shape (dp). */
public class ShapeSizeDesign extends SeekbarDesign {
    public static final String KEY = "shape_size";

    public ShapeSizeDesign() {
        super(R.string.design_shape_size, 40, 160, 100);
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
