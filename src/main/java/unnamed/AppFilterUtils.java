/*
 * Reads the list of kept packages from config under this class's own KEY, separate from the apps
 * chosen under NotificationKeyHelper.KEY.
 */
package unnamed;

import java.util.List;

/** The apps a usage list keeps, in the order it shows them; none keeps all. */
public final class AppFilterUtils {
    public static final String KEY = "filter_packages";

    private AppFilterUtils() {
    }

    public static List<String> getFilteredPackages(WidgetConfig config) {
        return NotificationKeyHelper.loadKeys(config, KEY);
    }
}
