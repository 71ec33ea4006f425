/*
 * Builds the parcel chip's design page from three catalogs, each filled and committed before the
 * next: background picture and alpha; text with its style, content and tracking number; and the
 * head's picture and side.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the parcel chip: its colours, its text and tracking number, its head. */
public class ChipExpressProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog bgCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_bg_title));
        bgCatalog.add(BgImageDesign.class);
        bgCatalog.add(BgAlphaDesign.class);
        bgCatalog.commit();

        BaseDesignFragment.Catalog fontCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_font_title));
        fontCatalog.add(TextColorDesign.class);
        fontCatalog.add(TextSizeDesign.class);
        fontCatalog.items.add(new SwitchDesign(R.string.design_text_bold, WidgetPrefs.KEY_BOLD, false));
        // The chip's text defaults to the design_express string, while the tracking number, under
        // ExpressNumUtils.KEY, starts empty until the user types one.
        fontCatalog.items.add(new TextInputDesign(R.string.design_text_content, WidgetStrings.KEY, getString(R.string.design_express)));
        fontCatalog.items.add(new TextInputDesign(R.string.design_express_num, ExpressNumUtils.KEY, ""));
        fontCatalog.commit();

        BaseDesignFragment.Catalog headCatalog = addCatalog(R.drawable.ic_tab_head, getString(R.string.design_head));
        headCatalog.add(HeadImageDesign.class);
        headCatalog.add(HeadSideDesign.class);
        headCatalog.commit();
    }
}
