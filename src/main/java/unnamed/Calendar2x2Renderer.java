/*
 * Builds the agenda's tabs: the card tabs with a today colour item added, then the calendar
 * permission tab.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the day's agenda: background, text, today's colour and the calendar permission. */
public class Calendar2x2Renderer extends BaseDesignFragment {
    @Override
    public void onCreateCatalogs() {
        BaseDesignFragment.Catalog fontCatalog = addCardCatalogs();
        fontCatalog.items.add(new TextColorDesign(R.string.design_today_color, ColorAttrUtils.KEY));
        fontCatalog.commit();
        addCalendarCatalog(this);
    }

    /** The 日历 tab, which the calendar widgets open when they may not read the calendar. */
    static BaseDesignFragment.Catalog addCalendarCatalog(BaseDesignFragment page) {
        // The catalog comes back already committed. Calendar4x2Provider reuses this method to put
        // the same tab after its grid's tabs.
        BaseDesignFragment.Catalog calendarCatalog = page.addCatalog(R.drawable.ic_tab_info, page.getString(R.string.design_calendar));
        calendarCatalog.add(CalendarPermissionDesign.class);
        calendarCatalog.commit();
        return calendarCatalog;
    }
}
