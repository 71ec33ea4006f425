/*
 * Adds an align tab after the block countdown's tabs. It holds text gravity, left by default, and
 * a background switch, off by default.
 */
package unnamed;

import android.view.Gravity;

import com.example.raccoon.dialogwidget.R;

/** The design page of the card countdown: the block's items, where its text sits and whether its card shows. */
public class CardTimeBinding extends BlockTimeBinding {
    @Override
    public void onCreateCatalogs() {
        super.onCreateCatalogs();
        BaseDesignFragment.Catalog alignCatalog = addCatalog(R.drawable.ic_tab_align, getString(R.string.design_align));
        alignCatalog.items.add(new HorizontalAlignDesign(R.string.feature_text_gravity, WidgetGravity.KEY, Gravity.LEFT));
        alignCatalog.items.add(new SwitchDesign(R.string.design_show_bg, WidgetBoolPrefs.KEY_SHOW_BG, false));
        alignCatalog.commit();
    }
}
