/*
 * Wraps the empty view's ids in one RemoteViewsResult as helper objects built once in the
 * constructor, so callers reach each part through a field.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * The parts of a list widget's empty view that asks the user to act: an icon over a title, an
 * accent line, the message and a divider. The widget sets emptyView, the layout that holds them.
 */
public class WidgetViews {
    /**
     * Neither final nor set by the constructor, so it is null until the widget assigns it.
     */
    public RemoteViewHolder emptyView;
    public final TextHelper titleView;
    public final TextHelper messageView;
    public final RemoteViewHolder iconView;
    public final RemoteViewHolder accentView;
    public final RemoteViewHolder dividerView;

    /**
     * All five helpers are built over the same views object.
     */
    public WidgetViews(RemoteViewsResult views) {
        titleView = new TextHelper(views, R.id.empty_title_tv);
        messageView = new TextHelper(views, R.id.empty_message_tv);
        iconView = new RemoteViewHolder(views, R.id.empty_icon_img);
        accentView = new RemoteViewHolder(views, R.id.empty_accent_img);
        dividerView = new RemoteViewHolder(views, R.id.empty_divider_img);
    }
}
