/*
 * A RemoteViewsResult on the comm_view_auto_scaling_layout layout that carries a grid's cell
 * parameters and its column and row counts for the code that fills it.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * A grid of columns × rows equal cells as nested RemoteViews: rows of cells
 * (comm_view_auto_scaling_layout_container_h / _v) go into its view_root; params are what its cells
 * are drawn with.
 */
public class AutoScalingLayout<P> extends RemoteViewsResult {
    public final P params;
    /**
     * Stored as given; nothing here checks that columns or rows are positive.
     */
    public final int columns;
    public final int rows;

    public AutoScalingLayout(BaseWidget widget, P params, int columns, int rows) {
        super(widget, R.layout.comm_view_auto_scaling_layout, -1);
        this.params = params;
        this.columns = columns;
        this.rows = rows;
    }
}
