/*
 * Binds the fragment_main_discover layout to a holder with its root LinearLayout, a Material
 * TabLayout, a TextView and a RecyclerView. Callers get an instance from inflate, which creates
 * the tree, or from bind on an existing tree. Both paths end in the same id lookups and the same
 * failure behaviour.
 */
package com.example.raccoon.dialogwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.example.raccoon.dialogwidget.R;
import com.google.android.material.tabs.TabLayout;

import unnamed.RootBinding;

/**
 * Binding for fragment_main_discover. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class FragmentMainDiscoverBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are assigned once in the private constructor, so each one refers to the same view for
   * the life of the binding.
   */
  @NonNull
  public final TabLayout groupTabs;

  @NonNull
  public final TextView moreGroups;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMainDiscoverBinding(@NonNull LinearLayout rootView, @NonNull TabLayout groupTabs,
      @NonNull TextView moreGroups, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.groupTabs = groupTabs;
    this.moreGroups = moreGroups;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainDiscoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.group_tabs;
      // findViewById searches the root and all its descendants, so the tabs may sit at any depth
      // of the layout. If several views share the id, the first one found is used.
      TabLayout groupTabs = (TabLayout) rootView.findViewById(id);
      if (groupTabs == null) {
        break missingId;
      }

      id = R.id.more_groups;
      TextView moreGroups = (TextView) rootView.findViewById(id);
      if (moreGroups == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new FragmentMainDiscoverBinding((LinearLayout) rootView, groupTabs, moreGroups,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
