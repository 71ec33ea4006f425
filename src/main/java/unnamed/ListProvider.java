/*
 * Builds the countdown list's design catalogues: the shared card catalogue with a bold switch and
 * a title field, then a sort catalogue.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the countdown list: background, text, its title and the order of its rows. */
public class ListProvider extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        fontCatalog.items.add(new SwitchDesign(R.string.design_text_bold, WidgetPrefs.KEY_BOLD, false));
        fontCatalog.items.add(new TextInputDesign(R.string.design_time_name, WidgetStrings.KEY, getString(R.string.count_down)));
        fontCatalog.commit();

        BaseDesignFragment.Catalog sortCatalog = addCatalog(R.drawable.ic_tab_info, getString(R.string.design_sort));
        sortCatalog.add(SortFieldDesign.class);
        // The reverse switch is stored under the literal key comm_sort and is off by default.
        sortCatalog.items.add(new SwitchDesign(R.string.design_sort_reverse, "comm_sort", false));
        sortCatalog.commit();
    }
}
