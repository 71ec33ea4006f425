/*
 * Wraps a ListAdapterBase for an ordinary ListView. It pins the rows' itemContext to the given
 * context, loads or accepts items, and inflates each row's RemoteViews into a real view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A widget's list rows (a ListAdapterBase) in an ordinary ListView, for in-app display. */
public class ListRemoteAdapter<T> extends BaseAdapter {
    private final WidgetContext context;
    private final ListAdapterBase<T> rows;

    public ListRemoteAdapter(WidgetContext context, ListAdapterBase<T> rows) {
        this.context = context;
        this.rows = rows;
    }

    /** Loads the rows. */
    public void initialize() {
        // itemContext is set before loading so that getItems sees this context. If the rows have a
        // widget set, onDataSetChanged replaces it.
        rows.itemContext = context;
        rows.onDataSetChanged();
        notifyDataSetChanged();
    }

    /** Shows these items instead of those the rows load. */
    public void setItems(List<? extends T> items) {
        rows.itemContext = context;
        rows.setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Items are represented only by their positions.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call applies a fresh RemoteViews into a new view; convertView is never reused.
        return rows.getViewAt(position).apply(context.context, parent);
    }
}
