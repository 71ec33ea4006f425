package unnamed;

import android.graphics.Point;
import android.widget.RemoteViews;

import java.util.Collections;
import java.util.List;

/** Rows of a widget's list from its items (of type T): one RemoteViews for each, drawn in its style. */
public abstract class ListAdapterBase<T> extends WidgetFactory {
    /** What the rows are drawn with: the widget's style, or the in-app preview's (ListRemoteAdapter). */
    public WidgetContext itemContext;
    private List<? extends T> items = Collections.emptyList();

    public abstract RemoteViewsResult getView(WidgetContext context, int position, T data);

    public abstract List<? extends T> getItems(WidgetContext context);

    @Override
    public void onDataSetChanged() {
        if (widget != null) {
            itemContext = new WidgetContext(widget.context, widget.getConfig(), new Point());
        }
        items = getItems(itemContext);
    }

    public void setItems(List<? extends T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        return getView(itemContext, position, items.get(position));
    }
}
