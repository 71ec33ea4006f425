package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the clipboard: background, text and its title. */
public class ClipboardSettings extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        fontCatalog.items.add(new TextInputDesign(R.string.design_time_name, WidgetStrings.KEY, getString(R.string.pasteboard)));
        fontCatalog.commit();
    }
}
