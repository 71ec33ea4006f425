/*
 * Builds clock #1's design page through addStyleCatalog, which other clock pages can call with
 * their own light key and item.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of clock #1: its light or dark face, its background colour and what a tap opens. */
public class Clock1111Renderer extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        addStyleCatalog(this, ThemeStyleUtils.KEY, BgImageDesign.class);
    }

    /** The face's light switch and the page's own items, then the tap's target. */
    static void addStyleCatalog(BaseDesignFragment page, String lightKey, Class<? extends BaseBindingHolder> item) {
        // A null item leaves the style catalog with only the light switch, which defaults to off.
        // The tap catalog always follows, keeping its target under WidgetExtras.KEY_LAUNCH through
        // ClickActionDesign.
        BaseDesignFragment.Catalog styleCatalog = page.addCatalog(R.drawable.ic_tab_background, page.getString(R.string.design_clock));
        styleCatalog.items.add(new SwitchDesign(R.string.design_light_style, lightKey, false));
        if (item != null) {
            styleCatalog.add(item);
        }
        styleCatalog.commit();
        BaseDesignFragment.Catalog touchCatalog = page.addCatalog(R.drawable.ic_tab_touch_app, page.getString(R.string.design_touch_event));
        touchCatalog.items.add(new ClickActionDesign(page.getString(R.string.design_click_action)));
        touchCatalog.commit();
    }
}
