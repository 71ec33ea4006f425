/*
 * Gives typed access to a FrameLayout root and nine required children: images, two LinearLayout
 * containers and text views for hour, minute and date. inflate creates and optionally attaches the
 * tree, then calls bind. bind checks the nine IDs one after another and constructs the object only
 * after the last one is found. Any gap throws with the first missing ID's name.
 */
package com.jalnezo.widget.clock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for appwidget_clock_creative_fix, the in-app preview of the creative clock. Every field
 * is non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetClockCreativeFixBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final ImageView shape;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView hour;

  @NonNull
  public final TextView minute;

  @NonNull
  public final LinearLayout pointDash;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView pointBottom;

  @NonNull
  public final ImageView pointTop;

  /**
   * The arguments follow the order of the lookups in bind. Every one is non-null, because bind
   * returns before calling this constructor otherwise.
   */
  private AppwidgetClockCreativeFixBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgImg, @NonNull ImageView shape, @NonNull LinearLayout parentLayout, @NonNull TextView hour, @NonNull TextView minute, @NonNull LinearLayout pointDash, @NonNull TextView date, @NonNull ImageView pointBottom, @NonNull ImageView pointTop) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.shape = shape;
    this.parentLayout = parentLayout;
    this.hour = hour;
    this.minute = minute;
    this.pointDash = pointDash;
    this.date = date;
    this.pointBottom = pointBottom;
    this.pointTop = pointTop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetClockCreativeFixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetClockCreativeFixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with false so it is not yet attached, while still taking layout params
    // from parent. addView below attaches it when requested; a null parent at that point throws.
    View root = inflater.inflate(R.layout.appwidget_clock_creative_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetClockCreativeFixBinding bind(@NonNull View rootView) {
    int id;
    // Nine sequential lookups share one exit. Each sets id first, so the break leaves id on the
    // failing view. For example, if hour and minute exist but point_dash does not, the exception
    // names point_dash, and date and the later views are never searched.
    missingId: {
      id = R.id.bg_img;
      ImageView bgImg = (ImageView) rootView.findViewById(id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.shape;
      ImageView shape = (ImageView) rootView.findViewById(id);
      if (shape == null) {
        break missingId;
      }

      // The found view must be a LinearLayout, as must point_dash below. A view of another type
      // under the same ID throws ClassCastException rather than the missing-view error.
      id = R.id.parent_layout;
      LinearLayout parentLayout = (LinearLayout) rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.hour;
      TextView hour = (TextView) rootView.findViewById(id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.minute;
      TextView minute = (TextView) rootView.findViewById(id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.point_dash;
      LinearLayout pointDash = (LinearLayout) rootView.findViewById(id);
      if (pointDash == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.point_bottom;
      ImageView pointBottom = (ImageView) rootView.findViewById(id);
      if (pointBottom == null) {
        break missingId;
      }

      id = R.id.point_top;
      ImageView pointTop = (ImageView) rootView.findViewById(id);
      if (pointTop == null) {
        break missingId;
      }

      // Only reached after all nine lookups return non-null.
      return new AppwidgetClockCreativeFixBinding((FrameLayout) rootView, bgImg, shape, parentLayout, hour, minute, pointDash, date, pointBottom, pointTop);
    }
    // The ID is resolved to its resource name so the thrown message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
