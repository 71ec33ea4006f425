/*
 * Implemented by view holders that hand out the RemoteViewsResult their views belong to.
 */
package unnamed;

/** A holder of views: the RemoteViews they are in. */
public interface FinderOwner {
    RemoteViewsResult getFinder();
}
