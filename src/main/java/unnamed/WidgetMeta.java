/*
 * Plain data holder for one registered widget; its fields mirror the @WidgetInfo attributes, plus
 * the widget class and its binding.
 */
package unnamed;

/** A registered widget class, as read from its @WidgetInfo and @WidgetBinding. */
public class WidgetMeta {
    public Class<? extends BaseWidget> widgetClass;
    public Class<?> binding;
    public boolean enable;
    public String widgetName;
    public String widgetDescription;
    public int widgetId;
    public int searchId;
    public String[] tags;
    public int previewWidth;
    public int previewHeight;
    public int needWidth;
    public int needHeight;
    public boolean canVerResize;
    public boolean canHorResize;
    public boolean needVip;
    public int previewViewApi;

    @Override
    public String toString() {
        // For widgetId 7, name "Clock" and no class, this prints WidgetMeta{7,Clock,null}; a null
        // class does not throw.
        return "WidgetMeta{" + widgetId + "," + widgetName + "," + (widgetClass == null ? null : widgetClass.getSimpleName()) + "}";
    }
}
