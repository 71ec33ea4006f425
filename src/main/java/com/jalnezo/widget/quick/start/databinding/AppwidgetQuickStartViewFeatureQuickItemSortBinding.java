/*
 * Wraps the sort item's layout and the LinearLayout that opens the sorter. inflate produces a
 * parentless view for bind, which finds item_sort_layout and keeps the root, both of which must be
 * LinearLayouts.
 */
package com.jalnezo.widget.quick.start.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/** Binding for appwidget_quick_start_view_feature_quick_item_sort, the design item that opens the shortcuts' sorter. */
public final class AppwidgetQuickStartViewFeatureQuickItemSortBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemSortLayout;

  private AppwidgetQuickStartViewFeatureQuickItemSortBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemSortLayout) {
    this.rootView = rootView;
    this.itemSortLayout = itemSortLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetQuickStartViewFeatureQuickItemSortBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so layout_ attributes on the root are not applied at inflation.
    return bind(inflater.inflate(R.layout.appwidget_quick_start_view_feature_quick_item_sort, null, false));
  }

  @NonNull
  public static AppwidgetQuickStartViewFeatureQuickItemSortBinding bind(@NonNull View rootView) {
    int id = R.id.item_sort_layout;
    // View.findViewById also checks the view it is called on, so item_sort_layout may be the root
    // itself and both fields then hold the same view.
    LinearLayout itemSortLayout = (LinearLayout) rootView.findViewById(id);
    // Throws with the resource name when the id is absent anywhere in the tree.
    if (itemSortLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast throws ClassCastException unless it is a LinearLayout.
    return new AppwidgetQuickStartViewFeatureQuickItemSortBinding((LinearLayout) rootView, itemSortLayout);
  }
}
