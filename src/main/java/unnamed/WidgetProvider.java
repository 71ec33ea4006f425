/*
 * Builds a design page with one shape tab that holds only the BgCornerDesign item; commit finishes
 * the tab once its items are added.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the Stardew panel: its corner radius. */
public class WidgetProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog shapeCatalog = addCatalog(R.drawable.ic_tab_shape, getString(R.string.design_square_title));
        shapeCatalog.add(BgCornerDesign.class);
        shapeCatalog.commit();
    }
}
