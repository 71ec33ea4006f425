/*
 * Sets a ProgressBar's value through RemoteViews by calling its setProgress method by name.
 */
package unnamed;

/** A ProgressBar of a RemoteViewsResult. */
public class RemoteProgress extends RemoteViewHolder {
    public RemoteProgress(RemoteViewsResult views, int viewId) {
        super(views, viewId);
    }

    public void setProgress(int progress) {
        views.setInt(viewId, "setProgress", progress);
    }
}
