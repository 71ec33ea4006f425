/*
 * Wraps the root of this preview layout as a FrameLayout, with no child views looked up. inflate
 * creates the tree, adds it to the parent only when asked, and passes it to bind. Binding can fail
 * only through the cast of the root.
 */
package com.jalnezo.widget.gif.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/** Binding for appwidget_gif_preview, the in-app preview of the desktop GIF: its bundled GIF's first frame. */
public final class AppwidgetGifPreviewBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  private AppwidgetGifPreviewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetGifPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetGifPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with layout params from parent. attachToParent true then
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.appwidget_gif_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetGifPreviewBinding bind(@NonNull View rootView) {
    // Any View that is a FrameLayout binds. Anything else throws ClassCastException here.
    return new AppwidgetGifPreviewBinding((FrameLayout) rootView);
  }
}
