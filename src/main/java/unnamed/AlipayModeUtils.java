/*
 * Reads the chosen layout index of the 2x1 widget from its config under KEY.
 */
package unnamed;

/**
 * Which of the Alipay 2x1 widget's five layouts it draws: 0 scan, 1 payment code, 2 both, 3 both
 * beside the logo, 4 both with the payment code first.
 */
public final class AlipayModeUtils {
    public static final String KEY = "alipay_mode";

    private AlipayModeUtils() {
    }

    public static int getMode(WidgetConfig config) {
        // Returns 0, the scan layout, when nothing has been chosen.
        return config.get(KEY, Integer.class, 0);
    }
}
