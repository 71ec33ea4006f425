/*
 * Builds the page as five catalogs in a fixed order: card, clock, custom text, weather and touch.
 * Each catalog is filled and committed before the next is added. Three protected hooks let a
 * subclass change the clock's size, the clock items and the touch items without rewriting that
 * order.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * The design page of the desk clock with weather (#1): background, text, the clock's format, the
 * custom text and whether it scrolls, the city, what the date and the weather open.
 */
public class ClockWeatherLayout1 extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        // This relies on the card catalogs ending with their text size item, since the next line
        // overwrites the last item by position.
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        // in place of the card's text size: the clock's
        fontCatalog.items.set(fontCatalog.items.size() - 1, getClockSize());
        fontCatalog.commit();
        BaseDesignFragment.Catalog clockCatalog = addCatalog(R.drawable.ic_tab_track_changes, getString(R.string.design_clock));
        addClockItems(clockCatalog);
        clockCatalog.commit();
        BaseDesignFragment.Catalog textCatalog = addCatalog(R.drawable.ic_tab_font, getString(R.string.design_custom_text));
        textCatalog.items.add(new TextInputDesign(R.string.design_custom_text, "text_content", null));
        textCatalog.items.add(new SwitchDesign(R.string.design_text_marquee, "text_marquee", false));
        textCatalog.commit();
        // The weather catalog is added by CardWeatherLayout's static helper, which is handed this
        // page; it lands between the custom text and touch catalogs.
        CardWeatherLayout.addWeatherCatalog(this);
        BaseDesignFragment.Catalog touchCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        addTouchItems(touchCatalog);
        touchCatalog.commit();
    }

    /**
     * Passed as 20, 10, 40, the same order the other size items use; a subclass can override this
     * to give its clock a different size.
     */
    protected TextSizeDesign getClockSize() {
        return new TextSizeDesign(20, 10, 40);
    }

    /**
     * Only the format pattern is offered; its default shows month/day and a 24-hour time.
     */
    protected void addClockItems(BaseDesignFragment.Catalog clockCatalog) {
        clockCatalog.items.add(new TextInputDesign(R.string.design_clock_format, "text_clock_format", "MM/dd HH:mm"));
    }

    /**
     * The keys launch_0 and launch_1 store what a tap on the date and on the weather opens.
     */
    protected void addTouchItems(BaseDesignFragment.Catalog touchCatalog) {
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_date_action), "launch_0"));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_weather_action), "launch_1"));
    }
}
