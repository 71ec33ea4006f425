/*
 * Thin constructors over RemoteViewsResult. Without a position it passes -1, the value the other
 * shown callers use for a widget's own layout.
 */
package unnamed;

import androidx.annotation.LayoutRes;

/** A widget's own layout, or a row of its list at position. */
public class CardRemoteViews extends RemoteViewsResult {
    public CardRemoteViews(BaseWidget widget, @LayoutRes int layout) {
        super(widget, layout, -1);
    }

    public CardRemoteViews(BaseWidget widget, @LayoutRes int layout, int position) {
        super(widget, layout, position);
    }
}
