/*
 * Runnable that carries one tap on a list row. It stores the center, the ids and the intent when
 * it is built. When run, it looks up the target through WidgetClickTask.findTarget and passes the
 * row's list id, view id and position to that widget's onItemClick.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.jalnezo.comm.widget.sdk.AppWidgetCenter;

/** Hands a tap on a list row to the widget the user sees on that home-screen id. */
public class WidgetItemClickTask implements Runnable {
    private final AppWidgetCenter center;
    private final int widgetId;
    private final Context context;
    private final int systemWidgetId;
    private final Intent intent;
    private final int listViewId;
    private final int viewId;
    private final int pos;

    public WidgetItemClickTask(AppWidgetCenter center, int widgetId, Context context, int systemWidgetId, Intent intent,
                               int listViewId, int viewId, int pos) {
        this.center = center;
        this.widgetId = widgetId;
        this.context = context;
        this.systemWidgetId = systemWidgetId;
        this.intent = intent;
        this.listViewId = listViewId;
        this.viewId = viewId;
        this.pos = pos;
    }

    @Override
    public void run() {
        // The lookup happens when the task runs, not when it is built, so it sees the widgets
        // present at that moment.
        BaseWidget target = WidgetClickTask.findTarget(center, systemWidgetId, widgetId);
        // With no matching widget, the tap is dropped without error.
        if (target != null) {
            target.onItemClick(context, intent, listViewId, viewId, pos);
        }
    }
}
