/*
 * Builds the almanac's two tabs. The background tab has its corner item and a text gravity choice,
 * left by default. The text tab has the colour items and the background alpha item.
 */
package unnamed;

import android.view.Gravity;

import com.example.raccoon.dialogwidget.R;

/** The design page of the almanac: its background picture (by the corner setting), text and today's colours. */
public class CalendarLunar2x2Preview extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgCornerDesign.class);
        bgCatalog.items.add(new HorizontalAlignDesign(R.string.feature_text_gravity, WidgetGravity.KEY, Gravity.LEFT));
        bgCatalog.commit();

        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.add(TextColorDesign.class);
        fontCatalog.items.add(new TextColorDesign(R.string.design_today_color, ColorAttrUtils.KEY));
        // Alpha sits in the text tab here, after the colour items, not in the background tab.
        fontCatalog.add(BgAlphaDesign.class);
        fontCatalog.commit();
    }
}
