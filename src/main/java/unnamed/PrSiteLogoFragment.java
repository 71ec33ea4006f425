/*
 * Builds the site-logo widget's design page. The font tab has left and right text inputs (each
 * defaulting to its loader's DEFAULT) and a text-size item built with 20, 10 and 40. A background
 * tab holds only the corner radius.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the site-logo widget: its two texts, their size and the corner radius. */
public class PrSiteLogoFragment extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.items.add(new TextInputDesign(R.string.design_left_text, LeftTextLoader.KEY, LeftTextLoader.DEFAULT));
        fontCatalog.items.add(new TextInputDesign(R.string.design_right_text, RightTextLoader.KEY, RightTextLoader.DEFAULT));
        fontCatalog.items.add(new TextSizeDesign(20, 10, 40));
        fontCatalog.commit();

        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgCornerDesign.class);
        bgCatalog.commit();
    }
}
