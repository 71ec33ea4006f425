/*
 * Wraps the block-clock preview layout, whose root is a FrameLayout, and exposes its background
 * image and its clock, date and week text. inflate always ends in bind, which looks up four views
 * in order and throws NullPointerException naming the first one absent.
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
 * Binding for appwidget_clock_block_preview, the in-app preview of the block clock. Every field is
 * non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetClockBlockPreviewBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final TextView clockTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView weekTv;

  /**
   * The constructor is private, so an instance means all four views were found.
   */
  private AppwidgetClockBlockPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgImg, @NonNull TextView clockTv, @NonNull TextView dateTv, @NonNull TextView weekTv) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.clockTv = clockTv;
    this.dateTv = dateTv;
    this.weekTv = weekTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetClockBlockPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetClockBlockPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the root itself; if attachToParent is true, the root
    // is added to parent afterwards, and parent must not be null.
    View root = inflater.inflate(R.layout.appwidget_clock_block_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetClockBlockPreviewBinding bind(@NonNull View rootView) {
    // id is updated before every lookup so the throw after the block can name the one that failed.
    int id;
    // A break jumps past the return to the throw; the order bg_img, clock_tv, date_tv, week_tv
    // decides which missing view is reported first.
    missingId: {
      id = R.id.bg_img;
      ImageView bgImg = (ImageView) rootView.findViewById(id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.clock_tv;
      TextView clockTv = (TextView) rootView.findViewById(id);
      if (clockTv == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = (TextView) rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.week_tv;
      TextView weekTv = (TextView) rootView.findViewById(id);
      if (weekTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view passed to bind is not a FrameLayout.
      return new AppwidgetClockBlockPreviewBinding((FrameLayout) rootView, bgImg, clockTv, dateTv, weekTv);
    }
    // For example, with both date_tv and week_tv absent, only date_tv is named, because the
    // lookups stop at the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
