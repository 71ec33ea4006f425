/*
 * Fills an auto-scaling layout row by row: each row is a horizontal container, each cell a
 * vertical container holding the view the factory gives for one app.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

import java.util.List;

/** An app folder's grid of rows × columns cells, each drawn by its GridItemFactory, filled in order. */
public class AppGridView<T extends AppInfo> extends AutoScalingLayout<GridItemFactory> {

    public AppGridView(BaseWidget widget, GridItemFactory factory, int rows, int columns) {
        // Passed as columns then rows, the reverse of this constructor's parameter order.
        super(widget, factory, columns, rows);
    }

    /** Cells past the last app are empty cells. */
    public void setData(List<T> apps) {
        // c counts cells across all rows; for example with 2 rows, 3 columns and 4 apps, cells 0
        // to 3 get apps and cells 4 and 5 get null.
        for (int i = 0, c = 0; i < rows; i++) {
            RemoteViewsResult row = new RemoteViewsResult(context, R.layout.comm_view_auto_scaling_layout_container_h, -1);
            addView(R.id.view_root, row);
            for (int j = 0; j < columns; j++, c++) {
                RemoteViewsResult cell = new RemoteViewsResult(context, R.layout.comm_view_auto_scaling_layout_container_v, -1);
                row.addView(R.id.view_root, cell);
                // The factory is called with null for cells past the end of the list and must
                // handle it.
                cell.addView(R.id.view_root, params.getView(c < apps.size() ? apps.get(c) : null));
            }
        }
    }
}
