/*
 * Builds the shortcut list's design page: the card catalogue unchanged, then the shortcut
 * catalogue shared with GridQuickStartFragment, extended with a name switch and two seekbars.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the shortcut list: background, text, its shortcuts' order, columns, names and icons. */
public class ListQuickStartBinder extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        addCardCatalogs().commit();
        Catalog quick = GridQuickStartFragment.addQuickCatalog(this);
        // Shortcut names are shown by default.
        quick.items.add(new SwitchDesign(R.string.design_show_name, WidgetVisibility.KEY_NAME, true));
        quick.items.add(new SeekbarDesign(R.string.design_icon_radius, RadiusUtils.KEY, 0, 24, 4) {
        });
        quick.items.add(new SeekbarDesign(R.string.design_icon_padding, TextSizeUtils.KEY_PADDING, 0, 24, 8) {
        });
        quick.commit();
    }
}
