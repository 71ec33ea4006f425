/*
 * Hands each widget list view its RemoteViewsFactory and keeps a process-wide screen flag.
 * onGetViewFactory finds the running widget by its home-screen id and asks it for the factory of
 * the tagged list. It falls back to AppWidgetCenter's shared factory when there is none.
 */
package com.jalnezo.comm.widget.sdk;

import android.content.Intent;
import android.widget.RemoteViewsService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.RunningWidget;
import unnamed.WidgetFactory;

/**
 * Serves the rows of widgets' list views (the intent names the home-screen id and the list's
 * tag), and tells widgets when the screen turns on or off.
 */
public class SDKWidgetService extends RemoteViewsService {
    public static final String EXTRA_TAG = "_tag";

    /** True while the screen is off. */
    public static volatile boolean isPaused;
    /**
     * Copy-on-write, so a listener may register or unregister itself while setScreenOn is
     * notifying.
     */
    public static final List<ScreenStateListener> screenStateListeners = new CopyOnWriteArrayList<>();

    public interface ScreenStateListener {
        void onScreenStateChanged(boolean isScreenOn);
    }

    public static void setScreenOn(boolean isScreenOn) {
        // The flag is written before any listener runs, so a listener that reads isPaused sees the
        // new state.
        isPaused = !isScreenOn;
        for (ScreenStateListener listener : screenStateListeners) {
            listener.onScreenStateChanged(isScreenOn);
        }
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        AppWidgetCenter center = AppWidgetCenter.instance;
        int systemWidgetId = intent.getIntExtra("_system_widget_id", -1);
        RunningWidget running = center.runningWidgets.get(systemWidgetId);
        WidgetFactory factory = running == null ? null : running.widget.createFactory(intent.getStringExtra(EXTRA_TAG));
        if (factory == null) {
            return center.widgetFactory;
        }
        // The factory gets its widget before it is returned, so the widget is in place when the
        // platform first uses the factory.
        factory.widget = running.widget;
        return factory;
    }
}
