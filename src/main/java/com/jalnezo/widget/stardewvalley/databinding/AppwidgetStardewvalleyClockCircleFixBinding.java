/*
 * Wraps the circular clock preview: its shape image, the parent layout and the frame holding the
 * analog clock. Both inflate overloads end in bind, which finds the three views in a fixed order.
 * bind either returns a binding with all three present or throws naming the first one missing.
 */
package com.jalnezo.widget.stardewvalley.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for appwidget_stardewvalley_clock_circle_fix, the in-app preview of the Stardew clock.
 * Every field is non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetStardewvalleyClockCircleFixBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView shape;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final FrameLayout analogClockLayout;

  private AppwidgetStardewvalleyClockCircleFixBinding(@NonNull FrameLayout rootView, @NonNull ImageView shape, @NonNull LinearLayout parentLayout, @NonNull FrameLayout analogClockLayout) {
    this.rootView = rootView;
    this.shape = shape;
    this.parentLayout = parentLayout;
    this.analogClockLayout = analogClockLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetStardewvalleyClockCircleFixBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetStardewvalleyClockCircleFixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take its layout parameters from
    // that parent, while the add happens only below. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.appwidget_stardewvalley_clock_circle_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetStardewvalleyClockCircleFixBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to one shared throw. id holds the last
    // id tried, so the message names the first missing view. For example, if shape exists but
    // parent_layout does not, the message names parent_layout and analog_clock_layout is never
    // looked up.
    missingId: {
      id = R.id.shape;
      ImageView shape = (ImageView) rootView.findViewById(id);
      if (shape == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      LinearLayout parentLayout = (LinearLayout) rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.analog_clock_layout;
      FrameLayout analogClockLayout = (FrameLayout) rootView.findViewById(id);
      if (analogClockLayout == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must be a FrameLayout or the cast
      // throws.
      return new AppwidgetStardewvalleyClockCircleFixBinding((FrameLayout) rootView, shape, parentLayout, analogClockLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
