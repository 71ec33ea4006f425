/*
 * Reads two visibility switches from a WidgetConfig.
 */
package unnamed;

/** Whether the author line shows (it does by default); whether a shortcut list shows its names. */
public final class WidgetVisibility {
    public static final String KEY = "author_visible";
    public static final String KEY_NAME = "name_visible";

    private WidgetVisibility() {
    }

    public static boolean isAuthorVisible(WidgetConfig config) {
        return config.get(KEY, Boolean.class, true);
    }

    /**
     * Unlike the author line, this default comes from the caller, so each shortcut list chooses
     * its own.
     */
    public static boolean isNameVisible(WidgetConfig config, boolean def) {
        return config.get(KEY_NAME, Boolean.class, def);
    }
}
