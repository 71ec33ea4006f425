/*
 * Builds the month clock's three design catalogues. The background catalogue has image, corners
 * and a horizontal alignment that defaults to centre; the font catalogue has three colour rows;
 * the touch catalogue has two click-action rows.
 */
package unnamed;

import android.view.Gravity;

import com.example.raccoon.dialogwidget.R;

/** The design page of the month clock: background, the badge's and digits' colours, what each part opens. */
public class MonthWidgetView extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgImageDesign.class);
        bgCatalog.add(BgCornerDesign.class);
        bgCatalog.items.add(new HorizontalAlignDesign(R.string.feature_text_gravity, WidgetGravity.KEY, Gravity.CENTER));
        bgCatalog.commit();

        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        // The badge and hour rows reuse TextColorDesign with their own keys, while the middle row
        // uses TextColorDesign's default key.
        fontCatalog.items.add(new TextColorDesign(R.string.design_badge_color, ColorAttrUtils.KEY));
        fontCatalog.add(TextColorDesign.class);
        fontCatalog.items.add(new TextColorDesign(R.string.design_hour_color, AlphaColorUtils.KEY));
        fontCatalog.commit();

        BaseDesignFragment.Catalog touchCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_date_action), ClockLaunchUtils.KEY));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_clock_action), DateLaunchUtils.KEY));
        touchCatalog.commit();
    }
}
