/*
 * Gives typed access to a FrameLayout root and its two required children: a background ImageView
 * and an hour TextView. Both inflate overloads build the view tree and pass it to bind. bind
 * searches the tree for each child by ID and returns an instance only when every lookup succeeds.
 * Otherwise it throws an exception that names the first ID it failed to find.
 */
package com.jalnezo.widget.clock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for appwidget_clock_card_analog_73_preview, the in-app preview of clock #3. Every field
 * is non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetClockCardAnalog73PreviewBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final TextView analogHour;

  private AppwidgetClockCardAnalog73PreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgImg, @NonNull TextView analogHour) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.analogHour = analogHour;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetClockCardAnalog73PreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetClockCardAnalog73PreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root. Passing
    // false keeps the root detached until the explicit addView below. If attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.appwidget_clock_card_analog_73_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetClockCardAnalog73PreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. A break out of this labelled block therefore
    // leaves id holding the ID that failed. For example, if bg_img is found but analog_hour is
    // not, id ends as R.id.analog_hour.
    missingId: {
      id = R.id.bg_img;
      ImageView bgImg = (ImageView) rootView.findViewById(id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.analog_hour;
      TextView analogHour = (TextView) rootView.findViewById(id);
      if (analogHour == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a FrameLayout, even if both
      // children were found.
      return new AppwidgetClockCardAnalog73PreviewBinding((FrameLayout) rootView, bgImg, analogHour);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
