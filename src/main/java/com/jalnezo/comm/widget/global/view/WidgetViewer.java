/*
 * Hosts one widget's preview view and redraws it on demand. setWidget takes the shared preview
 * from AppWidgetCenter, while show takes a caller's own widget and context and makes this viewer
 * the widget's root view; both end in render. render drops the old child, looks up the widget's
 * WidgetMeta again, turns its preview cell counts into pixels and adds the view from createPreview
 * at exactly that size. One of the two setters must run before render, which reads widget without
 * a null check.
 */
package com.jalnezo.comm.widget.global.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnezo.comm.widget.sdk.AppWidgetCenter;

import unnamed.BaseWidget;
import unnamed.WidgetContext;
import unnamed.WidgetMeta;

/**
 * Shows a widget's in-app preview (BaseWidget.createPreview) at the size of its preview cells.
 * A widget shown with show() redraws here whenever it asks for a redraw (it is its root view).
 */
public class WidgetViewer extends FrameLayout {
    private BaseWidget widget;
    /**
     * Set only by show. setWidget leaves it as it was, so a viewer that once showed a design
     * preview keeps drawing later previews in that context.
     */
    private Context previewContext;

    public WidgetViewer(Context context) {
        super(context);
    }

    public WidgetViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The shared preview of a widget class, with the default style. */
    public void setWidget(Class<? extends BaseWidget> widgetClass) {
        AppWidgetCenter center = AppWidgetCenter.instance;
        WidgetMeta meta = center.getWidgetInfoByClass(widgetClass);
        widget = center.getPreviewWidget(meta).value;
        render();
    }

    /**
     * A preview of its own (the design page's), redrawn here on each change of its style. It is
     * drawn in previewContext, a themed context without the activity's AppCompat view factory,
     * as RemoteViews can only be applied to the platform's views.
     */
    public void show(BaseWidget widget, Context previewContext) {
        this.widget = widget;
        this.previewContext = previewContext;
        widget.setRootView(this);
        render();
    }

    public BaseWidget getWidget() {
        return widget;
    }

    public void render() {
        // Only one preview child is ever kept, so each render replaces the previous view instead
        // of stacking a new one on top.
        removeAllViews();
        WidgetMeta meta = AppWidgetCenter.instance.getWidgetInfoByClass(widget.getClass());
        Point size = new Point(cellsToPx(meta.previewWidth), cellsToPx(meta.previewHeight));
        Context context = previewContext != null ? previewContext : getContext();
        // a copy: a preview may write its default look into the context's style
        View preview = widget.createPreview(new WidgetContext(context, widget.getConfig().clone(), size));
        addView(preview, new LayoutParams(size.x, size.y));
    }

    /** A launcher cell is 70dp, less 30dp of margin overall. */
    private int cellsToPx(int cells) {
        // Two cells give 70 * 2 - 30 = 110dp, which at a display density of 2.0 rounds to 220px;
        // one cell gives 40dp.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70 * cells - 30,
                getContext().getResources().getDisplayMetrics()));
    }
}
