/*
 * Builds the stopwatches' two tabs. The background tab holds image, alpha and corners, and the
 * text tab holds colour, size and the label.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the stopwatches: background, the colour and size of the time, and its label. */
public class CardChronometerRenderer extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgImageDesign.class);
        bgCatalog.add(BgAlphaDesign.class);
        bgCatalog.add(BgCornerDesign.class);
        bgCatalog.commit();

        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.add(TextColorDesign.class);
        fontCatalog.items.add(new TextSizeDesign(30, 10, 48));
        // The label is stored under text_content, and its default is read from a string resource
        // when the catalogs are built.
        fontCatalog.items.add(new TextInputDesign(R.string.design_text_content, "text_content", getString(R.string.touch_fish_ing)));
        fontCatalog.commit();
    }
}
