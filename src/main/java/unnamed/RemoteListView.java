/*
 * Wraps a collection view inside a widget's RemoteViews and adds the list-only calls on top of
 * RemoteViewHolder.
 */
package unnamed;

import android.appwidget.AppWidgetManager;

/** A list view of a widget's RemoteViews: its empty view, where it scrolls to, its rows reloaded. */
public class RemoteListView extends RemoteViewHolder {
    public RemoteListView(RemoteViewsResult views, int viewId) {
        super(views, viewId);
    }

    public void setEmptyView(RemoteViewHolder empty) {
        views.setEmptyView(viewId, empty.viewId);
    }

    public void setPosition(int position) {
        views.setScrollPosition(viewId, position);
    }

    /** The launcher asks the list's service for its rows again. */
    public void notifyDataSetChanged() {
        // A preview, or views with no widget behind them, has no home-screen widget to notify, so
        // nothing is sent. Otherwise the launcher reloads the rows of this list id only.
        if (views.widget != null && !views.widget.isPreview()) {
            AppWidgetManager.getInstance(views.context).notifyAppWidgetViewDataChanged(views.widget.systemWidgetId, viewId);
        }
    }
}
