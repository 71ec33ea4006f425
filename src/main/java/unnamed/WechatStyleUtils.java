/*
 * Reads the layout index under KEY and gives 0 when it is unset; WidgetConfig.get truncates a
 * stored non-integer number.
 */
package unnamed;

/**
 * Which of the WeChat 2x1 widget's five layouts it draws: 0 scan, 1 payment code, 2 both, 3 both
 * beside the logo, 4 both with the payment code first.
 */
public final class WechatStyleUtils {
    public static final String KEY = "wechat_style";

    private WechatStyleUtils() {
    }

    public static int getStyle(WidgetConfig config) {
        return config.get(KEY, Integer.class, 0);
    }
}
