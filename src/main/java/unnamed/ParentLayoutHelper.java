package unnamed;

/** The layout that takes the widget's taps. */
public class ParentLayoutHelper extends RemoteViewHolder {
    public ParentLayoutHelper(RemoteViewsResult views, int viewId) {
        super(views, viewId);
    }
}
