/*
 * Builds the design page of the 2x1 shortcut from a shared helper that adds a single tab; the 2x2
 * page uses the same helper with other arguments.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the Alipay 2x1 shortcut: its layout (mode), alignment and corners. */
public class AlipayQuickStart2x1Fragment extends BaseDesignFragment {

    @Override
    public void onCreateCatalogs() {
        addStyleCatalog(this, AlipayModeUtils.KEY, true);
    }

    /**
     * The shortcuts' one tab: the layout under modeKey (a 2x1's) or the logo (a 2x2's), the
     * alignment where the widget reads it, the corners.
     */
    static void addStyleCatalog(BaseDesignFragment page, String modeKey, boolean align) {
        Catalog style = page.addCatalog(R.drawable.ic_tab_shape, page.getString(R.string.design_shape));
        // With a mode key the tab offers the layout choice; without one it offers the logo switch,
        // stored under ShapeVisibility.KEY.
        if (modeKey != null) {
            style.items.add(new ChoiceDesign(R.string.design_quick_start_mode, R.array.design_quick_start_modes, modeKey, 0) {
            });
        } else {
            style.items.add(new SwitchDesign(R.string.design_show_logo, ShapeVisibility.KEY, true));
        }
        // For example the 2x1 page gets the mode choice, the alignment and the corners, while the
        // 2x2 page (null, false) gets the logo switch and the corners.
        if (align) {
            style.add(HorizontalAlignDesign.class);
        }
        style.add(BgCornerDesign.class);
        // Committed last, after every item has been added to the tab.
        style.commit();
    }
}
