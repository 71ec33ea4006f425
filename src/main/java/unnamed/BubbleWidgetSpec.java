/*
 * Builds the usage bubble's tabs: the shared card tabs, committed at once, then a head tab and an
 * app tab. The app tab runs from the usage access prompt to the source choice, the counted
 * package, the text format and the icon pack.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the usage bubble: background, text, head, and the 应用 tab (access, what it counts, its text). */
public class BubbleWidgetSpec extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        addCardCatalogs().commit();
        Catalog head = addCatalog(R.drawable.ic_tab_head, getString(R.string.design_head));
        head.add(HeadStyleDesign.class);
        head.commit();
        Catalog app = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_app));
        app.add(UsageAccessDesign.class);
        // The empty braces make an anonymous subclass of ChoiceDesign, and the choice starts at
        // position 0 of the source array.
        app.items.add(new ChoiceDesign(R.string.design_usage_source, R.array.design_usage_sources, WidgetConfigHelper.KEY_SOURCE, 0) {
        });
        app.items.add(new ClickActionDesign(getString(R.string.design_usage_app), WidgetConfigHelper.KEY_PACKAGE));
        app.items.add(new TextInputDesign(R.string.design_usage_format, WidgetTextColor.KEY_FORMAT, "已使用%s"));
        app.items.add(new ClickActionDesign(getString(R.string.design_icon_pack), IconStyleHelper.KEY));
        app.commit();
    }
}
