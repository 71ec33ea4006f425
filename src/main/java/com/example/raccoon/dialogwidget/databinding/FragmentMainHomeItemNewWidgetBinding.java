/*
 * Binds the fragment_main_home_item_new_widget layout to a holder with its root FrameLayout, three
 * TextViews, a LinearLayout and an ImageView. inflate creates the tree and calls bind, which
 * resolves the five children by id in a fixed order and throws on the first one absent. A caller
 * may also bind a tree it inflated itself, as long as the root is a FrameLayout.
 */
package com.example.raccoon.dialogwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for fragment_main_home_item_new_widget. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class FragmentMainHomeItemNewWidgetBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView add;

  /**
   * This field is declared as LinearLayout, so bind fails with ClassCastException if click_layout
   * in this layout is any other view type.
   */
  @NonNull
  public final LinearLayout clickLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final TextView title;

  private FragmentMainHomeItemNewWidgetBinding(@NonNull FrameLayout rootView, @NonNull TextView add,
      @NonNull LinearLayout clickLayout, @NonNull TextView description,
      @NonNull ImageView imgPreview, @NonNull TextView title) {
    this.rootView = rootView;
    this.add = add;
    this.clickLayout = clickLayout;
    this.description = description;
    this.imgPreview = imgPreview;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainHomeItemNewWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating into no parent without attaching. The returned root then carries no
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainHomeItemNewWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_home_item_new_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainHomeItemNewWidgetBinding bind(@NonNull View rootView) {
    int id;
    // The ids are tried in the order add, click_layout, description, img_preview, title. With all
    // present, bind returns at the end of the block; otherwise the first gap decides the error.
    missingId: {
      id = R.id.add;
      TextView add = (TextView) rootView.findViewById(id);
      if (add == null) {
        break missingId;
      }

      id = R.id.click_layout;
      LinearLayout clickLayout = (LinearLayout) rootView.findViewById(id);
      if (clickLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.img_preview;
      ImageView imgPreview = (ImageView) rootView.findViewById(id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast, not checked, so a root that is not a FrameLayout throws here even after
      // every child was found.
      return new FragmentMainHomeItemNewWidgetBinding((FrameLayout) rootView, add, clickLayout,
          description, imgPreview, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
