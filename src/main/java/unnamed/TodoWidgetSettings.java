/*
 * Builds a one-catalog design page: the shared card catalog plus a title text row that defaults to
 * the to-do string, committed after the row is added.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the MIUI-style to-do cards: background, text colour and their title. */
public class TodoWidgetSettings extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        fontCatalog.items.add(new TextInputDesign(R.string.design_time_name, WidgetStrings.KEY, getString(R.string.todo)));
        fontCatalog.commit();
    }
}
