/*
 * Overrides three hooks of ClockWeatherLayout1: the clock text's size, the clock catalog's items
 * and the touch catalog's actions. Everything else on this page comes from the parent unchanged.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the desk clock with weather (#2): #1's items, with the time's own format, zone and tap. */
public class WidgetTypeMarker extends ClockWeatherLayout1 {
    @Override
    protected TextSizeDesign getClockSize() {
        return new TextSizeDesign(36, 25, 60);
    }

    @Override
    protected void addClockItems(BaseDesignFragment.Catalog clockCatalog) {
        // Stored under clock_format_second with HH:mm (24-hour hours and minutes) as the default,
        // so this page keeps a format of its own.
        clockCatalog.items.add(new TextInputDesign(R.string.design_clock_format, "clock_format_second", "HH:mm"));
        // Uses DefaultConfig's shared zone key rather than a key of this page's own.
        clockCatalog.items.add(new TextInputDesign(R.string.design_time_zone, DefaultConfig.KEY_TIME_ZONE, null));
    }

    @Override
    protected void addTouchItems(BaseDesignFragment.Catalog touchCatalog) {
        // Each tap target keeps its action under a separate key, so the three stay independent;
        // whatever reads them must use these exact names.
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_clock_action), "launch_0"));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_date_action), "launch_1"));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_weather_action), "launch_app_pkg_2"));
    }
}
