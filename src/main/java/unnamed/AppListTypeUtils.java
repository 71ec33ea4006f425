/*
 * Reads which app list the folder uses, returning 1 when nothing has been chosen.
 */
package unnamed;

/** Which apps an app folder lists: 0 all, 1 the launcher's, any other the user's installed ones. */
public final class AppListTypeUtils {
    public static final String KEY = "app_list_type";

    private AppListTypeUtils() {
    }

    public static int getType(WidgetConfig config) {
        return config.get(KEY, Integer.class, 1);
    }
}
