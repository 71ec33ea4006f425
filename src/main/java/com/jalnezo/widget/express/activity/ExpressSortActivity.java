/*
 * Bridges one widget instance's stored express list to the generic sort screen. loadItems reads
 * the widget id and serial id from the launching intent, loads the list from a PrefsStore keyed by
 * that serial id, and wraps each entry as a SortItem labelled with its remark. saveItems unwraps
 * the reordered items back into the same store and closes the task. serialId is set in loadItems
 * and read in saveItems, so loadItems has to run first.
 */
package com.jalnezo.widget.express.activity;

import com.google.gson.Gson;
import com.jalnezo.comm.widget.global.activity.ListSortActivity;
import com.jalnezo.widget.express.ListExpressWidget;
import com.jalnezo.widget.express.bean.ExpressItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.SortModel;
import unnamed.PrefsStore;

/**
 * Defaults to -1 when the intent carries no "_system_widget_id" extra.
 */
public class ExpressSortActivity extends ListSortActivity {
    public int systemWidgetId;
    public String serialId;

    @Override
    public List<SortModel.SortItem> loadItems() {
        systemWidgetId = getIntent().getIntExtra("_system_widget_id", -1);
        serialId = getIntent().getStringExtra("_serial_id");
        Logger.log("syswidgetid=" + systemWidgetId);
        List<ExpressItem> expressItems = ListExpressWidget.loadExpressList(new PrefsStore(serialId));
        Logger.log("da"+new Gson().toJson(expressItems));

        List<SortModel.SortItem> items = new ArrayList<>(expressItems.size());
        for (ExpressItem expressItem : expressItems) {
            SortModel.SortItem item = new SortModel.SortItem();
            item.label = expressItem.getRemark();
            item.data = expressItem;
            items.add(item);
        }
        return items;
    }

    @Override
    public void saveItems(List<SortModel.SortItem> list) {
        List<ExpressItem> data = new ArrayList<>(list.size());
        for (SortModel.SortItem sortItem : list) {
            // The cast holds because every item built in loadItems carries its ExpressItem as
            // data.
            data.add((ExpressItem) sortItem.data);
        }
        ListExpressWidget.saveExpressList(new PrefsStore(serialId), data);
        finishAndRemoveTask();
    }
}
