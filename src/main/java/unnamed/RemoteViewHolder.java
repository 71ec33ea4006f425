package unnamed;

import android.app.PendingIntent;
import android.content.Intent;

/** One view of a RemoteViewsResult. */
public class RemoteViewHolder {
    public final RemoteViewsResult views;
    public final int viewId;

    public RemoteViewHolder(RemoteViewsResult views, int viewId) {
        this.views = views;
        this.viewId = viewId;
    }

    public void setVisibility(int visibility) {
        views.setViewVisibility(viewId, visibility);
    }

    public void setContentDescription(CharSequence description) {
        views.setContentDescription(viewId, description);
    }

    /** Tints the image (an ImageView's colour filter). */
    public void setTint(int color) {
        views.setInt(viewId, "setColorFilter", color);
    }

    /** A tap on this view sends the intent (an activity to open, say). */
    public void setOnClickPendingIntent(PendingIntent intent) {
        views.setOnClickPendingIntent(viewId, intent);
    }

    /** A tap on this view reaches the widget's onClick. */
    public void setClickIntent(Intent intent) {
        views.setClickIntent(viewId, intent);
    }
}
