/*
 * Fills a grid of rows × columns nested RemoteViews. setItems clears the grid, builds each row,
 * and asks the adapter for every position that has an item.
 */
package unnamed;

import android.widget.RemoteViews;

import com.example.raccoon.dialogwidget.R;

import java.util.List;

/** A grid of nested RemoteViews, columns × rows, of CalendarItems that its adapter draws; missing cells are blank. */
public class CalendarGridView<T> extends RemoteViewsResult {
    private final BaseWidget widget;
    private final CalendarAdapter adapter;
    private final int columns;
    private final int rows;

    public CalendarGridView(BaseWidget widget, CalendarAdapter adapter, int columns, int rows) {
        super(widget, R.layout.appwidget_calendar_grid, -1);
        this.widget = widget;
        this.adapter = adapter;
        this.columns = columns;
        this.rows = rows;
    }

    public void setItems(List<T> items) {
        // Clearing first stops a second setItems call from stacking new rows under the old ones.
        removeAllViews(R.id.grid_layout);
        for (int r = 0; r < rows; r++) {
            RemoteViews row = new RemoteViews(widget.context.getPackageName(), R.layout.appwidget_calendar_grid_row);
            for (int c = 0; c < columns; c++) {
                // Items run row by row: with 7 columns, row 2 column 3 is position 17.
                int position = r * columns + c;
                // Items must be CalendarItems or the cast throws. Positions past the list get the
                // bare cell layout, so every row keeps all its columns.
                row.addView(R.id.grid_row, position < items.size() ? adapter.getView((CalendarItem) items.get(position), position)
                        : new RemoteViews(widget.context.getPackageName(), R.layout.appwidget_calendar_grid_cell));
            }
            addView(R.id.grid_layout, row);
        }
    }
}
