/*
 * Draws grid cells for CalendarGridView without the holiday lookup. The protected parent
 * constructor leaves the parent's fields at zero, so each cell's day, lunar label and spacing come
 * from this class's own fields.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.example.raccoon.dialogwidget.R;

/** Cells with the day and its lunar label; today in the highlight colour, bold if asked. */
public class CalendarGridAdapter extends CalendarAdapter {
    private final int color;
    private final int textSize;
    private final int cellSpace;
    private final boolean bold;
    private final int highlightColor;

    public CalendarGridAdapter(BaseWidget widget, int color, int textSize, int cellSpace, boolean bold, int highlightColor) {
        super(widget);
        this.color = color;
        this.textSize = textSize;
        this.cellSpace = cellSpace;
        this.bold = bold;
        this.highlightColor = highlightColor;
    }

    @Override
    public RemoteViews getView(CalendarItem item, int position) {
        RemoteViewsResult cell = new RemoteViewsResult(widget, R.layout.appwidget_calendar_grid_cell, -1);
        // Today uses the highlight colour for both labels, and other days use the base colour.
        int dayColor = item.isToday() ? highlightColor : color;
        // Bold applies only when the option is on and the cell is today.
        new TextHelper(cell, R.id.day_tv).setText(item.text, bold && item.isToday());
        cell.setTextColor(R.id.day_tv, dayColor);
        cell.setTextViewTextSize(R.id.day_tv, TypedValue.COMPLEX_UNIT_SP, textSize);
        cell.setTextViewText(R.id.lunar_tv, item.lunar);
        // The lunar label takes the day colour's RGB with alpha set to 0x99, so a highlighted
        // today gets a faded highlight.
        cell.setTextColor(R.id.lunar_tv, dayColor & 0xFFFFFF | 0x99000000);
        // Padding cells hide the lunar label with GONE, which also removes the space it takes.
        cell.setViewVisibility(R.id.lunar_tv, item.enabled ? View.VISIBLE : View.GONE);
        cell.setViewPadding(R.id.cell_layout, 0, ActivityUtils.dpToPx(widget.context, cellSpace) / 2, 0, 0);
        return cell;
    }
}
