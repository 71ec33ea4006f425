/*
 * Builds the system panel's design page: the card catalogs, plus a tile colour and a custom text
 * in the font catalog.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the system panel: background, text (colour, size, the custom text), the tiles' colour. */
public class SystemPanelWidgetType extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        // The font catalog is still open here, so the next two items join it before commit.
        Catalog font = addCardCatalogs();
        font.items.add(new TextColorDesign(R.string.design_card_color, AlphaColorUtils.KEY));
        // Until a text is set, the app's name shows as the default under WidgetStrings.KEY.
        font.items.add(new TextInputDesign(R.string.design_text_content, WidgetStrings.KEY, getString(R.string.app_name)));
        font.commit();
    }
}
