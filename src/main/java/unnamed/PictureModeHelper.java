/*
 * Holds the config key and values for a picture widget's mode. getMode falls back to ONE_FILE, so
 * a config with no stored mode shows one picked file.
 */
package unnamed;

/** How a picture widget finds its picture: 1, one file; any other mode, a folder's pictures at random. */
public final class PictureModeHelper {
    public static final String KEY = "picture_mode";
    public static final int ONE_FILE = 1;
    public static final int FOLDER = 0;

    private PictureModeHelper() {
    }

    public static int getMode(WidgetConfig config) {
        return config.get(KEY, Integer.class, ONE_FILE);
    }
}
