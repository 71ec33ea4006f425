/*
 * Wraps the comm_view_feature_color layout. inflate builds the tree and hands its root to bind,
 * which finds the RecyclerView and two text views by id and stores them, with the root, in an
 * immutable holder. Callers use the public fields and getRoot.
 */
package com.jalnezo.comm.widget.global.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for comm_view_feature_color. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class CommViewFeatureColorBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView vipTitle;

  private CommViewFeatureColorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView title, @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.title = title;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no parent-derived layout params and is attached
   * nowhere.
   */
  @NonNull
  public static CommViewFeatureColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommViewFeatureColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is done afterwards with
    // addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.comm_view_feature_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommViewFeatureColorBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the exception names the view that was absent. The order
    // is recycler_view, title, vip_title, and the first missing one is reported.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vip_title;
      TextView vipTitle = (TextView) rootView.findViewById(id);
      if (vipTitle == null) {
        break missingId;
      }

      // The root is cast only once all lookups succeed. A non-LinearLayout root throws
      // ClassCastException rather than the missing-view error.
      return new CommViewFeatureColorBinding((LinearLayout) rootView, recyclerView, title,
          vipTitle);
    }
    // Reached only through a break; getResourceName turns the failed id into its name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
