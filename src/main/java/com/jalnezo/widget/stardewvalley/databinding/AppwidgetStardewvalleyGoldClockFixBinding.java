/*
 * Wraps the gold clock preview and its parent layout. Both inflate overloads pass the inflated
 * root to bind, which looks up parent_layout. bind returns a binding only when the view exists,
 * and otherwise throws naming it.
 */
package com.jalnezo.widget.stardewvalley.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for appwidget_stardewvalley_gold_clock_fix, the in-app preview of the gold clock. Every
 * field is non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetStardewvalleyGoldClockFixBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout parentLayout;

  private AppwidgetStardewvalleyGoldClockFixBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout parentLayout) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetStardewvalleyGoldClockFixBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so layout_ attributes on the root are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetStardewvalleyGoldClockFixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while attaching stays false. The view is added below
    // only when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.appwidget_stardewvalley_gold_clock_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetStardewvalleyGoldClockFixBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit to the shared throw below. With a single lookup, id is
    // always parent_layout when it is reached.
    missingId: {
      id = R.id.parent_layout;
      LinearLayout parentLayout = (LinearLayout) rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      // Only reached when parent_layout is found. The root must be a FrameLayout.
      return new AppwidgetStardewvalleyGoldClockFixBinding((FrameLayout) rootView, parentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
