/*
 * Holds an AnalogClock view inside a RemoteViewsResult and sets its dial image.
 */
package unnamed;

import android.graphics.drawable.Icon;

/** An AnalogClock of a RemoteViewsResult. */
public class AnalogClockView extends RemoteViewHolder {
    public AnalogClockView(RemoteViewsResult views, int viewId) {
        super(views, viewId);
    }

    /** The dial the hands turn over (ActivityUtils.loadFace). */
    public void setFace(Icon face) {
        // RemoteViews.setIcon calls the view's setDial method with the icon when the remote view
        // is applied.
        views.setIcon(viewId, "setDial", face);
    }
}
