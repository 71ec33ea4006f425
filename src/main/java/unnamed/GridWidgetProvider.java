/*
 * Adds the card tabs, then the app tab from CardWidgetSpec.addAppCatalog with this grid's array of
 * app choices.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the usage grid: the ranking's tabs, with its own choice of apps. */
public class GridWidgetProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        addCardCatalogs().commit();
        CardWidgetSpec.addAppCatalog(this, R.array.design_usage_grid_apps);
    }
}
