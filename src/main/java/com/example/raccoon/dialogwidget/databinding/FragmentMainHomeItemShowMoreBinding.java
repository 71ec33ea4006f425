/*
 * Binds the fragment_main_home_item_show_more layout, a FrameLayout root with one TextView, to a
 * typed holder. inflate creates the tree and calls bind, which throws NullPointerException if that
 * TextView is absent.
 */
package com.example.raccoon.dialogwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for fragment_main_home_item_show_more. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class FragmentMainHomeItemShowMoreBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView wrapMore;

  private FragmentMainHomeItemShowMoreBinding(@NonNull FrameLayout rootView,
      @NonNull TextView wrapMore) {
    this.rootView = rootView;
    this.wrapMore = wrapMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainHomeItemShowMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainHomeItemShowMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's LayoutParams from its
    // layout_* attributes without adding it. The explicit addView below then does the attaching.
    View root = inflater.inflate(R.layout.fragment_main_home_item_show_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainHomeItemShowMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wrap_more;
      TextView wrapMore = (TextView) rootView.findViewById(id);
      if (wrapMore == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout makes this cast throw, even though wrap_more was
      // found.
      return new FragmentMainHomeItemShowMoreBinding((FrameLayout) rootView, wrapMore);
    }
    // Only wrap_more can be missing here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
