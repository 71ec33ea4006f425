/*
 * Wraps the check-in widget layout and exposes its ListView. bind throws NullPointerException,
 * with the resource name in the message, when check_in_list cannot be found.
 */
package com.jalnezo.widget.check.in.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/** Binding for appwidget_check_in. bind throws if the list is absent. */
public final class AppwidgetCheckInBinding implements RootBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ListView checkInList;

  private AppwidgetCheckInBinding(@NonNull View rootView, @NonNull ListView checkInList) {
    this.rootView = rootView;
    this.checkInList = checkInList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetCheckInBinding bind(@NonNull View rootView) {
    // The lookup is done from the root passed in, so any view that contains check_in_list can be
    // bound.
    ListView checkInList = (ListView) rootView.findViewById(R.id.check_in_list);
    if (checkInList == null) {
      String missingId = rootView.getResources().getResourceName(R.id.check_in_list);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is kept as a plain View with no cast, so it has no type requirement.
    return new AppwidgetCheckInBinding(rootView, checkInList);
  }
}
