/*
 * Builds the counter's design page from two catalogs, one for background and one for font. Each is
 * filled and then committed.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the block counter: its colours, its text and its title. */
public class BlockPreviewProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        // add takes a class when the design needs no arguments. items.add takes an instance when
        // its constructor needs some, as the name field does.
        bgCatalog.add(BgImageDesign.class);
        bgCatalog.add(BgAlphaDesign.class);
        bgCatalog.commit();

        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.add(TextColorDesign.class);
        fontCatalog.add(TextSizeDesign.class);
        // The counter's name defaults to the design_counter string and is stored under
        // WidgetStrings.KEY.
        fontCatalog.items.add(new TextInputDesign(R.string.design_time_name, WidgetStrings.KEY, getString(R.string.design_counter)));
        fontCatalog.commit();
    }
}
