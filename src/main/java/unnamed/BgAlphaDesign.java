package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The background's alpha. */
public class BgAlphaDesign extends SeekbarDesign {
    public BgAlphaDesign() {
        super(R.string.design_bg_alpha, 0, 255, 0xff);
    }

    @Override
    protected int read(WidgetConfig config) {
        return WidgetCorner.getAlpha(config, def);
    }

    @Override
    protected void write(WidgetConfig config, int value) {
        WidgetCorner.setAlpha(config, value);
    }
}
