/*
 * Wraps the comm_view_feature_seekbar layout. inflate builds the tree and hands its root to bind,
 * which finds the ControlSeekbar and three text views by id and keeps them, with the root, in an
 * immutable holder. Callers reach them through the public fields and getRoot.
 */
package com.jalnezo.comm.widget.global.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.view.ControlSeekbar;

import unnamed.RootBinding;

/**
 * Binding for comm_view_feature_seekbar. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class CommViewFeatureSeekbarBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ControlSeekbar seekbar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView valueTv;

  @NonNull
  public final TextView vipTitle;

  private CommViewFeatureSeekbarBinding(@NonNull LinearLayout rootView,
      @NonNull ControlSeekbar seekbar, @NonNull TextView title, @NonNull TextView valueTv,
      @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.seekbar = seekbar;
    this.title = title;
    this.valueTv = valueTv;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and takes no layout params from a
   * parent.
   */
  @NonNull
  public static CommViewFeatureSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommViewFeatureSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching is a separate addView,
    // done only when attachToParent is true.
    View root = inflater.inflate(R.layout.comm_view_feature_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommViewFeatureSeekbarBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so the exception names the first view that is absent. The
    // checks run in the order seekbar, title, value_tv, vip_title.
    int id;
    missingId: {
      id = R.id.seekbar;
      // The view with this id must be a ControlSeekbar; a different type fails the cast with
      // ClassCastException instead of the missing-view error.
      ControlSeekbar seekbar = (ControlSeekbar) rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value_tv;
      TextView valueTv = (TextView) rootView.findViewById(id);
      if (valueTv == null) {
        break missingId;
      }

      id = R.id.vip_title;
      TextView vipTitle = (TextView) rootView.findViewById(id);
      if (vipTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all four lookups have passed.
      return new CommViewFeatureSeekbarBinding((LinearLayout) rootView, seekbar, title, valueTv,
          vipTitle);
    }
    // Reached only through a break, with id left at the failed lookup; getResourceName gives its
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
