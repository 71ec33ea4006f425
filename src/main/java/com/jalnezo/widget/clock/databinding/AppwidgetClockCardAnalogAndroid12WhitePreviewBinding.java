/*
 * Wraps the root of this preview layout as a FrameLayout without looking up any child views.
 * inflate inflates the layout, adds the root to the parent only when asked, and passes it to bind.
 * bind's sole requirement is that the root is a FrameLayout.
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
 * Binding for appwidget_clock_card_analog_android12_white_preview, the in-app preview of the
 * Android 12 clock #1.
 */
public final class AppwidgetClockCardAnalogAndroid12WhitePreviewBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  private AppwidgetClockCardAnalogAndroid12WhitePreviewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetClockCardAnalogAndroid12WhitePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetClockCardAnalogAndroid12WhitePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appwidget_clock_card_analog_android12_white_preview, parent, false);
    // When attachToParent is true, parent must be non-null or this call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetClockCardAnalogAndroid12WhitePreviewBinding bind(@NonNull View rootView) {
    // No findViewById happens here, so every FrameLayout root binds successfully.
    return new AppwidgetClockCardAnalogAndroid12WhitePreviewBinding((FrameLayout) rootView);
  }
}
