/*
 * Builds the design page for the system panels: the shared card catalogs, plus a colour item for
 * the tiles added to the font catalog.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the 2x2 system panel and the switch panel: background, text, the tiles' colour. */
public class SystemPanelStyleFragment extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        // addCardCatalogs returns the font catalog unsubmitted, so items can still be added before
        // commit.
        Catalog font = addCardCatalogs();
        // The tile colour is stored under AlphaColorUtils.KEY with the same colour picker as the
        // text colour.
        font.items.add(new TextColorDesign(R.string.design_card_color, AlphaColorUtils.KEY));
        // Every item is added before the catalog is committed.
        font.commit();
    }
}
