/*
 * Builds CardTextWidget's design page as three catalogs in a fixed order: background, font and
 * alignment. Items are added by class, and each catalog is committed once it is full.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of CardTextWidget: its card, its text's colour, size and alignment. */
public class TextCardBinding extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        // Background image, alpha and corner, listed in that order.
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgImageDesign.class);
        bgCatalog.add(BgAlphaDesign.class);
        bgCatalog.add(BgCornerDesign.class);
        bgCatalog.commit();
        // TextColorDesign and TextSizeDesign both have no-arg constructors: the text colour under
        // WidgetTextColor.KEY, and a size of 14 sp within 10 to 30.
        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.add(TextColorDesign.class);
        fontCatalog.add(TextSizeDesign.class);
        fontCatalog.commit();
        // Only horizontal alignment can be set.
        BaseDesignFragment.Catalog alignCatalog = addCatalog(R.drawable.ic_tab_align, getString(R.string.design_align));
        alignCatalog.add(HorizontalAlignDesign.class);
        alignCatalog.commit();
    }
}
