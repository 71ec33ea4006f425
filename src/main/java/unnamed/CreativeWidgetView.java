/*
 * Builds the background, font and touch catalogs in order, committing each one. The clock's three
 * colours reuse keys owned by helper classes, so readers of ColorAttrUtils, AlphaColorUtils and
 * TextColorUtils get the hour, minute and date colours.
 */
package unnamed;

import android.view.Gravity;

import com.example.raccoon.dialogwidget.R;

/** The design page of the creative clock: its colours, the sizes of the digits and date, its shape. */
public class CreativeWidgetView extends BaseDesignFragment {
    /**
     * The date's text size, set by the seekbar below with the range 10 to 40 and 20 passed as its
     * default.
     */
    public static final String KEY_DATE_SIZE = "date_text_size";

    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgImageDesign.class);
        bgCatalog.items.add(new SwitchDesign(R.string.design_shape_visible, ShapeVisibility.KEY, true));
        // Gravity.CENTER is passed where the starting alignment goes.
        bgCatalog.items.add(new HorizontalAlignDesign(R.string.feature_text_gravity, WidgetGravity.KEY, Gravity.CENTER));
        bgCatalog.commit();

        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.items.add(new TextColorDesign(R.string.design_hour_color, ColorAttrUtils.KEY));
        fontCatalog.items.add(new TextColorDesign(R.string.design_minute_color, AlphaColorUtils.KEY));
        fontCatalog.items.add(new TextColorDesign(R.string.design_date_color, TextColorUtils.KEY));
        // The digits' size is passed as 50, 30, 80, in the order the other size items use.
        fontCatalog.items.add(new TextSizeDesign(50, 30, 80));
        // The trailing braces make an anonymous subclass that overrides nothing.
        fontCatalog.items.add(new SeekbarDesign(R.string.design_date_size, KEY_DATE_SIZE, 10, 40, 20) {
        });
        fontCatalog.commit();

        BaseDesignFragment.Catalog touchCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_action)));
        touchCatalog.commit();
    }
}
