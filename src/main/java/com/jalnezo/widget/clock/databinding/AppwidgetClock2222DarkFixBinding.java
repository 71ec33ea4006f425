/*
 * Wraps the preview layout of clock #2 without looking up any child view. Both inflate overloads
 * end in bind, which only casts the root to FrameLayout.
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
 * Binding for appwidget_clock_2222_dark_fix, the in-app preview of clock #2.
 */
public final class AppwidgetClock2222DarkFixBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  private AppwidgetClock2222DarkFixBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetClock2222DarkFixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetClock2222DarkFixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that it returns this layout's root and not parent; the root is
    // then attached by hand when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.appwidget_clock_2222_dark_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetClock2222DarkFixBinding bind(@NonNull View rootView) {
    // Only the cast can fail here: a root that is not a FrameLayout throws ClassCastException.
    return new AppwidgetClock2222DarkFixBinding((FrameLayout) rootView);
  }
}
