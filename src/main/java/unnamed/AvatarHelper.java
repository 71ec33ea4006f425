/*
 * Reads the head-style key of a widget's style to decide whether the head picture is shown.
 */
package unnamed;

/** Whether the bubble or chip shows its head picture (HeadStyleDesign: 0 shows it, 1 hides it). */
public final class AvatarHelper {
    private AvatarHelper() {
    }

    public static boolean hasAvatar(WidgetConfig config) {
        // A style without the key counts as 0, so the picture shows by default.
        return config.get(HeadStyleDesign.KEY, Integer.class, 0) == 0;
    }
}
