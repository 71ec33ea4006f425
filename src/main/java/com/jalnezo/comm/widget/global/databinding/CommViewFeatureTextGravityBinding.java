/*
 * View binding for the comm_view_feature_text_gravity layout, whose root is a LinearLayout. It
 * holds a RadioGroup with three RadioButtons for left, center and right, plus a normal title and a
 * vip title. inflate creates the view tree and passes it to bind. bind looks up each id in turn,
 * builds the binding only when all six views are found, and otherwise throws with the name of the
 * first missing id.
 */
package com.jalnezo.comm.widget.global.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

public final class CommViewFeatureTextGravityBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton center;

  @NonNull
  public final RadioGroup gravityToggleGroup;

  @NonNull
  public final RadioButton left;

  @NonNull
  public final TextView normalTitle;

  @NonNull
  public final RadioButton right;

  @NonNull
  public final TextView vipTitle;

  private CommViewFeatureTextGravityBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton center, @NonNull RadioGroup gravityToggleGroup,
      @NonNull RadioButton left, @NonNull TextView normalTitle, @NonNull RadioButton right,
      @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.center = center;
    this.gravityToggleGroup = gravityToggleGroup;
    this.left = left;
    this.normalTitle = normalTitle;
    this.right = right;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommViewFeatureTextGravityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommViewFeatureTextGravityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only shapes layout params; addView below does the
    // attach when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.comm_view_feature_text_gravity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommViewFeatureTextGravityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view
    int id;
    // Ids are checked in the order center, group, left, normal title, right, vip title, so the
    // reported id is the earliest missing one in that order.
    missingId: {
      id = R.id.center;
      RadioButton center = (RadioButton) rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      id = R.id.gravity_toggle_group;
      RadioGroup gravityToggleGroup = (RadioGroup) rootView.findViewById(id);
      if (gravityToggleGroup == null) {
        break missingId;
      }

      id = R.id.left;
      RadioButton left = (RadioButton) rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.normal_title;
      TextView normalTitle = (TextView) rootView.findViewById(id);
      if (normalTitle == null) {
        break missingId;
      }

      id = R.id.right;
      RadioButton right = (RadioButton) rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      id = R.id.vip_title;
      TextView vipTitle = (TextView) rootView.findViewById(id);
      if (vipTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null; the root must be a LinearLayout for
      // the cast to succeed.
      return new CommViewFeatureTextGravityBinding((LinearLayout) rootView, center,
          gravityToggleGroup, left, normalTitle, right, vipTitle);
    }
    // id still holds the failed lookup's value; for example, a layout without the right button
    // reports the right id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
