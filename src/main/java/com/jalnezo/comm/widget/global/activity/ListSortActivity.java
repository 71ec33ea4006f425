/*
 * Base for screens that let the user reorder a list by hand. A subclass supplies the items through
 * loadItems and gets them back through saveItems. The list is loaded once in onCreate. The same
 * List object is shown by the adapter and swapped in place, so the save button passes that same
 * reordered list to saveItems.
 */
package com.jalnezo.comm.widget.global.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;

import java.util.Collections;
import java.util.List;

import unnamed.SortModel;

/** Reorders a list: each row moves up or down; save hands the new order to saveItems. */
public abstract class ListSortActivity extends AppCompatActivity {

    public abstract List<SortModel.SortItem> loadItems();

    public abstract void saveItems(List<SortModel.SortItem> list);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sort);
        // Moves swap elements of this list in place, so loadItems must return a list that supports
        // set.
        List<SortModel.SortItem> items = loadItems();
        ListView listView = findViewById(R.id.sort_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The id is only the position, so an item's id changes when it is moved.
                return position;
            }

            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // A recycled row is reused as is; only a new row is inflated.
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.item_list_sort, parent, false);
                }
                ((TextView) row.findViewById(R.id.label_tv)).setText(items.get(position).label);
                // Listeners are set again on every getView call, so a recycled row moves the item
                // now at its position, not the item it showed before.
                row.findViewById(R.id.up_btn).setOnClickListener(v -> move(position, position - 1));
                row.findViewById(R.id.down_btn).setOnClickListener(v -> move(position, position + 1));
                return row;
            }

            private void move(int from, int to) {
                // A move past either end is ignored: up on the first row gives to = -1 and down on
                // the last gives to = size, so no swap is made and the list is not redrawn.
                if (to >= 0 && to < items.size()) {
                    Collections.swap(items, from, to);
                    notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.save_btn).setOnClickListener(v -> saveItems(items));
    }
}
