/*
 * Records one live widget: its launcher id, instance, metadata and serial id. It also holds a
 * fallback widget and a created flag that are set after construction.
 */
package unnamed;

/** A widget instance bound to a home-screen id, with the fallback drawn in its place. */
public class RunningWidget {
    public final int systemWidgetId;
    public final BaseWidget widget;
    public final WidgetMeta info;
    public final String serialId;
    public BaseWidget fallbackWidget;
    public boolean created;

    public RunningWidget(int systemWidgetId, BaseWidget widget, WidgetMeta info) {
        this.systemWidgetId = systemWidgetId;
        this.widget = widget;
        this.info = info;
        // The serial id is copied from the widget when this object is built.
        this.serialId = widget.serialId;
    }
}
