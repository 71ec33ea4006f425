/*
 * Turns one CalendarItem into a grid cell RemoteViews, called by CalendarGridView.setItems once
 * per filled position. Colour, size and cell spacing come from the constructor. With holidays on,
 * each enabled day's date is looked up in the holiday table, and a rest day's name replaces the
 * lunar label.
 */
package unnamed;

import android.util.TypedValue;
import android.widget.RemoteViews;

import com.example.raccoon.dialogwidget.R;
import com.nlf.calendar.Holiday;
import com.nlf.calendar.util.HolidayUtil;

import java.util.Calendar;

/**
 * Draws the cells of a CalendarGridView: the day and its lunar label, or the statutory holiday it
 * falls in (in red) when holidays are shown. The other adapters draw their cells their own way.
 */
public class CalendarAdapter {
    protected final BaseWidget widget;
    private final int textColor;
    private final int textSize;
    private final int cellSpace;
    private final boolean showHoliday;

    public CalendarAdapter(BaseWidget widget, int textColor, int textSize, int cellSpace, boolean showHoliday, WidgetConfig config) {
        this.widget = widget;
        this.textColor = textColor;
        this.textSize = textSize;
        this.cellSpace = cellSpace;
        this.showHoliday = showHoliday;
    }

    protected CalendarAdapter(BaseWidget widget) {
        // Subclasses that draw their own cells use this to pass zeros with holidays off.
        this(widget, 0, 0, 0, false, null);
    }

    public RemoteViews getView(CalendarItem item, int position) {
        RemoteViewsResult cell = new RemoteViewsResult(widget, R.layout.appwidget_calendar_grid_cell, -1);
        cell.setTextViewText(R.id.day_tv, item.text);
        cell.setTextColor(R.id.day_tv, textColor);
        cell.setTextViewTextSize(R.id.day_tv, TypedValue.COMPLEX_UNIT_SP, textSize);
        Holiday holiday = null;
        // Padding cells are disabled, so they are never looked up and their time of 0 is never
        // read.
        if (showHoliday && item.enabled) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(item.time);
            holiday = HolidayUtil.getHoliday(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        }
        // Only a rest day counts; a work day found in the table keeps the lunar label.
        boolean off = holiday != null && !holiday.isWork();
        cell.setTextViewText(R.id.lunar_tv, off ? holiday.getName() : item.lunar);
        // The lunar label keeps the text's RGB but forces alpha 0x99, so 0xFF112233 becomes
        // 0x99112233, about 60% opaque.
        cell.setTextColor(R.id.lunar_tv, off ? 0xFFF44336 : textColor & 0xFFFFFF | 0x99000000);
        // Half the spacing, converted from dp, pads the top of each cell.
        cell.setViewPadding(R.id.cell_layout, 0, ActivityUtils.dpToPx(widget.context, cellSpace) / 2, 0, 0);
        return cell;
    }
}
