package unnamed;

import android.widget.RemoteViews;

/** Draws one cell of a CalendarGridView. */
public interface CalendarAdapter<T> {
    RemoteViews getView(T item, int position);
}
