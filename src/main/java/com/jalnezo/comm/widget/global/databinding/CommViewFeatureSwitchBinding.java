/*
 * Wraps the comm_view_feature_switch layout. inflate builds the tree and passes its root to bind,
 * which finds the SwitchCompat and two text views by id and stores them, with the root, in an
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
import androidx.appcompat.widget.SwitchCompat;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for comm_view_feature_switch. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class CommViewFeatureSwitchBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat switchBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView vipTitle;

  private CommViewFeatureSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat switchBtn, @NonNull TextView title, @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.switchBtn = switchBtn;
    this.title = title;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached nowhere and takes no parent layout params.
   */
  @NonNull
  public static CommViewFeatureSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommViewFeatureSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView attaches the root afterwards, and only
    // on request.
    View root = inflater.inflate(R.layout.comm_view_feature_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommViewFeatureSwitchBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the message names the absent view. The order is
    // switch_btn, title, vip_title, and the first missing one is reported.
    int id;
    missingId: {
      id = R.id.switch_btn;
      SwitchCompat switchBtn = (SwitchCompat) rootView.findViewById(id);
      if (switchBtn == null) {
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

      // The root is cast only after every lookup passes; a non-LinearLayout root throws
      // ClassCastException.
      return new CommViewFeatureSwitchBinding((LinearLayout) rootView, switchBtn, title, vipTitle);
    }
    // Reached only through a break; getResourceName turns the failed id into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
