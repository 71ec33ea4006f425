/*
 * Inflates the holiday row layout and wraps its background image and four text views in helpers,
 * so a caller fills a row through these public fields and passes rowViews on to the list.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** A row of the holiday list: its mark, the holiday's name and date, and the days to go. */
public class HolidayRowViews {
    public final RemoteViewsResult rowViews;
    public final BackgroundImageHelper background;
    public final TextHelper title;
    public final TextHelper subtitle;
    public final TextHelper detail;
    public final TextHelper extra;

    private HolidayRowViews(BaseWidget widget) {
        rowViews = new RemoteViewsResult(widget, R.layout.appwidget_calendar_holiday_row, -1);
        background = new BackgroundImageHelper(rowViews, R.id.row_bg);
        title = new TextHelper(rowViews, R.id.row_title);
        subtitle = new TextHelper(rowViews, R.id.row_subtitle);
        detail = new TextHelper(rowViews, R.id.row_detail);
        extra = new TextHelper(rowViews, R.id.row_extra);
    }

    /**
     * Each call builds a new row; rows share nothing.
     */
    public static HolidayRowViews create(BaseWidget widget) {
        return new HolidayRowViews(widget);
    }
}
