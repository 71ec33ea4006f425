/*
 * Wraps the preview layout of clock #1 without looking up any child view. inflate always goes
 * through bind, and bind only casts the root to FrameLayout.
 */
package com.jalnezo.widget.clock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for appwidget_clock_1111_dark_fix, the in-app preview of clock #1.
 */
public final class AppwidgetClock1111DarkFixBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  private AppwidgetClock1111DarkFixBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetClock1111DarkFixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetClock1111DarkFixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the root, not parent, reaches bind; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.appwidget_clock_1111_dark_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetClock1111DarkFixBinding bind(@NonNull View rootView) {
    // No view lookup happens here, so bind never throws NullPointerException, only
    // ClassCastException if the root is not a FrameLayout.
    return new AppwidgetClock1111DarkFixBinding((FrameLayout) rootView);
  }
}
