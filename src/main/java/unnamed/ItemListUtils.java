/*
 * Holds a fixed table of ten quick-start items, each with an id, label, icon and launch URI.
 * parseItems turns a list of id strings into those items in the order given; emptyItems does the
 * same for the comma-separated default ids from QuickStartDefaults.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

import java.util.ArrayList;
import java.util.List;

/** The app's fixed catalogue of shortcuts, and the shortcuts that ids (quick_ids) name. */
public final class ItemListUtils {
    /**
     * Ids must stay unique: a repeated id would make parseItems return every item carrying it for
     * a single id string.
     */
    private static final QuickItem[] CATALOGUE = {
            new QuickItem(1, "微信扫一扫", R.drawable.appwidget_quick_start_item_wechat_scan, IntentHelper.WECHAT_SCAN),
            new QuickItem(2, "微信付款码", R.drawable.appwidget_quick_start_item_wechat_payment, IntentHelper.WECHAT_PAYMENT),
            new QuickItem(3, "支付宝扫一扫", R.drawable.appwidget_quick_start_item_alipay_scan, AlipayActions.SCAN),
            new QuickItem(4, "支付宝付款码", R.drawable.appwidget_quick_start_item_alipay_payment, AlipayActions.PAYMENT),
            new QuickItem(5, "相机", R.drawable.appwidget_quick_start_item_camera, "intent:#Intent;action=android.media.action.STILL_IMAGE_CAMERA;end"),
            new QuickItem(6, "闹钟", R.drawable.appwidget_quick_start_item_alarm, "intent:#Intent;action=android.intent.action.SHOW_ALARMS;end"),
            new QuickItem(7, "拨号", R.drawable.appwidget_quick_start_item_dial, "intent:#Intent;action=android.intent.action.DIAL;end"),
            new QuickItem(8, "WLAN", R.drawable.appwidget_quick_start_item_wifi, "intent:#Intent;action=android.settings.WIFI_SETTINGS;end"),
            new QuickItem(9, "蓝牙", R.drawable.appwidget_quick_start_item_bluetooth, "intent:#Intent;action=android.settings.BLUETOOTH_SETTINGS;end"),
            new QuickItem(10, "设置", R.drawable.appwidget_quick_start_item_settings, "intent:#Intent;action=android.settings.SETTINGS;end"),
    };

    private ItemListUtils() {
    }

    /** The shortcuts of those ids, in their order; ids the catalogue lacks are left out. */
    public static List<QuickItem> parseItems(String[] ids) {
        List<QuickItem> items = new ArrayList<>();
        // Each id string is trimmed and compared with the item id as text. " 3" finds item 3, "03"
        // and "99" find nothing, and ["3","3"] yields item 3 twice; an empty array gives an empty
        // list.
        for (String id : ids) {
            for (QuickItem item : CATALOGUE) {
                if (String.valueOf(item.id).equals(id.trim())) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** What a list shows when its ids name no shortcut: the default ones. */
    public static List<QuickItem> emptyItems() {
        // Depends on defaultQuickIds being comma separated; spaces around the ids do no harm
        // because parseItems trims them.
        return parseItems(QuickStartDefaults.defaultQuickIds().split(","));
    }
}
