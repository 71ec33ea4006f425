/*
 * Binds the fragment_main_home_item_quick_entry layout to a holder with its root LinearLayout and
 * four TextViews. inflate builds the tree and delegates to bind, which fetches feedback, question,
 * study and subscribe in that order. bind constructs the holder only when all four exist. Because
 * the constructor is private, these static methods are the only way to obtain an instance.
 */
package com.example.raccoon.dialogwidget.databinding;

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
 * Binding for fragment_main_home_item_quick_entry. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class FragmentMainHomeItemQuickEntryBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView quickEntryFeedback;

  @NonNull
  public final TextView quickEntryQuestion;

  @NonNull
  public final TextView quickEntryStudy;

  @NonNull
  public final TextView quickEntrySubscribe;

  private FragmentMainHomeItemQuickEntryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView quickEntryFeedback, @NonNull TextView quickEntryQuestion,
      @NonNull TextView quickEntryStudy, @NonNull TextView quickEntrySubscribe) {
    this.rootView = rootView;
    this.quickEntryFeedback = quickEntryFeedback;
    this.quickEntryQuestion = quickEntryQuestion;
    this.quickEntryStudy = quickEntryStudy;
    this.quickEntrySubscribe = quickEntrySubscribe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainHomeItemQuickEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach. Use the three-argument form when a
    // container must honour the root's layout_width and layout_height.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainHomeItemQuickEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_home_item_quick_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainHomeItemQuickEntryBinding bind(@NonNull View rootView) {
    // Declared outside the block so the error path after it can still read the last id tried.
    int id;
    missingId: {
      id = R.id.quick_entry_feedback;
      TextView quickEntryFeedback = (TextView) rootView.findViewById(id);
      if (quickEntryFeedback == null) {
        break missingId;
      }

      id = R.id.quick_entry_question;
      TextView quickEntryQuestion = (TextView) rootView.findViewById(id);
      if (quickEntryQuestion == null) {
        break missingId;
      }

      id = R.id.quick_entry_study;
      TextView quickEntryStudy = (TextView) rootView.findViewById(id);
      if (quickEntryStudy == null) {
        break missingId;
      }

      id = R.id.quick_entry_subscribe;
      TextView quickEntrySubscribe = (TextView) rootView.findViewById(id);
      if (quickEntrySubscribe == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. Argument order must match the parameter
      // order: all four are TextViews, so a swap would still compile.
      return new FragmentMainHomeItemQuickEntryBinding((LinearLayout) rootView, quickEntryFeedback,
          quickEntryQuestion, quickEntryStudy, quickEntrySubscribe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
