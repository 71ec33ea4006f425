package unnamed;

import androidx.annotation.LayoutRes;

/** A widget's own layout. */
public class CardRemoteViews extends RemoteViewsResult {
    public CardRemoteViews(BaseWidget widget, @LayoutRes int layout) {
        super(widget, layout, -1);
    }
}
