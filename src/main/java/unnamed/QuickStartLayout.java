/*
 * Lets each layout variant build the RemoteViews the widget draws.
 */
package unnamed;

/** One of the Alipay 2x1 widget's layouts, held over its RemoteViews. */
public interface QuickStartLayout {
    RemoteViewsResult getRemoteViews();
}
