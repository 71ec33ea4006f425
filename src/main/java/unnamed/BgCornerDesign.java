package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The background's corner radius (dp). */
public class BgCornerDesign extends SeekbarDesign {
    public BgCornerDesign() {
        super(R.string.design_bg_corner, 0, 32, WidgetLayoutUtils.DEFAULT_RADIUS);
    }

    @Override
    protected int read(WidgetConfig config) {
        return WidgetLayoutUtils.getRadius(config, def);
    }

    @Override
    protected void write(WidgetConfig config, int value) {
        WidgetLayoutUtils.setRadius(config, value);
    }
}
