/*
 * Builds the check-in widget's design page from the shared card catalogs, adding to the open font
 * catalog a title input that defaults to the today_check string.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the check-in widget: background, text colour and size, and its title. */
public class CheckInWidgetBinding extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        fontCatalog.items.add(new TextInputDesign(R.string.design_time_name, WidgetStrings.KEY, getString(R.string.today_check)));
        fontCatalog.commit();
    }
}
