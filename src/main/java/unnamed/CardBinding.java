/*
 * Wraps the empty card's views in helpers that all write to the same RemoteViewsResult: two
 * background images, an icon holder and three text helpers. The constructor never sets emptyView,
 * so it stays null until a caller assigns it. It is also the only field that is not final.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * The notification box's card shown while its list is empty, drawn like one of its rows; emptyView
 * is the card's own layout, which takes taps.
 */
public class CardBinding {
    public RemoteViewHolder emptyView;
    public final BackgroundImageHelper imageBg;
    public final BackgroundImageHelper roundBg;
    public final RemoteViewHolder icon;
    public final TextHelper postTime;
    public final TextHelper title;
    public final TextHelper content;

    public CardBinding(RemoteViewsResult views) {
        imageBg = new BackgroundImageHelper(views, R.id.line_img);
        roundBg = new BackgroundImageHelper(views, R.id.round_img);
        icon = new RemoteViewHolder(views, R.id.notification_icon_img);
        postTime = new TextHelper(views, R.id.notification_post_time_tv);
        title = new TextHelper(views, R.id.notification_title);
        content = new TextHelper(views, R.id.notification_content);
    }
}
