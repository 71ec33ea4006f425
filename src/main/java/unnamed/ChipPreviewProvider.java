/*
 * Builds the counter chip's design page from four catalogs, each filled and committed before the
 * next: background; text with bold and format; head picture, size and side; and a counter catalog
 * with the button switch and the step.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the chip counter: its colours, its text, its head and its buttons. */
public class ChipPreviewProvider extends BaseDesignFragment {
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
        // The plain %d default shows the number alone; a format such as "%d cups" would wrap words
        // around it.
        fontCatalog.items.add(new TextInputDesign(R.string.design_text_format, WidgetTextColor.KEY_FORMAT, "%d"));
        fontCatalog.commit();

        BaseDesignFragment.Catalog headCatalog = addCatalog(R.drawable.ic_tab_head, getString(R.string.design_head));
        headCatalog.add(HeadImageDesign.class);
        headCatalog.items.add(new HeadSizeDesign(16, 48, 40));
        headCatalog.add(HeadSideDesign.class);
        headCatalog.commit();

        BaseDesignFragment.Catalog countCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_counter));
        // The count buttons are on by default, kept under BoolConfigUtils.KEY.
        countCatalog.items.add(new SwitchDesign(R.string.design_count_buttons, BoolConfigUtils.KEY, true));
        countCatalog.add(StepDesign.class);
        countCatalog.commit();
    }
}
