/*
 * Gives the fallback shortcut list as one comma-separated string of QuickItem ids.
 */
package unnamed;

/** The shortcuts a quick-start widget shows until its own are set (quick_ids). */
public final class QuickStartDefaults {
    private QuickStartDefaults() {
    }

    /** WeChat's and Alipay's scanners, the camera and WLAN. */
    public static String defaultQuickIds() {
        return "1,3,5,8";
    }
}
