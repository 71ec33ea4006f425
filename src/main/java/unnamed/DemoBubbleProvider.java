/*
 * Builds three catalogs in order: background with its image and alpha, font with the text colour,
 * and touch with one head action. Each is committed before the next is added.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of DemoBubbleWidget: the bubble's colours and what the head opens. */
public class DemoBubbleProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgImageDesign.class);
        bgCatalog.add(BgAlphaDesign.class);
        bgCatalog.commit();
        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.add(TextColorDesign.class);
        fontCatalog.commit();
        BaseDesignFragment.Catalog touchEventCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        // No key is passed here, unlike the two-argument form used on the clock-with-weather page.
        touchEventCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_head_action)));
        touchEventCatalog.commit();
    }
}
