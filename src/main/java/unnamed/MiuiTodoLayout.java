/*
 * Groups the view handles of a to-do card so callers reach every part through one object. Each
 * handle is bound at construction to one view id in the same CardRemoteViews.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The parts of a MIUI-style to-do card: its background, header (icon and title), rows and add button. */
public class MiuiTodoLayout {
    /**
     * These are the shared views that every handle below is built on.
     */
    public final CardRemoteViews views;
    public final BackgroundImageHelper background;
    public final RemoteViewHolder headerIcon;
    public final TextHelper titleView;
    public final RemoteViewHolder headerArea;
    public final RemoteViewHolder footerArea;
    public final RemoteViewHolder listContainer;

    public MiuiTodoLayout(CardRemoteViews views) {
        this.views = views;
        background = new BackgroundImageHelper(views, R.id.bg_img);
        headerIcon = new RemoteViewHolder(views, R.id.todo_img);
        titleView = new TextHelper(views, R.id.todo_title);
        headerArea = new RemoteViewHolder(views, R.id.header_layout);
        footerArea = new RemoteViewHolder(views, R.id.todo_item_add_btn);
        listContainer = new RemoteViewHolder(views, R.id.list_container);
    }
}
