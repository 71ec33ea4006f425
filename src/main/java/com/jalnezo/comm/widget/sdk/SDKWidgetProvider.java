/*
 * Turns the platform's widget broadcasts into calls on the shared AppWidgetCenter. Each callback
 * first asks boundWidgetId whether the concrete class carries @WidgetClass. If it does, the ids
 * are bound to that one widget; otherwise they are handled by size, using the cell size and resize
 * flags the subclass passed to the protected constructor. onReceive gives AppWidgetCenter's
 * handler the first look at every broadcast, so the platform callbacks below only run for intents
 * it leaves alone.
 */
package com.jalnezo.comm.widget.sdk;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.WidgetClass;

/**
 * The launcher's side of every widget. A subclass tied to one widget class by @WidgetClass shows
 * that widget on each id; the size-based subclasses show the default widget until the user picks
 * one, and pass their cell size. This class itself receives the taps of every widget.
 */
public class SDKWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_WIDGET_CLICK = "action_widget_click";
    public static final String ACTION_WIDGET_ITEM_CLICK = "action_widget_item_click";

    protected final int minWidth;
    protected final int minHeight;
    protected final boolean canVerResize;
    protected final boolean canHorResize;

    /**
     * The base provider, and any subclass relying on this constructor, counts as 1x1 and resizable
     * in both directions.
     */
    public SDKWidgetProvider() {
        this(1, 1, true, true);
    }

    protected SDKWidgetProvider(int minWidth, int minHeight, boolean canVerResize, boolean canHorResize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.canVerResize = canVerResize;
        this.canHorResize = canHorResize;
    }

    /** The widget id of the class this provider is tied to, or null for a size-based one. */
    private Integer boundWidgetId() {
        // getClass() is the concrete provider the launcher created, so the annotation is read from
        // that subclass; its widget is then looked up by class to get the id.
        WidgetClass link = getClass().getAnnotation(WidgetClass.class);
        return link == null ? null : AppWidgetCenter.instance.getWidgetInfoByClass(link.value()).widgetId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetCenter center = AppWidgetCenter.instance;
        // A consumed intent never reaches AppWidgetProvider.onReceive, which is what routes
        // broadcasts to onUpdate, onDeleted and the other callbacks below.
        if (!center.handler.dispatch(center, context, intent)) {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppWidgetCenter center = AppWidgetCenter.instance;
        // Every update starts the core service first, before the ids are bound or sized.
        center.startCoreService(context);
        Integer widgetId = boundWidgetId();
        if (widgetId != null) {
            center.updateBindWidgets(appWidgetIds, widgetId);
        } else {
            center.updateWidgetSizes(appWidgetIds, minWidth, minHeight, canVerResize, canHorResize);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        AppWidgetCenter center = AppWidgetCenter.instance;
        Integer widgetId = boundWidgetId();
        if (widgetId != null) {
            center.onWidgetOptionsChanged(appWidgetId, newOptions, widgetId);
        } else {
            center.onWidgetResized(appWidgetId, newOptions, minWidth, minHeight, canVerResize, canHorResize);
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        AppWidgetCenter.instance.restoreWidgets(oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        AppWidgetCenter.instance.destroyWidgets(appWidgetIds);
    }
}
