/*
 * Inflates the shared wrap layout and paints its background inside the constructor, so the card is
 * styled before any content goes in.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The shared card: the style's background behind a container (comm_wrap) for the content. */
public class CommWrapRemoteViews extends RemoteViewsResult {
    public CommWrapRemoteViews(BaseWidget widget, WidgetContext widgetContext) {
        super(widget, R.layout.comm_remoteviews_wrap, -1);
        new BackgroundImageHelper(this, R.id.bg_img).apply(widgetContext);
    }
}
