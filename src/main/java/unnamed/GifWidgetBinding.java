/*
 * Lays out two setting tabs for the GIF widget: the first picks the GIF image under the key "gif"
 * and sets the corner radius from 0 to 32 with 8 as default, and the second sets the tap action.
 * Each catalog is committed after its items are added.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the desktop GIF: the GIF it plays, its corners and what a tap opens. */
public class GifWidgetBinding extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        Catalog gifCatalog = addCatalog(R.drawable.ic_tab_background, getString(R.string.design_gif));
        gifCatalog.items.add(new ImageSelectDesign(R.string.design_gif_select, "gif", true));
        gifCatalog.items.add(new SeekbarDesign(R.string.design_bg_corner, WidgetLayoutUtils.KEY_RADIUS, 0, 32, 8) {
        });
        gifCatalog.commit();
        Catalog touchCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_img_action)));
        touchCatalog.commit();
    }
}
