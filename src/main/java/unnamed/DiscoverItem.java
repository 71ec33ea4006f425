/*
 * An implementer supplies its widget class, its group and a span; a span of 6 matches the full
 * cell of ColorHelper.getShapeResource.
 */
package unnamed;

import com.example.raccoon.dialogwidget.app.config.WidgetGroupEnum;

/** A widget as the app's lists show it: its group and the grid span of its preview. */
public interface DiscoverItem {
    /** Columns of the 6-column grid the preview takes (3 or 6). */
    int getDiscoverSpanSize();

    Class<? extends BaseWidget> getWidgetClass();

    WidgetGroupEnum getGroup();
}
