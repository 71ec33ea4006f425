/*
 * Wraps the root of this preview layout as a FrameLayout and looks up no children, so binding
 * cannot fail for a missing view. inflate creates the tree, using the parent only for layout
 * params, and attaches it if asked. bind then wraps whatever View it receives.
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
 * Binding for appwidget_clock_card_analog_android12_2_black_preview, the in-app preview of the
 * Android 12 clock #2.
 */
public final class AppwidgetClockCardAnalogAndroid122BlackPreviewBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  private AppwidgetClockCardAnalogAndroid122BlackPreviewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetClockCardAnalogAndroid122BlackPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetClockCardAnalogAndroid122BlackPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appwidget_clock_card_analog_android12_2_black_preview, parent, false);
    if (attachToParent) {
      // This line is reached only when attachToParent is true, and it throws if parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetClockCardAnalogAndroid122BlackPreviewBinding bind(@NonNull View rootView) {
    // The cast is the only check in bind: a root that is not a FrameLayout throws
    // ClassCastException.
    return new AppwidgetClockCardAnalogAndroid122BlackPreviewBinding((FrameLayout) rootView);
  }
}
