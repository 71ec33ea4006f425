/*
 * Builds the clock's two setting tabs, alignment and touch, each filled and then committed. The
 * alignment is stored under WidgetGravity.KEY with centre as default, and the tap action comes
 * from ClickActionDesign.
 */
package unnamed;

import android.view.Gravity;

import com.example.raccoon.dialogwidget.R;

/** The design page of the gold clock: where it sits and what a tap opens. */
public class GoldClockDelegate extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog alignCatalog = addCatalog(R.drawable.ic_tab_align, getString(R.string.design_align));
        alignCatalog.items.add(new HorizontalAlignDesign(R.string.feature_text_gravity, WidgetGravity.KEY, Gravity.CENTER));
        alignCatalog.commit();
        BaseDesignFragment.Catalog touchCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_action)));
        touchCatalog.commit();
    }
}
