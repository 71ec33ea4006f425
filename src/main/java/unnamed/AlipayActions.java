/*
 * Holds the link strings of the scanner and the payment code; each open method passes its string
 * to ActivityUtils.launchApp with the caller's context.
 */
package unnamed;

import android.content.Context;

/** Alipay's own screens: its scanner and its payment code. */
public final class AlipayActions {
    public static final String PACKAGE = "com.eg.android.AlipayGphone";
    public static final String SCAN = "alipayqr://platformapi/startapp?saId=10000007";
    public static final String PAYMENT = "alipayqr://platformapi/startapp?saId=20000056";

    private AlipayActions() {
    }

    public static void openScan(Context context) {
        ActivityUtils.launchApp(context, SCAN);
    }

    public static void openPayment(Context context) {
        ActivityUtils.launchApp(context, PAYMENT);
    }
}
