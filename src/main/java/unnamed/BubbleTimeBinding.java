/*
 * Extends the bubble page with a countdown tab. The parent's tabs are built first, then
 * addTimeCatalog adds the date dialog and a text format item whose default holds one %d slot.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the bubble countdown: the bubble page's items, its day and its text's format. */
public class BubbleTimeBinding extends DemoBubbleProvider {
    @Override
    public void onCreateCatalogs() {
        super.onCreateCatalogs();
        addTimeCatalog(this, new TextInputDesign(R.string.design_text_format, WidgetTextColor.KEY_FORMAT, "在一起已有%d天❤️"));
    }

    /** The catalog of the countdown's day, with the page's own items after it. */
    static void addTimeCatalog(BaseDesignFragment page, BaseBindingHolder<?>... items) {
        // Items land in call order, so the date dialog always leads and the page's own items
        // follow it. Commit runs last, after every item is in.
        BaseDesignFragment.Catalog timeCatalog = page.addCatalog(R.drawable.ic_tab_track_changes, page.getString(R.string.design_countdown));
        timeCatalog.add(CountdownDateDialog.class);
        for (BaseBindingHolder<?> item : items) {
            timeCatalog.items.add(item);
        }
        timeCatalog.commit();
    }
}
