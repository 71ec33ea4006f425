/*
 * Wraps an already inflated goal tracker layout and its ListView. There is no inflate method, so
 * the caller provides the view tree to bind, whose root must be a FrameLayout.
 */
package com.jalnezo.widget.target.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/** Binding for appwidget_target, the goal tracker applied in the app: its list of goals. */
public final class AppwidgetTargetBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView targetList;

  private AppwidgetTargetBinding(@NonNull FrameLayout rootView, @NonNull ListView targetList) {
    this.rootView = rootView;
    this.targetList = targetList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetTargetBinding bind(@NonNull View rootView) {
    int id = R.id.target_list;
    ListView targetList = (ListView) rootView.findViewById(id);
    // A tree without target_list fails here, with the resource name in the message.
    if (targetList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout, or the cast throws ClassCastException.
    return new AppwidgetTargetBinding((FrameLayout) rootView, targetList);
  }
}
