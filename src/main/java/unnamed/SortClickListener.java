/*
 * Turns a click into the launch of a sort screen for a quick-start widget's shortcuts. It reads
 * the saved id list from the config, parses it into items, and passes parallel id and name lists
 * to ConfigSortActivity.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Opens the sorter of a quick-start widget's shortcuts; it writes their new order to quick_ids. */
public class SortClickListener implements View.OnClickListener {
    private final BaseBindingHolder<?> holder;
    private final WidgetConfig config;

    public SortClickListener(BaseBindingHolder<?> holder, WidgetConfig config) {
        this.holder = holder;
        this.config = config;
    }

    @Override
    public void onClick(View v) {
        // ids and names are filled in the same loop, so index i of each refers to the same
        // shortcut.
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The saved ids are one comma-joined string; it is split before parsing, so "3,7" gives
        // the parts "3" and "7".
        for (QuickItem item : ItemListUtils.parseItems(QuickItemSortHolder.loadQuickIds(config).split(","))) {
            ids.add(String.valueOf(item.id));
            names.add(item.name);
        }
        // The widget's serial id and the key "quick_ids" tell the sort screen which widget and
        // which setting it edits.
        v.getContext().startActivity(ConfigSortActivity.createIntent(v.getContext(), holder.host.getSerialId(), "quick_ids", ids, names));
    }
}
