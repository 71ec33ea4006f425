/*
 * Wraps the comm_view_feature_choice layout. inflate builds the tree and hands its root to bind,
 * which finds the radio group and two text views by id and keeps them, with the root, in an
 * immutable holder. Callers use the public fields and getRoot.
 */
package com.jalnezo.comm.widget.global.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for comm_view_feature_choice. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class CommViewFeatureChoiceBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup choiceGroup;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView vipTitle;

  private CommViewFeatureChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup choiceGroup, @NonNull TextView title, @NonNull TextView vipTitle) {
    this.rootView = rootView;
    this.choiceGroup = choiceGroup;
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
  public static CommViewFeatureChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommViewFeatureChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root layout params without attaching it; attaching is
    // a separate addView, and only when asked.
    View root = inflater.inflate(R.layout.comm_view_feature_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommViewFeatureChoiceBinding bind(@NonNull View rootView) {
    // id remembers the lookup in progress, so the thrown message names the view whose lookup
    // returned null. choice_group is checked first, then title, then vip_title.
    int id;
    missingId: {
      id = R.id.choice_group;
      RadioGroup choiceGroup = (RadioGroup) rootView.findViewById(id);
      if (choiceGroup == null) {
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

      // The root is cast only here, after every lookup has passed. A root that isn't a
      // LinearLayout throws ClassCastException instead of the missing-view error.
      return new CommViewFeatureChoiceBinding((LinearLayout) rootView, choiceGroup, title,
          vipTitle);
    }
    // Reached only through a break, with id still set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
