/*
 * Wraps the card's views with three holders, one for the root layout and one for each button, all
 * sharing the one views object that getRemoteViews returns. WechatCardFour and WechatCardFive
 * reuse this class unchanged.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/** The WeChat 2x1 layout with both buttons on the card (root). */
public class WechatCardThree implements WechatCard {
    private final CardRemoteViews views;
    public final RemoteViewHolder root;
    public final RemoteViewHolder scanButton;
    public final RemoteViewHolder paymentButton;

    public WechatCardThree(CardRemoteViews views) {
        this.views = views;
        root = new RemoteViewHolder(views, R.id.parent_layout);
        scanButton = new RemoteViewHolder(views, R.id.box_scan);
        paymentButton = new RemoteViewHolder(views, R.id.box_qrcode);
    }

    @Override
    public RemoteViewsResult getRemoteViews() {
        return views;
    }
}
