/*
 * Lists the catalog widgets that fit a placed home-screen widget's cells and opens the design page
 * for the one tapped. The cell size comes from _need_width and _need_height, each 4 when absent.
 * The placed id comes from _system_widget_id, -1 when absent. Each catalog entry is looked up in
 * AppWidgetCenter by class and kept when it is enabled and fits both ways. The adapter subclass
 * binds each preview's click to WidgetDesignActivity.start with that widget's id and the placed
 * id.
 */
package com.example.raccoon.dialogwidget.app.activity;

import android.os.Bundle;

import com.example.raccoon.dialogwidget.R;
import com.example.raccoon.dialogwidget.app.activity.main.home.HomeFragment;
import com.example.raccoon.dialogwidget.app.config.WidgetCatalog;
import com.example.raccoon.dialogwidget.databinding.ActivityWidgetChooseBinding;
import com.jalnezo.comm.widget.global.base.BaseAppActivity;
import com.jalnezo.comm.widget.sdk.AppWidgetCenter;

import java.util.ArrayList;
import java.util.List;

import unnamed.DiscoverItem;
import unnamed.HomeFragmentAdapter;
import unnamed.WidgetMeta;

/**
 * Opened by a placed default widget: lists the widgets that fit its cells (_need_width,
 * _need_height). Tapping one opens its design page for that home-screen id, where applying it
 * replaces the default widget.
 */
public class WidgetChooseActivity extends BaseAppActivity<ActivityWidgetChooseBinding> implements HomeFragmentAdapter.HomeActionListener {
    private HomeFragmentAdapter adapter;
    private int systemWidgetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        systemWidgetId = getIntent().getIntExtra("_system_widget_id", -1);
        int width = getIntent().getIntExtra("_need_width", 4);
        int height = getIntent().getIntExtra("_need_height", 4);
        binding.titleTv.setText(getString(R.string.choose_title, width, height));

        List<DiscoverItem> fitting = new ArrayList<>();
        for (DiscoverItem item : WidgetCatalog.getAll()) {
            WidgetMeta meta = AppWidgetCenter.instance.getWidgetInfoByClass(item.getWidgetClass());
            // Example: with 4 by 2 cells, a widget needing 4x2 is kept and one needing 2x4 is
            // dropped, since 4 <= 2 fails. A widget with enable false is never shown.
            if (meta.enable && meta.needWidth <= width && meta.needHeight <= height) {
                fitting.add(item);
            }
        }
        adapter = new HomeFragmentAdapter(getApplicationContext(), contextSmall, contextLarge, this) {
            @Override
            public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The cast holds because only previews(fitting) fills items, and it adds nothing
                // but preview rows.
                WidgetPreviewItem item = (WidgetPreviewItem) items.get(position);
                // The widget id is looked up again at bind time, so the click opens the design
                // page for that catalog entry's id.
                int widgetId = AppWidgetCenter.instance.getWidgetInfoByClass(item.widgetInfo.getWidgetClass()).widgetId;
                ((WidgetPreviewViewHolder) holder).binding.clickLayout.setOnClickListener(v ->
                        WidgetDesignActivity.start(WidgetChooseActivity.this, widgetId, systemWidgetId));
            }
        };
        adapter.items.addAll(HomeFragment.previews(fitting));
        // gridFor reads adapter.items to size each row, so the items must be added before layout.
        binding.recyclerView.setLayoutManager(HomeFragment.gridFor(adapter));
        binding.recyclerView.addItemDecoration(adapter.new SpanSpacingDecoration());
        binding.recyclerView.setAdapter(adapter);
    }

    public HomeFragmentAdapter getAdapter() {
        return adapter;
    }
}
