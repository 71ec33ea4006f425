/*
 * Resets the widget runtime's static state and starts the stub server before the app's own
 * start-up runs. This gives each Robolectric test in the shared JVM the start a new process would
 * have.
 */
package com.example.raccoon.dialogwidget;

import com.example.raccoon.stubs.AppServer;
import com.jalnezo.comm.widget.global.app.BaseApp;
import com.jalnezo.comm.widget.global.service.CommNotificationListenerService;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;
import com.jalnezo.comm.widget.sdk.SDKWidgetService;
import com.jalnezo.comm.widget.sdk.db.WidgetDatabase;
import com.jalnezo.jni.RaccoonComm;
import com.jalnezo.widget.chat.ChatWidget;
import com.jalnezo.widget.news.data.NewsDatabase;
import com.jalnezo.widget.todo.db.WidgetTodoDatabase;
import com.jalnezo.widget.check.in.data.db.CheckInDatabase;
import com.jalnezo.widget.target.db.TargetWidgetDatabase;

import java.io.IOException;

/**
 * The app as a new process starts it. Robolectric keeps static state from one test to the next
 * in the same JVM; this clears the runtime's before the app starts again. The app's server is the
 * replacement in stubs/, started once.
 */
public class TestApp extends BaseApp {
    @Override
    public void onCreate() {
        AppWidgetCenter center = AppWidgetCenter.instance;
        // Drops the widgets, registry entries and pending request left by the previous test's
        // application.
        center.runningWidgets.clear();
        center.registry.widgets.clear();
        center.pendingRequest = null;
        CommNotificationListenerService.listeners.clear();
        CommNotificationListenerService.widgetCaches.clear();
        SDKWidgetService.screenStateListeners.clear();
        // Each test starts as a non-member.
        RaccoonComm.setVipForTest(false);
        if (WidgetDatabase.instance != null) {
            WidgetDatabase.instance.close();
        }
        // Closed and set to null, so the next getInstance opens a new database for this test.
        if (WidgetTodoDatabase.instance != null) {
            WidgetTodoDatabase.instance.close();
            WidgetTodoDatabase.instance = null;
        }
        if (TargetWidgetDatabase.instance != null) {
            TargetWidgetDatabase.instance.close();
            TargetWidgetDatabase.instance = null;
        }
        if (NewsDatabase.instance != null) {
            NewsDatabase.instance.close();
            NewsDatabase.instance = null;
        }
        if (CheckInDatabase.instance != null) {

            CheckInDatabase.instance.close();
            CheckInDatabase.instance = null;
        }
        // Starts the server only if it is not running yet. onCreate cannot throw checked
        // exceptions, so an IOException is rethrown unchecked and stops the app's start.
        try {
            AppServer.ensureRunning();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // after the server's address is set: the widget's class reads it
        if (ChatWidget.eventSource != null) {
            ChatWidget.eventSource.close();
            ChatWidget.eventSource = null;
        }
        // Runs last, so the app's start-up sees cleared registries, closed databases and a running
        // server.
        super.onCreate();
    }
}
