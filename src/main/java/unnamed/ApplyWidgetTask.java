/*
 * Runs on a background thread: it hands the widget its stored style, measures the widget, builds
 * its RemoteViews and posts the update to the main handler. setConfig runs first so that onEnabled
 * or onConfigChanged sees the new style before buildRemoteViews reads it. The AppWidgetManager
 * call is posted, not made here, so it runs on the main thread. A drawing failure is logged and
 * rethrown, so nothing is posted for that run.
 */
package unnamed;

import android.graphics.Point;

import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.xxxlin.core.BaseApplication;

/**
 * Draws a widget on the executor and puts the result on the home screen from the main thread.
 * The widget gets the stored style first, so a changed style reaches onConfigChanged.
 */
public class ApplyWidgetTask implements Runnable {
    private final AppWidgetCenter center;
    private final BaseWidget target;
    private final WidgetConfig style;
    private final RunningWidget running;
    /**
     * Only logged; the task draws and posts the same way whether this is true or false.
     */
    private final boolean update;

    public ApplyWidgetTask(AppWidgetCenter center, BaseWidget target, WidgetConfig style, RunningWidget running, boolean update) {
        this.center = center;
        this.target = target;
        this.style = style;
        this.running = running;
        this.update = update;
    }

    @Override
    public void run() {
        // The first style given to a placed widget enables it, and a style whose text differs from
        // the last reaches onConfigChanged, so these hooks run before the draw below.
        target.setConfig(style);
        WidgetContext widgetContext = new WidgetContext(target.context, style, measure());
        RemoteViewsResult views;
        try {
            views = target.buildRemoteViews(widgetContext);
        } catch (RuntimeException e) {
            // The widget's class name is logged with the exception, and the exception is rethrown
            // so the executor's thread sees the failure and no update is posted.
            Logger.error("draw widget failed " + target.getClass().getName() + " " + e);
            throw e;
        }
        Logger.log("apply widget systemWidgetId=" + running.systemWidgetId + ",update=" + update);
        // The lambda captures the finished views, so the main thread only hands over a result that
        // is already built.
        BaseApplication.mainHandler.post(() -> center.appWidgetManager.updateAppWidget(running.systemWidgetId, views));
    }

    /**
     * The size the launcher gives the widget in portrait (min width, max height), else the cells
     * it was placed on.
     */
    private Point measure() {
        Point size = UsageStatsUtils.getWidgetSize(running.systemWidgetId);
        // A side of 0 or less counts as unknown, and the size is then worked out from the widget's
        // cells; for example (0, 300) gives resolveSize's result, while (320, 300) is used as it
        // is.
        return size.x <= 0 || size.y <= 0 ? UsageStatsUtils.resolveSize(running.widget, target.context) : size;
    }
}
