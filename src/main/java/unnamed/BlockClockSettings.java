/*
 * Builds the block clock's design page: the shared card catalogs, a clock catalog, and a touch
 * catalog whose two actions are stored under ClockLaunchUtils.KEY and DateLaunchUtils.KEY. Each
 * catalog gets all its items before commit is called.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the block clock: background, text, the zone, what the clock and the date open. */
public class BlockClockSettings extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        addCardCatalogs().commit();
        addTimeCatalog(this, false);
        BaseDesignFragment.Catalog touchCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_clock_action), ClockLaunchUtils.KEY));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_date_action), DateLaunchUtils.KEY));
        touchCatalog.commit();
    }

    /** The clock's zone, and its format too where the clock takes one. */
    static void addTimeCatalog(BaseDesignFragment page, boolean withFormat) {
        BaseDesignFragment.Catalog timeCatalog = page.addCatalog(R.drawable.ic_tab_track_changes, page.getString(R.string.design_clock));
        if (withFormat) {
            timeCatalog.items.add(new TextInputDesign(R.string.design_clock_format, "text_clock_format", "MM/dd HH:mm"));
        }
        timeCatalog.items.add(new TextInputDesign(R.string.design_time_zone, DefaultConfig.KEY_TIME_ZONE, null));
        timeCatalog.commit();
    }
}
