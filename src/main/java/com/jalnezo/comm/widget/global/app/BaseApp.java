/*
 * Application subclass that configures the shared AppWidgetCenter once per process. onCreate
 * stores the instance in a static field and fills the center's fields: context, widget manager,
 * executor, database dao, delegates and caches. Only after that does it register widget classes
 * and read the default and fallback widget info, so registration and readWidgetInfo run against a
 * fully configured center.
 */
package com.jalnezo.comm.widget.global.app;

import android.appwidget.AppWidgetManager;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.example.raccoon.dialogwidget.app.config.WidgetCatalog;
import com.jalnezo.comm.widget.global.view.WidgetViewer;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.db.WidgetDatabase;
import com.jalnezo.widget.config.ConfigWidget;
import com.jalnezo.widget.config.PrivacyPolicyTipWidget;
import com.jalnezo.widget.demo.DemoBubbleWidget;
import com.jalnezo.widget.picture.SinglePictureWidget;
import com.xxxlin.core.BaseApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DiscoverItem;
import unnamed.WidgetCache;
import unnamed.WidgetFactory;

/** The application: starts the widget runtime and registers every widget. */
public class BaseApp extends BaseApplication {
    /**
     * Set in onCreate; it is null until the application object has been created.
     */
    public static BaseApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initWidgetCenter();
    }

    private void initWidgetCenter() {
        AppWidgetCenter center = AppWidgetCenter.instance;
        center.context = this;
        center.appWidgetManager = AppWidgetManager.getInstance(this);
        center.executor = newExecutor();
        center.widgetDao = WidgetDatabase.init(this).recordDao();
        // Every widget class maps to the same design screen, whatever class is passed.
        center.appDelegate = widgetClass -> WidgetDesignActivity.class;
        // A widget placed on the home screen is refreshed through its system id, and a preview
        // held in a WidgetViewer is re-rendered in place. A preview in any other root view gets
        // neither.
        center.widgetHost = widget -> {
            if (!widget.isPreview()) {
                center.refreshWidget(widget.systemWidgetId);
            } else if (widget.getRootView() instanceof WidgetViewer) {
                ((WidgetViewer) widget.getRootView()).render();
            }
        };
        center.widgetFactory = new WidgetFactory();
        center.classPreviewCache = new WidgetCache<>(128);
        center.serialPreviewCache = new WidgetCache<>(8);
        center.registerWidget(ConfigWidget.class);
        center.registerWidget(PrivacyPolicyTipWidget.class);
        center.registerWidget(DemoBubbleWidget.class);
        center.registerWidget(SinglePictureWidget.class);
        // Catalog widgets are registered after the four fixed classes, so every entry of
        // WidgetCatalog.getAll is known to the center.
        for (DiscoverItem item : WidgetCatalog.getAll()) {
            center.registerWidget(item.getWidgetClass());
        }
        // Both classes read here are among those registered above.
        center.defaultWidgetInfo = center.readWidgetInfo(ConfigWidget.class);
        center.fallbackWidgetInfo = center.readWidgetInfo(PrivacyPolicyTipWidget.class);
    }

    /** One background thread draws widgets and deletes their files, in order. */
    private static ExecutorService newExecutor() {
        // The thread is named widget-center and marked daemon, so on its own it does not keep the
        // JVM from exiting.
        return Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "widget-center");
            thread.setDaemon(true);
            return thread;
        });
    }
}
