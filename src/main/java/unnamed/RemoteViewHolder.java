/*
 * Pairs a RemoteViewsResult with one view id, so widget code can set that view's properties
 * without repeating the id. Every setter only records an action on the shared RemoteViews. Nothing
 * changes on screen until the whole views object is pushed to the launcher. RemoteListView and
 * RemoteProgress extend it the same way.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.TypedValue;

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

    /** Clips the view to rounded corners (dp); on Android 12 and later, where RemoteViews can. */
    public void setCornerRadius(int radiusDp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The radius is given in dp units, so the launcher converts it for the screen density.
            // On older versions the call is skipped and the corners stay square.
            views.setViewOutlinePreferredRadius(viewId, radiusDp, TypedValue.COMPLEX_UNIT_DIP);
        }
    }

    /** The gravity of a LinearLayout's content. */
    public void setGravity(int gravity) {
        // setInt calls the named method on the target view, so that view must have a
        // setGravity(int) method.
        views.setInt(viewId, "setGravity", gravity);
    }

    /** The same padding (px) on every side. */
    public void setPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        views.setViewPadding(viewId, left, top, right, bottom);
    }

    /** The view's background drawable. */
    public void setBackgroundResource(int drawable) {
        // This goes by method name through setInt, so the id must be a drawable resource of the
        // app's own package.
        views.setInt(viewId, "setBackgroundResource", drawable);
    }

    public void setImageResource(int drawable) {
        views.setImageViewResource(viewId, drawable);
    }

    /** Takes out the views added into this one (nested RemoteViews). */
    public void removeAllViews() {
        views.removeAllViews(viewId);
    }

    public void setImageBitmap(Bitmap bitmap) {
        views.setImageViewBitmap(viewId, bitmap);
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
        // Unlike setOnClickPendingIntent, this goes through RemoteViewsResult.setClickIntent. That
        // method adds the widget's routing extras and does nothing for previews.
        views.setClickIntent(viewId, intent);
    }
}
