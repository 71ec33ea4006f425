/*
 * Wraps the agenda-preview layout, whose root is a FrameLayout, and hands back typed references to
 * six of its views. Both inflate overloads end in bind. bind looks each view up by id in a fixed
 * order and stops at the first one it cannot find, so that view is the one named in the error.
 */
package com.jalnezo.widget.calendar.databinding;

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
 * Binding for appwidget_calendar_2x2_fix, the in-app preview of the day's agenda. Every field is
 * non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetCalendar2x2FixBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final TextView dayOfMonth;

  @NonNull
  public final TextView week;

  @NonNull
  public final TextView month;

  @NonNull
  public final LinearLayout container;

  /**
   * The constructor is private, so an instance only exists after bind has found all six views.
   */
  private AppwidgetCalendar2x2FixBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout parentLayout, @NonNull ImageView bgImg, @NonNull TextView dayOfMonth, @NonNull TextView week, @NonNull TextView month, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.bgImg = bgImg;
    this.dayOfMonth = dayOfMonth;
    this.week = week;
    this.month = month;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetCalendar2x2FixBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and it is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetCalendar2x2FixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the layout's own root rather
    // than parent, while parent still supplies the layout params. attachToParent=true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.appwidget_calendar_2x2_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetCalendar2x2FixBinding bind(@NonNull View rootView) {
    // id always holds the id looked up last, so after a break it names the view that was not
    // found.
    int id;
    // A break leaves this labeled block and falls through to the throw below; only the path where
    // every view is found returns from inside it.
    missingId: {
      id = R.id.parent_layout;
      LinearLayout parentLayout = (LinearLayout) rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.bg_img;
      ImageView bgImg = (ImageView) rootView.findViewById(id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.day_of_month;
      TextView dayOfMonth = (TextView) rootView.findViewById(id);
      if (dayOfMonth == null) {
        break missingId;
      }

      id = R.id.week;
      TextView week = (TextView) rootView.findViewById(id);
      if (week == null) {
        break missingId;
      }

      id = R.id.month;
      TextView month = (TextView) rootView.findViewById(id);
      if (month == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = (LinearLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the view passed in is not a FrameLayout.
      return new AppwidgetCalendar2x2FixBinding((FrameLayout) rootView, parentLayout, bgImg, dayOfMonth, week, month, container);
    }
    // getResourceName turns the int id into its full resource name. For example, if day_of_month
    // is found but week is not, the message names the week id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
