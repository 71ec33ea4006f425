/*
 * Extends the bubble design page. It keeps the parent's catalogs first, then adds a head catalog
 * and a clock catalog that includes the format field.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the bubble clock: the bubble page's items, the head, the time's format and zone. */
public class BubbleClockRenderer extends DemoBubbleProvider {
    @Override
    public void onCreateCatalogs() {
        // Called first, so the parent's catalogs appear before the head and time catalogs.
        super.onCreateCatalogs();
        BaseDesignFragment.Catalog headCatalog = addCatalog(R.drawable.ic_tab_head, getString(R.string.design_head));
        headCatalog.add(HeadImageDesign.class);
        headCatalog.items.add(new HeadSizeDesign(30, 60, 50));
        headCatalog.add(HeadSideDesign.class);
        headCatalog.commit();
        // Passing true adds the format field ahead of the zone.
        BlockClockSettings.addTimeCatalog(this, true);
    }
}
