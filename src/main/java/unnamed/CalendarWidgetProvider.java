/*
 * Builds the holiday calendar's tabs. These are card tabs plus a month colour, a grid tab of three
 * switches, and a tap action tab.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the holiday calendar: text, the week's start, holidays in the grid, the lunar panel. */
public class CalendarWidgetProvider extends BaseDesignFragment {
    /**
     * Public, so other classes read the same holiday switch, which defaults to on.
     */
    public static final String KEY_SHOW_HOLIDAY = "calendar_show_holiday";

    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        fontCatalog.items.add(new TextColorDesign(R.string.design_month_color, AlphaColorUtils.KEY));
        fontCatalog.commit();

        BaseDesignFragment.Catalog gridCatalog = addCatalog(R.drawable.ic_tab_shape, getString(R.string.design_calendar));
        gridCatalog.items.add(new SwitchDesign(R.string.design_week_start_monday, WeekConfigUtils.KEY, false));
        // Holidays show by default, unlike the other two grid switches, which start off.
        gridCatalog.items.add(new SwitchDesign(R.string.design_show_holiday, KEY_SHOW_HOLIDAY, true));
        // The lunar panel switch is stored under a generic key rather than a named constant.
        gridCatalog.items.add(new SwitchDesign(R.string.design_lunar_panel, "boolean_2", false));
        gridCatalog.commit();

        BaseDesignFragment.Catalog touchCatalog = addCatalog(R.drawable.ic_tab_touch_app, getString(R.string.design_touch_event));
        touchCatalog.items.add(new ClickActionDesign(getString(R.string.design_click_action)));
        touchCatalog.commit();
    }
}
