/*
 * Wraps the activity_widget_dialog layout, whose root FrameLayout is itself the container for the
 * dialog's fragment, so both fields hold the same view. Both inflate methods build the view and
 * pass it to bind.
 */
package com.jalnezo.comm.widget.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for activity_widget_dialog. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class ActivityWidgetDialogBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentLayout;

  private ActivityWidgetDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentLayout) {
    this.rootView = rootView;
    this.fragmentLayout = fragmentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and then added by hand, so bind receives the inflated root
    // rather than parent.
    View root = inflater.inflate(R.layout.activity_widget_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetDialogBinding bind(@NonNull View rootView) {
    // The root must be a FrameLayout; any other view throws ClassCastException here.
    FrameLayout fragmentLayout = (FrameLayout) rootView;
    return new ActivityWidgetDialogBinding((FrameLayout) rootView, fragmentLayout);
  }
}
