/*
 * Builds the notification box's design page: the shared card tabs committed unchanged, then a
 * notification tab with the app picker (default key) and a card-colour item.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the notification box: background, text, and which apps' notifications it keeps. */
public class NotificationBoxSettings extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        addCardCatalogs().commit();
        Catalog box = addCatalog(R.drawable.ic_tab_info, getString(R.string.design_notification));
        box.items.add(new NotificationAppsDesign());
        box.items.add(new TextColorDesign(R.string.design_card_color, AlphaColorUtils.KEY));
        box.commit();
    }
}
