/*
 * Builds one cell per call to getView: for an app, its icon, label text, colour and size, and a
 * click intent carrying its package; for null, a blank cell. The label shows only for an app when
 * showName is set.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import com.example.raccoon.dialogwidget.R;

import java.util.List;

/**
 * Draws the cells of an app grid (of apps): the app's icon at iconSize (px), its label if shown. A
 * tap on a cell reaches the widget's onClick with the app's "pkg"; on an empty cell, with none.
 */
public class GridItemFactory {
    private final BaseWidget widget;
    private final int iconSize;
    private final int textColor;
    private final int textSize;
    private final boolean showName;

    public GridItemFactory(BaseWidget widget, List<AppInfo> apps, int iconSize, int textColor, int textSize, boolean showName) {
        this.widget = widget;
        this.iconSize = iconSize;
        this.textColor = textColor;
        this.textSize = textSize;
        this.showName = showName;
    }

    public RemoteViewsResult getView(AppInfo app) {
        RemoteViewsResult cell = new RemoteViewsResult(widget, R.layout.appwidget_app_box_grid_cell, -1);
        // Attached to every cell, and left empty for a blank one.
        Intent click = new Intent();
        if (app != null) {
            cell.setImageViewBitmap(R.id.app_icon_img, app.icon);
            // RemoteViews layout width and height setters exist only from Android 12 (API 31); on
            // older versions the icon keeps the size the layout gives it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                cell.setViewLayoutWidth(R.id.app_icon_img, iconSize, TypedValue.COMPLEX_UNIT_PX);
                cell.setViewLayoutHeight(R.id.app_icon_img, iconSize, TypedValue.COMPLEX_UNIT_PX);
            }
            cell.setTextViewText(R.id.app_title_tv, app.label);
            cell.setTextColor(R.id.app_title_tv, textColor);
            // The label size is in sp, while the icon size is in pixels.
            cell.setTextViewTextSize(R.id.app_title_tv, TypedValue.COMPLEX_UNIT_SP, textSize);
            click.putExtra("pkg", app.packageName);
        }
        // A null app hides the label even when showName is on.
        cell.setViewVisibility(R.id.app_title_tv, app != null && showName ? View.VISIBLE : View.GONE);
        cell.setClickIntent(R.id.cell_parent_layout, click);
        return cell;
    }
}
