/*
 * Immutable holder that carries the shortcut grid widget together with its cell styling values,
 * all fixed at construction.
 */
package unnamed;

import com.jalnezo.widget.quick.start.GridQuickStartWidget;

/** How the shortcut grid draws its cells: colour, icon alpha, icon padding (px), text size (sp). */
public class GridCellParams {
    public final GridQuickStartWidget widget;
    public final int color;
    public final int alpha;
    public final int padding;
    public final int textSize;

    public GridCellParams(GridQuickStartWidget widget, int color, int alpha, int padding, int textSize) {
        this.widget = widget;
        this.color = color;
        this.alpha = alpha;
        this.padding = padding;
        this.textSize = textSize;
    }
}
