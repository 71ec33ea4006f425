/*
 * Builds the message layout used for an empty list and wraps its text view in a TextHelper, so
 * callers set the message and style through text and hand view to the widget.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The views a widget shows in place of a list that has nothing to show: one line of text. */
public class EmptyStateBuilder {
    public final CardRemoteViews view;
    public final TextHelper text;

    private EmptyStateBuilder(BaseWidget widget) {
        view = new CardRemoteViews(widget, R.layout.appwidget_calendar_message);
        text = new TextHelper(view, R.id.message_tv);
    }

    public static EmptyStateBuilder create(BaseWidget widget) {
        return new EmptyStateBuilder(widget);
    }
}
