package unnamed;

import android.appwidget.AppWidgetManager;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKDefaultWidget;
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
        target.setConfig(style);
        WidgetContext widgetContext = new WidgetContext(target.context, style, measure());
        RemoteViewsResult views;
        try {
            views = target.buildRemoteViews(widgetContext);
        } catch (RuntimeException e) {
            Logger.error("draw widget failed " + target.getClass().getName() + " " + e);
            throw e;
        }
        Logger.log("apply widget systemWidgetId=" + running.systemWidgetId + ",update=" + update);
        BaseApplication.mainHandler.post(() -> center.appWidgetManager.updateAppWidget(running.systemWidgetId, views));
    }

    /**
     * The size the launcher gives the widget in portrait (min width, max height), else the cells
     * it was placed on (a cell is 70dp less 30dp of margin overall).
     */
    private Point measure() {
        DisplayMetrics metrics = target.context.getResources().getDisplayMetrics();
        Bundle options = center.appWidgetManager.getAppWidgetOptions(running.systemWidgetId);
        int widthDp = options == null ? 0 : options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int heightDp = options == null ? 0 : options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        if (widthDp <= 0 || heightDp <= 0) {
            int cellsW = running.info.needWidth;
            int cellsH = running.info.needHeight;
            if (running.widget instanceof SDKDefaultWidget) {
                cellsW = Math.max(1, ((SDKDefaultWidget) running.widget).minWidth);
                cellsH = Math.max(1, ((SDKDefaultWidget) running.widget).minHeight);
            }
            widthDp = 70 * cellsW - 30;
            heightDp = 70 * cellsH - 30;
        }
        return new Point(Math.round(widthDp * metrics.density), Math.round(heightDp * metrics.density));
    }
}
