/*
 * Holds intent URIs, in Android's intent: URI format, that name components of the WECHAT package,
 * and opens them through ActivityUtils.launchApp.
 */
package unnamed;

import android.content.Context;

/** WeChat's own screens: its scanner and its payment code. */
public final class IntentHelper {
    public static final String WECHAT = "com.tencent.mm";
    /**
     * In this format "B." marks a boolean extra and "i." an int extra, so each URI carries its
     * component plus one extra.
     */
    public static final String WECHAT_SCAN = "intent:#Intent;component=com.tencent.mm/.ui.LauncherUI;"
            + "B.LauncherUI.From.Scaner.Shortcut=true;end";
    public static final String WECHAT_PAYMENT = "intent:#Intent;component=com.tencent.mm/.plugin.offline.ui.WalletOfflineCoinPurseUI;"
            + "i.key_entry_scene=2;end";

    private IntentHelper() {
    }

    public static void openWechatScan(Context context) {
        ActivityUtils.launchApp(context, WECHAT_SCAN);
    }

    public static void openWechatPayment(Context context) {
        ActivityUtils.launchApp(context, WECHAT_PAYMENT);
    }
}
