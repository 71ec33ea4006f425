/*
 * View binding for the comm_dialog_view_launch_type layout. inflate creates the view tree and
 * hands it to bind, which looks up four FrameLayouts by id and uses the root itself as
 * parentLayout. If any required view is absent, bind throws with that view's resource name, so
 * callers get either a complete binding or an exception.
 */
package com.jalnezo.comm.widget.global.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

public final class CommDialogViewLaunchTypeBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout appList;

  @NonNull
  public final FrameLayout lockScreen;

  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final FrameLayout quickStart;

  @NonNull
  public final FrameLayout startWeb;

  private CommDialogViewLaunchTypeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout appList, @NonNull FrameLayout lockScreen,
      @NonNull FrameLayout parentLayout, @NonNull FrameLayout quickStart,
      @NonNull FrameLayout startWeb) {
    this.rootView = rootView;
    this.appList = appList;
    this.lockScreen = lockScreen;
    this.parentLayout = parentLayout;
    this.quickStart = quickStart;
    this.startWeb = startWeb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommDialogViewLaunchTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommDialogViewLaunchTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout params; the
    // attach is done by addView below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.comm_dialog_view_launch_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommDialogViewLaunchTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view
    int id;
    missingId: {
      id = R.id.app_list;
      FrameLayout appList = (FrameLayout) rootView.findViewById(id);
      if (appList == null) {
        break missingId;
      }

      id = R.id.lock_screen;
      FrameLayout lockScreen = (FrameLayout) rootView.findViewById(id);
      if (lockScreen == null) {
        break missingId;
      }

      // parentLayout is the root itself rather than a lookup, so it cannot be missing. A root that
      // is not a FrameLayout fails the cast instead.
      FrameLayout parentLayout = (FrameLayout) rootView;

      id = R.id.quick_start;
      FrameLayout quickStart = (FrameLayout) rootView.findViewById(id);
      if (quickStart == null) {
        break missingId;
      }

      id = R.id.start_web;
      FrameLayout startWeb = (FrameLayout) rootView.findViewById(id);
      if (startWeb == null) {
        break missingId;
      }

      return new CommDialogViewLaunchTypeBinding((FrameLayout) rootView, appList, lockScreen,
          parentLayout, quickStart, startWeb);
    }
    // id still holds the last id tried. For example, if lock_screen is absent, the message names
    // lock_screen and not the later views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
