/*
 * Wraps the layout of the three-row agenda preview, whose root is a LinearLayout, and exposes
 * titles for rows 1 to 3 and times for rows 1 and 2. inflate always ends in bind, which looks the
 * five views up in row order and stops at the first one absent, so that view's id goes into the
 * NullPointerException message.
 */
package com.jalnezo.widget.calendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for appwidget_calendar_2x2_item_3, three rows of the agenda preview. Every field is
 * non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetCalendar2x2Item3Binding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTitle1;

  @NonNull
  public final TextView itemTime1;

  @NonNull
  public final TextView itemTitle2;

  @NonNull
  public final TextView itemTime2;

  @NonNull
  public final TextView itemTitle3;

  /**
   * The constructor is private, so bind is the only way to build an instance, and it does so only
   * after all five lookups succeed.
   */
  private AppwidgetCalendar2x2Item3Binding(@NonNull LinearLayout rootView, @NonNull TextView itemTitle1, @NonNull TextView itemTime1, @NonNull TextView itemTitle2, @NonNull TextView itemTime2, @NonNull TextView itemTitle3) {
    this.rootView = rootView;
    this.itemTitle1 = itemTitle1;
    this.itemTime1 = itemTime1;
    this.itemTitle2 = itemTitle2;
    this.itemTime2 = itemTime2;
    this.itemTitle3 = itemTitle3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetCalendar2x2Item3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetCalendar2x2Item3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent, so bind receives the layout's own
    // root; attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.appwidget_calendar_2x2_item_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetCalendar2x2Item3Binding bind(@NonNull View rootView) {
    // id tracks the last id tried so the error below can name the missing one.
    int id;
    // Each failed lookup breaks to the code after this block; the return inside is reached only
    // when every view was found.
    missingId: {
      id = R.id.item_title1;
      TextView itemTitle1 = (TextView) rootView.findViewById(id);
      if (itemTitle1 == null) {
        break missingId;
      }

      id = R.id.item_time1;
      TextView itemTime1 = (TextView) rootView.findViewById(id);
      if (itemTime1 == null) {
        break missingId;
      }

      id = R.id.item_title2;
      TextView itemTitle2 = (TextView) rootView.findViewById(id);
      if (itemTitle2 == null) {
        break missingId;
      }

      id = R.id.item_time2;
      TextView itemTime2 = (TextView) rootView.findViewById(id);
      if (itemTime2 == null) {
        break missingId;
      }

      // Row 3 is looked up for its title only, so the binding has no field for a third time.
      id = R.id.item_title3;
      TextView itemTitle3 = (TextView) rootView.findViewById(id);
      if (itemTitle3 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new AppwidgetCalendar2x2Item3Binding((LinearLayout) rootView, itemTitle1, itemTime1, itemTitle2, itemTime2, itemTitle3);
    }
    // For example, if item_time2 is absent, the lookups stop there and its full resource name goes
    // into the message, even though item_title3 was never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
