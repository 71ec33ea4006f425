/*
 * Draws each calendar cell with only the day text, picking its colour from whether the day is
 * today and whether it falls on a weekend; the lunar line is always hidden.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.example.raccoon.dialogwidget.R;

import java.util.Calendar;

/** Cells with the day only; weekends faded, today in the border colour. */
public class AppleGridAdapter extends CalendarAdapter {
    private final int textSize;
    private final int borderColor;
    private final int weekendColor;
    private final int color;

    public AppleGridAdapter(BaseWidget widget, int textSize, int borderColor, int weekendColor, int color) {
        super(widget);
        this.textSize = textSize;
        this.borderColor = borderColor;
        this.weekendColor = weekendColor;
        this.color = color;
    }

    @Override
    public RemoteViews getView(CalendarItem item, int position) {
        RemoteViewsResult cell = new RemoteViewsResult(widget, R.layout.appwidget_calendar_grid_cell, -1);
        // The weekday comes from item.time in the phone's default time zone.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(item.time);
        boolean weekend = day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        cell.setTextViewText(R.id.day_tv, item.text);
        // Today takes priority over the weekend colour: a Saturday that is today gets borderColor.
        cell.setTextColor(R.id.day_tv, item.isToday() ? borderColor : weekend ? weekendColor : color);
        // The text size is applied in dip, so it scales with screen density.
        cell.setTextViewTextSize(R.id.day_tv, TypedValue.COMPLEX_UNIT_DIP, textSize);
        cell.setViewVisibility(R.id.lunar_tv, View.GONE);
        return cell;
    }
}
