/*
 * Reuses the card design page, replacing its tap item with an auto-refresh switch that is on by
 * default.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the MIUI-style sentence widgets: the card's page, with auto refresh for the tap. */
public class SentenceDelegate extends CardWidgetConfig {
    @Override
    protected BaseBindingHolder<?> touchItem() {
        return new SwitchDesign(R.string.design_auto_refresh, WidgetUtils.KEY_AUTO_REFRESH, true);
    }
}
