/*
 * Builds the countdown's design page from the card catalogs plus BubbleTimeBinding's time catalog.
 * That catalog is given a name field, which defaults to a string resource, and a progress colour
 * design.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the block countdown: background, text, its day, its name and its bar's colour. */
public class BlockTimeBinding extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        addCardCatalogs().commit();

        BubbleTimeBinding.addTimeCatalog(this, new TextInputDesign(R.string.design_time_name, WidgetStrings.KEY,
                getString(R.string.we_are_in_this_together)), new ProgressColorDesign());
    }
}
