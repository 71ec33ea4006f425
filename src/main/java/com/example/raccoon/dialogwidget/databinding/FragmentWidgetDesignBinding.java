/*
 * Inflates or wraps the fragment_widget_design layout and exposes its root LinearLayout, the
 * catalog TabLayout and the items LinearLayout. Both inflate overloads end in bind. bind resolves
 * the two children by id, in order, and throws a NullPointerException naming the first id it
 * cannot find. Callers reach the tree only through the public fields and getRoot.
 */
package com.example.raccoon.dialogwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;
import com.google.android.material.tabs.TabLayout;

import unnamed.RootBinding;

/**
 * Binding for fragment_widget_design. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class FragmentWidgetDesignBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout catalogTabs;

  @NonNull
  public final LinearLayout itemsLayout;

  private FragmentWidgetDesignBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout catalogTabs, @NonNull LinearLayout itemsLayout) {
    this.rootView = rootView;
    this.catalogTabs = catalogTabs;
    this.itemsLayout = itemsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetDesignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated root itself, which is what bind
    // expects; the parent is used only for layout params until addView attaches it.
    View root = inflater.inflate(R.layout.fragment_widget_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetDesignBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break from the block leaves it naming the view that was
    // missing; e.g. a layout without items_layout is reported as items_layout, not catalog_tabs.
    missingId: {
      id = R.id.catalog_tabs;
      TabLayout catalogTabs = (TabLayout) rootView.findViewById(id);
      if (catalogTabs == null) {
        break missingId;
      }

      id = R.id.items_layout;
      LinearLayout itemsLayout = (LinearLayout) rootView.findViewById(id);
      if (itemsLayout == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout unchecked; a root of any other type throws
      // ClassCastException here rather than the missing-view error.
      return new FragmentWidgetDesignBinding((LinearLayout) rootView, catalogTabs, itemsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
