/*
 * Captures a tap so that it can run later as a Runnable. At run time findTarget looks up what the
 * system id shows at that moment, and onClick goes to that widget or to none.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.jalnezo.comm.widget.sdk.AppWidgetCenter;

/** Hands a tap to the widget the user sees on that home-screen id. */
public class WidgetClickTask implements Runnable {
    private final AppWidgetCenter center;
    private final int widgetId;
    private final Context context;
    private final int systemWidgetId;
    private final Intent intent;
    private final int viewId;

    public WidgetClickTask(AppWidgetCenter center, int widgetId, Context context, int systemWidgetId, Intent intent, int viewId) {
        this.center = center;
        // The widget the tap was drawn for; -1 skips the staleness check.
        this.widgetId = widgetId;
        this.context = context;
        this.systemWidgetId = systemWidgetId;
        this.intent = intent;
        this.viewId = viewId;
    }

    @Override
    public void run() {
        BaseWidget target = findTarget(center, systemWidgetId, widgetId);
        if (target != null) {
            target.onClick(context, intent, viewId);
        }
    }

    /**
     * The fallback widget while one is shown, else the widget itself; null when the id now shows
     * another widget than the one the tap was drawn for.
     */
    static BaseWidget findTarget(AppWidgetCenter center, int systemWidgetId, int widgetId) {
        RunningWidget running = center.getWidget(systemWidgetId);
        // While a fallback widget is present, it takes every tap, even one drawn for another
        // widget id.
        if (running.fallbackWidget != null) {
            return running.fallbackWidget;
        }
        // A widget id other than -1 that no longer matches means the view was drawn for an earlier
        // widget, so the tap is dropped.
        if (widgetId != -1 && running.info.widgetId != widgetId) {
            Logger.log("stale tap systemWidgetId=" + systemWidgetId + ",widgetId=" + widgetId);
            return null;
        }
        return running.widget;
    }
}
