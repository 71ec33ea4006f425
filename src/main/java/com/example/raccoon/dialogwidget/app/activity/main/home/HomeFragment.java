/*
 * Builds the home list in one adapter: a quick-entry row, a title, the featured local previews and
 * a placeholder, followed by rows from the server once they arrive. The static helpers gridFor and
 * previews are also used by the discover tab and the choose screen, so changes to span rules reach
 * all three. gridFor sizes each row from adapter.items at layout time, so the list and the grid
 * must stay in step. The network callback checks binding so it never touches a destroyed view.
 */
package com.example.raccoon.dialogwidget.app.activity.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.example.raccoon.dialogwidget.R;
import com.example.raccoon.dialogwidget.app.config.SpanSize;
import com.example.raccoon.dialogwidget.app.config.WidgetCatalog;
import com.example.raccoon.dialogwidget.app.config.WidgetGroupEnum;
import com.example.raccoon.dialogwidget.databinding.FragmentMainHomeBinding;
import com.jalnezo.comm.widget.global.app.api.AppApi;
import com.jalnezo.comm.widget.global.app.bean.IssuedWidgetBean;
import com.jalnezo.comm.widget.global.app.bean.IssuedWidgetsResp;
import com.jalnezo.comm.widget.global.base.BaseAppActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.DiscoverItem;
import unnamed.HomeFragmentAdapter;
import unnamed.Logger;

/**
 * The home tab: quick entries, the server's new and popular widgets, the featured previews of
 * each group (its discoverSize first ones, all for -1) and "show more".
 */
public class HomeFragment extends Fragment implements HomeFragmentAdapter.HomeActionListener {
    private FragmentMainHomeBinding binding;
    private HomeFragmentAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMainHomeBinding.inflate(inflater, container, false);
        BaseAppActivity<?> activity = (BaseAppActivity<?>) requireActivity();
        adapter = new HomeFragmentAdapter(activity.getApplicationContext(), activity.contextSmall, activity.contextLarge, this);
        binding.recyclerView.setLayoutManager(gridFor(adapter));
        binding.recyclerView.addItemDecoration(adapter.new SpanSpacingDecoration());
        binding.recyclerView.setAdapter(adapter);

        adapter.items.add(new HomeFragmentAdapter.QuickEntryItem());
        adapter.items.add(new HomeFragmentAdapter.ModuleTitleItem(R.string.home_local_widgets));
        adapter.items.addAll(previews(featured()));
        adapter.items.add(new HomeFragmentAdapter.PlaceholderItem());
        adapter.notifyDataSetChanged();
        loadIssuedWidgets();
        return binding.getRoot();
    }

    public HomeFragmentAdapter getAdapter() {
        return adapter;
    }

    /** Six columns: a preview takes its span, every other row the whole width. */
    public static GridLayoutManager gridFor(HomeFragmentAdapter adapter) {
        GridLayoutManager manager = new GridLayoutManager(adapter.context, 6);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every row that isn't a preview (quick entries, titles, server rows, placeholder)
                // takes all 6 columns.
                HomeFragmentAdapter.HomeItem item = adapter.items.get(position);
                return item instanceof HomeFragmentAdapter.WidgetPreviewItem
                        ? ((HomeFragmentAdapter.WidgetPreviewItem) item).spanSize.w : 6;
            }
        });
        return manager;
    }

    public static List<HomeFragmentAdapter.HomeItem> previews(List<DiscoverItem> items) {
        List<HomeFragmentAdapter.HomeItem> rows = new ArrayList<>();
        for (DiscoverItem item : items) {
            // Only two preview sizes are used: a discover span of 6 or more becomes D4x2, and any
            // smaller span becomes D2x2.
            rows.add(new HomeFragmentAdapter.WidgetPreviewItem(item, item.getDiscoverSpanSize() >= 6 ? SpanSize.D4x2 : SpanSize.D2x2));
        }
        return rows;
    }

    private static List<DiscoverItem> featured() {
        List<DiscoverItem> featured = new ArrayList<>();
        for (WidgetGroupEnum group : WidgetGroupEnum.getAllEnum()) {
            List<DiscoverItem> items = WidgetCatalog.getGroup(group);
            int size = group.getDiscoverSize();
            // Example: with 6 widgets, discoverSize 4 gives the first 4, while -1 or 8 gives all
            // 6, and 0 gives none.
            featured.addAll(size < 0 || size >= items.size() ? items : items.subList(0, size));
        }
        return featured;
    }

    /** The server's rows go after the quick entries. */
    private void loadIssuedWidgets() {
        AppApi.create().issuedWidgets().enqueue(new Callback<IssuedWidgetsResp>() {
            @Override
            public void onResponse(@NonNull Call<IssuedWidgetsResp> call, @NonNull Response<IssuedWidgetsResp> response) {
                IssuedWidgetsResp body = response.body();
                // The view may be destroyed before the reply arrives, and a non-success reply has
                // a null body. Either way nothing is added.
                if (binding == null || body == null) {
                    return;
                }
                List<HomeFragmentAdapter.HomeItem> rows = new ArrayList<>();
                // Each section, a title and its rows, is added only when its list is present and
                // not empty.
                if (body.newWidgets != null && !body.newWidgets.isEmpty()) {
                    rows.add(new HomeFragmentAdapter.ModuleTitleItem(R.string.home_new_widgets));
                    for (IssuedWidgetBean widget : body.newWidgets) {
                        rows.add(new HomeFragmentAdapter.NewWidgetItem(widget));
                    }
                }
                if (body.popularWidgets != null && !body.popularWidgets.isEmpty()) {
                    rows.add(new HomeFragmentAdapter.ModuleTitleItem(R.string.home_popular_widgets));
                    // All popular widgets share one row item, while each new widget gets its own
                    // row.
                    rows.add(new HomeFragmentAdapter.PopularWidgetsItem(body.popularWidgets));
                }
                // Inserting at 1 shifts the local title and previews down by rows.size(). The
                // range notification uses the same start and count, so the adapter stays in step;
                // an empty list inserts nothing.
                adapter.items.addAll(1, rows);
                adapter.notifyItemRangeInserted(1, rows.size());
            }

            @Override
            public void onFailure(@NonNull Call<IssuedWidgetsResp> call, @NonNull Throwable t) {
                // Failures are only logged, and the home list keeps its local rows.
                Logger.error("issued widgets: " + t);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The response callback checks this null to skip updates after the view is gone.
        binding = null;
    }
}
