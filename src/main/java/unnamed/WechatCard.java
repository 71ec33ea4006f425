/*
 * Lets the card classes be handled alike, each one handing back its RemoteViews.
 */
package unnamed;

/** One of the WeChat 2x1 widget's layouts, held over its RemoteViews. */
public interface WechatCard {
    RemoteViewsResult getRemoteViews();
}
