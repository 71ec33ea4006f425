/*
 * Keeps the chip page's background, font and tap catalogs, then adds a head catalog for the
 * picture and its side, and finally the time catalog from BlockClockSettings.addTimeCatalog.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the chip clock: the chip page's items, the head's side, the time's format and zone. */
public class ChipClockRenderer extends ChipTextBinding {
    @Override
    public void onCreateCatalogs() {
        super.onCreateCatalogs();
        BaseDesignFragment.Catalog headCatalog = addCatalog(R.drawable.ic_tab_head, getString(R.string.design_head));
        headCatalog.add(HeadImageDesign.class);
        headCatalog.add(HeadSideDesign.class);
        headCatalog.commit();
        BlockClockSettings.addTimeCatalog(this, true);
    }
}
