/*
 * Builds the clock's design page as one shape catalog: a switch to show the round shape, its
 * alignment (centred by default) and a padding seekbar under KEY_PADDING.
 */
package unnamed;

import android.view.Gravity;

import com.example.raccoon.dialogwidget.R;

/** The design page of the Stardew clock: its round shape, where it sits and its padding. */
public class CircleClockDelegate extends BaseDesignFragment {
    /**
     * Public so other code can read the padding from the same key.
     */
    public static final String KEY_PADDING = "clock_padding";

    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog shapeCatalog = addCatalog(R.drawable.ic_tab_shape, getString(R.string.design_square_title));
        shapeCatalog.items.add(new SwitchDesign(R.string.design_shape_visible, ShapeVisibility.KEY, true));
        shapeCatalog.items.add(new HorizontalAlignDesign(R.string.feature_text_gravity, WidgetGravity.KEY, Gravity.CENTER));
        shapeCatalog.items.add(new SeekbarDesign(R.string.design_clock_padding, KEY_PADDING, 0, 30, 10) {
        });
        shapeCatalog.commit();
    }
}
