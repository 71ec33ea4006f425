/*
 * Shows a tab per widget group and fills one shared adapter with the previews of the selected
 * group. The tabs come from WidgetGroupEnum.getAllTitle while groups holds getAllEnum. Tab
 * positions and popup positions both index into groups, so the two lists must stay in the same
 * order. Selecting a tab, by touch or through selectGroup, clears the adapter and refills it from
 * WidgetCatalog. The popup lists the same titles and dims the page while it is open.
 */
package com.example.raccoon.dialogwidget.app.activity.main.discover;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.raccoon.dialogwidget.app.activity.main.home.HomeFragment;
import com.example.raccoon.dialogwidget.app.config.WidgetCatalog;
import com.example.raccoon.dialogwidget.app.config.WidgetGroupEnum;
import com.example.raccoon.dialogwidget.databinding.FragmentMainDiscoverBinding;
import com.google.android.material.tabs.TabLayout;
import com.jalnezo.comm.widget.global.base.BaseAppActivity;

import java.util.List;

import unnamed.DiscoverAlphaUpdater;
import unnamed.HomeFragmentAdapter;

/**
 * The discover tab: a tab for each widget group with the previews of all its widgets. The group
 * list also opens as a popup, which dims the page while it is shown.
 */
public class DiscoverFragment extends Fragment implements HomeFragmentAdapter.HomeActionListener {
    private FragmentMainDiscoverBinding binding;
    private HomeFragmentAdapter adapter;
    /**
     * Same order as the tab titles: a tab's position is its group's index here.
     */
    private List<WidgetGroupEnum> groups;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMainDiscoverBinding.inflate(inflater, container, false);
        BaseAppActivity<?> activity = (BaseAppActivity<?>) requireActivity();
        adapter = new HomeFragmentAdapter(activity.getApplicationContext(), activity.contextSmall, activity.contextLarge, this);
        binding.recyclerView.setLayoutManager(HomeFragment.gridFor(adapter));
        binding.recyclerView.addItemDecoration(adapter.new SpanSpacingDecoration());
        binding.recyclerView.setAdapter(adapter);

        groups = WidgetGroupEnum.getAllEnum();
        for (String title : WidgetGroupEnum.getAllTitle()) {
            binding.groupTabs.addTab(binding.groupTabs.newTab().setText(title));
        }
        binding.groupTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showGroup(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        binding.moreGroups.setOnClickListener(this::showGroupList);
        // The listener is attached after the tabs are added, so no selection event loads the first
        // group; it is loaded here.
        showGroup(0);
        return binding.getRoot();
    }

    public HomeFragmentAdapter getAdapter() {
        return adapter;
    }

    public void selectGroup(WidgetGroupEnum group) {
        // A group missing from the list gives index -1, getTabAt returns null and nothing changes.
        TabLayout.Tab tab = binding.groupTabs.getTabAt(groups.indexOf(group));
        if (tab != null) {
            // Selecting a different tab fires onTabSelected, which reloads the list. Selecting the
            // current one only fires onTabReselected, which keeps the list.
            tab.select();
        }
    }

    private void showGroup(int index) {
        // The whole list is replaced, hence notifyDataSetChanged rather than a range change.
        adapter.items.clear();
        adapter.items.addAll(HomeFragment.previews(WidgetCatalog.getGroup(groups.get(index))));
        adapter.notifyDataSetChanged();
    }

    private void showGroupList(View anchor) {
        ListPopupWindow popup = new ListPopupWindow(requireContext());
        popup.setAnchorView(anchor);
        popup.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, WidgetGroupEnum.getAllTitle()));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            selectGroup(groups.get(position));
            popup.dismiss();
        });
        // Set before show, so any way of closing, an item click or a tap outside, animates back
        // from 0.6 to 1.
        popup.setOnDismissListener(() -> dim(0.6f, 1f));
        popup.show();
        dim(1f, 0.6f);
    }

    private void dim(float from, float to) {
        // Runs from 'from' to 'to' over 200 ms, handing each value to a DiscoverAlphaUpdater made
        // with this fragment. Example: opening goes 1 to 0.6 and closing 0.6 to 1.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(new DiscoverAlphaUpdater(this));
        animator.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the view tree isn't held once the view is gone while the fragment lives on.
        binding = null;
    }
}
