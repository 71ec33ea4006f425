/*
 * Reads the flag under KEY_SHOW_BG and gives the caller's def when it is unset or not a boolean.
 */
package unnamed;

/** Whether the card draws its background. */
public final class WidgetBoolPrefs {
    public static final String KEY_SHOW_BG = "show_bg";

    private WidgetBoolPrefs() {
    }

    public static boolean isShowBg(WidgetConfig config, boolean def) {
        return config.get(KEY_SHOW_BG, Boolean.class, def);
    }
}
