/*
 * Builds the shortcut grid's design page: card tabs first, then the shortcuts tab from
 * addQuickCatalog with rows from 1 to 4, icon alpha from 0 to 255 (opaque by default) and icon
 * padding from 0 to 16. addQuickCatalog is static and takes the page, so it can serve any
 * BaseDesignFragment.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the shortcut grid: background, text, and its shortcuts' order and grid. */
public class GridQuickStartFragment extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        addCardCatalogs().commit();
        Catalog quick = addQuickCatalog(this);
        quick.items.add(new SeekbarDesign(R.string.design_rows, GridRowUtils.KEY, 1, 4, 2) {
        });
        quick.items.add(new SeekbarDesign(R.string.design_icon_alpha, AlphaUtils.KEY, 0, 255, 255) {
        });
        quick.items.add(new SeekbarDesign(R.string.design_icon_padding, TextSizeUtils.KEY_PADDING, 0, 16, 2) {
        });
        quick.commit();
    }

    /** The shortcuts' tab, returned uncommitted: their order (QuickItemSortHolder) and the columns. */
    static Catalog addQuickCatalog(BaseDesignFragment page) {
        Catalog quick = page.addCatalog(R.drawable.ic_tab_touch_app, page.getString(R.string.design_quick_items));
        quick.add(QuickItemSortHolder.class);
        quick.items.add(new SeekbarDesign(R.string.design_columns, GridColumnUtils.KEY, 1, 5, 2) {
        });
        // Callers add their own items and then commit, as onCreateCatalogs does here.
        return quick;
    }
}
