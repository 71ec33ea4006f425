/*
 * Builds one icon per package for a set of resolved activities. When an icon pack's package name
 * is given, readFilter loads its appfilter.xml into a map from "ComponentInfo{package/activity}"
 * to drawable name. Each activity's key is then looked up in that map: a hit becomes the pack's
 * drawable, and a miss falls back to loadOwn. Every result is wrapped in an IconEntry, which
 * renders its drawable to a bitmap only when asked.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Apps' icons: an icon pack's (an app whose res/xml/appfilter.xml maps
 * "ComponentInfo{package/activity}" to its drawables, as launchers' icon packs do), else the app's own.
 */
public class IconLoader {
    private final Context context;

    public IconLoader(Context context) {
        this.context = context;
    }

    /** One icon an app: the pack's for its activity, else its own. iconPack null: the apps' own. */
    public Map<String, IconEntry> loadIcons(String iconPack, Iterable<ResolveInfo> apps) {
        PackageManager pm = context.getPackageManager();
        Resources packRes = null;
        Map<String, String> filter = new HashMap<>();
        if (iconPack != null) {
            try {
                // A missing pack package or a parse failure lands in the catch and is logged, and
                // the loop below still runs. Filter entries read before the failure stay in use;
                // every other app gets its own icon.
                packRes = pm.getResourcesForApplication(iconPack);
                readFilter(packRes, iconPack, filter);
            } catch (Exception e) {
                Logger.error("icon pack " + iconPack + ": " + e);
            }
        }
        Map<String, IconEntry> icons = new HashMap<>();
        for (ResolveInfo app : apps) {
            String pkg = app.activityInfo.packageName;
            String drawable = filter.get("ComponentInfo{" + pkg + "/" + app.activityInfo.name + "}");
            // getIdentifier returns 0 when the pack names a drawable it does not contain, so the
            // app is treated as unmatched and gets its own icon.
            int id = drawable == null ? 0 : packRes.getIdentifier(drawable, "drawable", iconPack);
            // For each package, a pack match always replaces whatever is stored, while an own icon
            // is stored only if the package has nothing yet. Example: activities A (unmatched)
            // then B (matched) end with B's pack icon; A matched then B unmatched keeps A's pack
            // icon.
            if (id != 0) {
                icons.put(pkg, new IconEntry(packRes.getDrawable(id, null)));
            } else if (!icons.containsKey(pkg)) {
                icons.put(pkg, new IconEntry(loadOwn(pm, app)));
            }
        }
        return icons;
    }

    /**
     * Prefers the application icon of the package; if the package manager does not know the name,
     * it uses the icon that the ResolveInfo itself resolves.
     */
    private static Drawable loadOwn(PackageManager pm, ResolveInfo app) {
        try {
            return pm.getApplicationIcon(app.activityInfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return app.loadIcon(pm);
        }
    }

    private static void readFilter(Resources res, String iconPack, Map<String, String> filter) throws Exception {
        // Without an appfilter xml resource the filter stays empty and every app keeps its own
        // icon.
        int xml = res.getIdentifier("appfilter", "xml", iconPack);
        if (xml == 0) {
            return;
        }
        XmlResourceParser parser = res.getXml(xml);
        // Walks every parser event to the document's end. Only <item> start tags are used, and a
        // later item with the same component overwrites an earlier one.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                filter.put(parser.getAttributeValue(null, "component"), parser.getAttributeValue(null, "drawable"));
            }
        }
        parser.close();
    }

    /** An app's icon. */
    public static class IconEntry {
        private final Drawable drawable;

        public IconEntry(Drawable drawable) {
            this.drawable = drawable;
        }

        /** The icon drawn at its own size (96 px square where it has none). */
        public Bitmap getBitmap() {
            // Drawables without an intrinsic size report a non-positive value (a plain colour
            // drawable reports -1), so they get 96. A 192 by 192 icon is drawn at 192 by 192.
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 96;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 96;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw; otherwise the drawable paints into whatever bounds
            // it already had, which start empty.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
