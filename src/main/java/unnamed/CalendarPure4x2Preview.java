/*
 * Builds the lunar calendar's tabs: card tabs with a today colour, then a grid tab. The grid tab's
 * keys are declared here as public constants so other classes can share them.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the lunar calendar: background, text, today's colour, the week's start and the grid. */
public class CalendarPure4x2Preview extends BaseDesignFragment {
    /**
     * The bold switch under this key starts off.
     */
    public static final String KEY_BOLD_TODAY = "calendar_bold_today";
    public static final String KEY_CELL_SPACE = "calendar_cell_space";

    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        fontCatalog.items.add(new TextColorDesign(R.string.design_today_color, ColorAttrUtils.KEY));
        fontCatalog.commit();

        BaseDesignFragment.Catalog gridCatalog = addCatalog(R.drawable.ic_tab_shape, getString(R.string.design_calendar));
        // Week start, bold today and cell spacing are all stored per widget config under their
        // keys.
        gridCatalog.items.add(new SwitchDesign(R.string.design_week_start_monday, WeekConfigUtils.KEY, false));
        gridCatalog.items.add(new SwitchDesign(R.string.design_bold_today, KEY_BOLD_TODAY, false));
        // The empty braces make an anonymous SeekbarDesign subclass for the cell spacing key.
        gridCatalog.items.add(new SeekbarDesign(R.string.design_cell_space, KEY_CELL_SPACE, 0, 20, 8) {
        });
        gridCatalog.commit();
    }
}
