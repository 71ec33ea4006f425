package com.jalnezo.comm.widget.global.app;

import android.appwidget.AppWidgetManager;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.db.WidgetDatabase;
import com.jalnezo.widget.config.ConfigWidget;
import com.jalnezo.widget.config.PrivacyPolicyTipWidget;
import com.jalnezo.widget.text.CardTextWidget;
import com.jalnezo.widget.text.ChipTextWidget;
import com.xxxlin.core.BaseApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseWidget;
import unnamed.WidgetCache;
import unnamed.WidgetFactory;

/** The application: starts the widget runtime and registers every widget. */
public class BaseApp extends BaseApplication {
    public static BaseApp instance;

    /** Every widget class the app offers, in the order its lists show them. */
    @SuppressWarnings("unchecked")
    public static final Class<? extends BaseWidget>[] WIDGETS = new Class[]{
            ConfigWidget.class,
            PrivacyPolicyTipWidget.class,
            CardTextWidget.class,
            ChipTextWidget.class,
    };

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
        center.appDelegate = widgetClass -> WidgetDesignActivity.class;
        center.widgetHost = widget -> {
            if (!widget.isPreview()) {
                center.refreshWidget(widget.systemWidgetId);
            }
        };
        center.widgetFactory = new WidgetFactory();
        center.classPreviewCache = new WidgetCache<>(128);
        center.serialPreviewCache = new WidgetCache<>(8);
        for (Class<? extends BaseWidget> widgetClass : WIDGETS) {
            center.registerWidget(widgetClass);
        }
        center.defaultWidgetInfo = center.readWidgetInfo(ConfigWidget.class);
        center.fallbackWidgetInfo = center.readWidgetInfo(PrivacyPolicyTipWidget.class);
    }

    /** One background thread draws widgets and deletes their files, in order. */
    private static ExecutorService newExecutor() {
        return Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "widget-center");
            thread.setDaemon(true);
            return thread;
        });
    }
}
