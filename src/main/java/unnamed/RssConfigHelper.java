/*
 * Reads the RSS feed settings from a widget's config. Indexes start at 0, while the key suffixes
 * start at 1.
 */
package unnamed;

import android.text.TextUtils;

/** The RSS widgets' feeds: up to three links (RssEditDialog) and the one shown. */
public final class RssConfigHelper {
    /** The links' keys: rss_link_1 to rss_link_3. */
    public static final String KEY_LINK = "rss_link_";
    public static final String KEY_SELECTED = "rss_selected";
    public static final int COUNT = 3;

    private RssConfigHelper() {
    }

    public static String getLink(WidgetConfig config, int index) {
        // Index 0 reads rss_link_1; a missing link reads as the empty string.
        return config.get(KEY_LINK + (index + 1), String.class, "");
    }

    /** The index of the feed shown, or -1 when that feed has no link. */
    public static int getSelectedFeed(WidgetConfig config) {
        int index = config.get(KEY_SELECTED, Integer.class, 0);
        // A stored index out of range, such as 3 or -2, also gives -1, as does index 1 when
        // rss_link_2 is empty.
        return index >= 0 && index < COUNT && !TextUtils.isEmpty(getLink(config, index)) ? index : -1;
    }
}
