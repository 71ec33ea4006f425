/*
 * Gives typed access to a FrameLayout root and its required ListView. It offers only bind, so the
 * view must be inflated elsewhere. bind looks up the single list ID and throws naming it if
 * absent; otherwise it wraps both views.
 */
package com.jalnezo.widget.constellation.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/** Binding for appwidget_constellation_card, the horoscope applied in the app: its list of the day's figures. */
public final class AppwidgetConstellationCardBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView constellationList;

  private AppwidgetConstellationCardBinding(@NonNull FrameLayout rootView, @NonNull ListView constellationList) {
    this.rootView = rootView;
    this.constellationList = constellationList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetConstellationCardBinding bind(@NonNull View rootView) {
    // With only one required view, the check is a plain if rather than a labelled block. id still
    // holds the looked-up ID for the error message.
    int id = R.id.constellation_list;
    ListView constellationList = (ListView) rootView.findViewById(id);
    if (constellationList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout or this cast throws ClassCastException.
    return new AppwidgetConstellationCardBinding((FrameLayout) rootView, constellationList);
  }
}
