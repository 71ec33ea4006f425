/*
 * Wraps the card's views with a holder for a single button. The public constructor binds box_scan,
 * and subclasses pass their own id.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The WeChat 2x1 layout with one button, the scanner's. */
public class WechatCardOne implements WechatCard {
    private final CardRemoteViews views;
    public final RemoteViewHolder button;

    public WechatCardOne(CardRemoteViews views) {
        this(views, R.id.box_scan);
    }

    protected WechatCardOne(CardRemoteViews views, int buttonId) {
        this.views = views;
        this.button = new RemoteViewHolder(views, buttonId);
    }

    @Override
    public RemoteViewsResult getRemoteViews() {
        // Returns the same views object that was passed in, which the holder also wraps.
        return views;
    }
}
