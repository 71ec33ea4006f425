/*
 * An immutable record of one app; the icon is the bitmap drawn in the cell, and a null icon is not
 * rejected here.
 */
package unnamed;

import android.graphics.Bitmap;

/** An app of an app folder: its name, package and icon as drawn. */
public class AppInfo {
    public final String label;
    public final String packageName;
    public final Bitmap icon;

    public AppInfo(String label, String packageName, Bitmap icon) {
        this.label = label;
        this.packageName = packageName;
        this.icon = icon;
    }
}
