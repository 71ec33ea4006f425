/*
 * Turns the stored progress-colour index into one of the colour tags.
 */
package unnamed;

/** The colour of a countdown's progress bar, by its tag (ProgressColorDesign). */
public final class WidgetProgressPrefs {
    public static final String KEY = "progress_color";
    /** The tags, in the order of the design item's labels. */
    public static final String[] TAGS = {"teal", "blue", "red", "white", "grey"};

    private WidgetProgressPrefs() {
    }

    public static String getStyle(WidgetConfig config) {
        int index = config.get(KEY, Integer.class, 0);
        // Out-of-range indexes fall back to the first tag: 3 gives "white", while 5 or -1 give
        // "teal".
        return index >= 0 && index < TAGS.length ? TAGS[index] : TAGS[0];
    }
}
