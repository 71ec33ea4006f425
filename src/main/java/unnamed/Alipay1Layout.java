/*
 * Wraps a card's remote views so the whole card (parent_layout) can be reached through root, and
 * returns those same views as the layout's result.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The Alipay 2x1 layout that scans: the whole card (root) is the button. */
public class Alipay1Layout implements QuickStartLayout {
    private final CardRemoteViews views;
    public final RemoteViewHolder root;

    public Alipay1Layout(CardRemoteViews views) {
        this.views = views;
        // root writes into the same views object that getRemoteViews returns, so whatever is set
        // through it shows up in the result.
        this.root = new RemoteViewHolder(views, R.id.parent_layout);
    }

    @Override
    public RemoteViewsResult getRemoteViews() {
        return views;
    }
}
