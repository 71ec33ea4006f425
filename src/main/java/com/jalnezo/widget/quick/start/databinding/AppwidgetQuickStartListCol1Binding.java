/*
 * Wraps the one-column shortcut layout and its grid. inflate creates the layout without a parent
 * and hands it to bind, which looks up quick_list once and requires the root to be a FrameLayout.
 */
package com.jalnezo.widget.quick.start.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/** Binding for appwidget_quick_start_list_col_1, the shortcut list in one column; every column layout has its views. */
public final class AppwidgetQuickStartListCol1Binding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GridView quickList;

  private AppwidgetQuickStartListCol1Binding(@NonNull FrameLayout rootView, @NonNull GridView quickList) {
    this.rootView = rootView;
    this.quickList = quickList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetQuickStartListCol1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's own layout_ parameters are ignored until a container lays
    // it out.
    return bind(inflater.inflate(R.layout.appwidget_quick_start_list_col_1, null, false));
  }

  @NonNull
  public static AppwidgetQuickStartListCol1Binding bind(@NonNull View rootView) {
    int id = R.id.quick_list;
    GridView quickList = (GridView) rootView.findViewById(id);
    // Fails at once, naming the missing id, so quickList is never null in a built binding.
    if (quickList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root passed to bind is not a FrameLayout.
    return new AppwidgetQuickStartListCol1Binding((FrameLayout) rootView, quickList);
  }
}
