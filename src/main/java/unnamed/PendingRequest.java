/*
 * A plain holder that keeps a chosen widget id, its serial id and its config together until a
 * home-screen id is assigned.
 */
package unnamed;

/** A widget chosen in the app, waiting for the next home-screen id that has no record. */
public class PendingRequest {
    public int widgetId;
    public String serialId;
    public WidgetConfig config;

    public PendingRequest(int widgetId, String serialId, WidgetConfig config) {
        this.widgetId = widgetId;
        this.serialId = serialId;
        this.config = config;
    }
}
