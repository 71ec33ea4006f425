/*
 * Adds the shared sentence tab after the bubble page's tabs. It passes a head picture item and a
 * click switch stored under the click action key, off by default.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the bubble sentence widget: the bubble page's items, the head picture, the sentences. */
public class BubbleWidgetConfig extends DemoBubbleProvider {
    @Override
    public void onCreateCatalogs() {
        super.onCreateCatalogs();
        ChipWidgetConfig.addSentenceCatalog(this, new BaseBindingHolder<?>[]{new HeadImageDesign(),
                new SwitchDesign(R.string.design_click_open_app, WidgetUtils.KEY_CLICK_ACTION, false)});
    }
}
