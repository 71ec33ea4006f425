/*
 * Builds the to-do calendar's tabs and stores the first day as a name, not a list index.
 * FIRST_DAYS must have an entry for every label of the array resource, or a position past its end
 * throws.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the to-do calendar: background, text, lunar labels and the week's first day. */
public class CardCalendarConfig extends BaseDesignFragment {
    public static final String KEY_FIRST_DAY = "calendar_first_day";
    /** The first days, in the order of the labels. */
    public static final String[] FIRST_DAYS = {"sunday", "monday"};

    @Override
    public void onCreateCatalogs() {
        addCardCatalogs().commit();

        BaseDesignFragment.Catalog calendarCatalog = addCatalog(R.drawable.ic_tab_shape, getString(R.string.design_calendar));
        calendarCatalog.items.add(new SwitchDesign(R.string.design_show_lunar, "show_lunar", false));
        calendarCatalog.items.add(new ChoiceDesign(R.string.design_first_day, R.array.design_first_days, KEY_FIRST_DAY, 0) {
            @Override
            protected boolean isCurrent(WidgetConfig config, int position) {
                // A position is current when its name matches the stored value, with sunday as the
                // default. A stored value outside FIRST_DAYS marks no position.
                return FIRST_DAYS[position].equals(config.get(KEY_FIRST_DAY, String.class, FIRST_DAYS[0]));
            }

            @Override
            protected void choose(WidgetConfig config, int position) {
                // Saves the name at that position, which isCurrent then compares against.
                config.put(KEY_FIRST_DAY, FIRST_DAYS[position]);
            }
        });
        calendarCatalog.commit();
    }
}
