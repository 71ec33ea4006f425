/*
 * createIntent packs the key, the ids and their labels into the intent. The sort screen rebuilds
 * its rows from those extras and, on save, hands back the rows in their new order. The new order
 * is stored by joining each row's data with commas and putting that string under the key in the
 * preview widget's config, found in AppWidgetCenter's serialPreviewCache.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnezo.comm.widget.global.activity.ListSortActivity;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reorders ids (a list under one key of a style, joined by commas) shown by their labels; saving
 * writes the new order to the style of the design page's preview (_serial_id) and redraws it.
 */
public class ConfigSortActivity extends ListSortActivity {

    public static Intent createIntent(Context context, String serialId, String key, List<String> ids, List<String> labels) {
        // The lists are copied into ArrayLists because putStringArrayListExtra accepts only that
        // type.
        return new Intent(context, ConfigSortActivity.class).putExtra("_serial_id", serialId).putExtra("key", key)
                .putStringArrayListExtra("ids", new ArrayList<>(ids)).putStringArrayListExtra("labels", new ArrayList<>(labels));
    }

    @Override
    public List<SortModel.SortItem> loadItems() {
        List<String> ids = getIntent().getStringArrayListExtra("ids");
        List<String> labels = getIntent().getStringArrayListExtra("labels");
        List<SortModel.SortItem> items = new ArrayList<>();
        // ids and labels must line up: label i names id i, and labels needs at least as many
        // entries as ids.
        for (int i = 0; i < ids.size(); i++) {
            SortModel.SortItem item = new SortModel.SortItem();
            item.label = labels.get(i);
            item.data = ids.get(i);
            items.add(item);
        }
        return items;
    }

    @Override
    public void saveItems(List<SortModel.SortItem> list) {
        List<Object> ids = new ArrayList<>();
        for (SortModel.SortItem item : list) {
            // item.data still holds the id string set in loadItems, so ids a,b,c dragged into
            // c,a,b are saved as "c,a,b".
            ids.add(item.data);
        }
        String serialId = getIntent().getStringExtra("_serial_id");
        AppWidgetCenter.instance.serialPreviewCache.get(serialId).value.widget.getConfig()
                .put(getIntent().getStringExtra("key"), TextUtils.join(",", ids));
        AppWidgetCenter.instance.refreshWidgetBySerial(serialId);
        finish();
    }
}
