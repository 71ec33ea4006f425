/*
 * Default RemoteViewsFactory for list widgets, with empty lifecycle hooks and zero rows.
 */
package unnamed;

import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

/**
 * The rows of a widget's list view, served by SDKWidgetService. This base has no rows; list
 * widgets return a subclass from BaseWidget.createFactory.
 */
public class WidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    /** The widget whose rows these are; SDKWidgetService sets it before it asks for them. */
    public BaseWidget widget;

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // With a count of 0, the list built from this base shows no rows.
        return 0;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // A null loading view makes the framework show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type, so a subclass whose rows use several layouts must raise this
        // count.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and hasStableIds is false, so a row's id changes when the row moves.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
