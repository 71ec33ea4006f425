/*
 * Adds the calendar permission tab after all of the lunar grid page's tabs, because the parent's
 * tabs are built first.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The design page of the agenda with its month: the grid's items and the calendar permission. */
public class Calendar4x2Provider extends CalendarPure4x2Preview {
    @Override
    public void onCreateCatalogs() {
        super.onCreateCatalogs();
        Calendar2x2Renderer.addCalendarCatalog(this);
    }
}
