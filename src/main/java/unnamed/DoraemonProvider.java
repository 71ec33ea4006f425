/*
 * Builds the font, head and shape catalogs in that order, committing each after its items. The
 * head and shape items are shared design classes added by type.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the Doraemon widget: its text, the head picture and the card's shape. */
public class DoraemonProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        // text_content is the same key ClockWeatherLayout1 uses for its custom text, and null is
        // passed as the default.
        fontCatalog.items.add(new TextInputDesign(R.string.design_text_content, "text_content", null));
        // Size 26 within 10 to 40, in the same order ClockWeatherLayout1 passes 20, 10, 40.
        fontCatalog.items.add(new TextSizeDesign(26, 10, 40));
        fontCatalog.commit();

        BaseDesignFragment.Catalog headCatalog = addCatalog(R.drawable.ic_tab_head, getString(R.string.design_head));
        headCatalog.add(HeadImageDesign.class);
        headCatalog.add(HeadRadiusDesign.class);
        headCatalog.commit();

        BaseDesignFragment.Catalog shapeCatalog = addCatalog(R.drawable.ic_tab_shape, getString(R.string.design_square_title));
        shapeCatalog.add(ShapeDesign.class);
        shapeCatalog.add(BgCornerDesign.class);
        shapeCatalog.commit();
    }
}
