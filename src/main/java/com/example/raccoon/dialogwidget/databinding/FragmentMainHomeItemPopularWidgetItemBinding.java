/*
 * Binds the fragment_main_home_item_popular_widget_item layout to a holder exposing its root
 * LinearLayout, an ImageView and a TextView. Each inflate overload builds the tree and ends in
 * bind. bind requires both children and otherwise throws with the missing id's resource name.
 */
package com.example.raccoon.dialogwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for fragment_main_home_item_popular_widget_item. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class FragmentMainHomeItemPopularWidgetItemBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final TextView title;

  private FragmentMainHomeItemPopularWidgetItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgPreview, @NonNull TextView title) {
    this.rootView = rootView;
    this.imgPreview = imgPreview;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainHomeItemPopularWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainHomeItemPopularWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns the layout's own root rather than the parent,
    // which is the view bind expects to search and cast.
    View root = inflater.inflate(R.layout.fragment_main_home_item_popular_widget_item, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainHomeItemPopularWidgetItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // img_preview is checked before title, so if both are absent the error names img_preview.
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

      return new FragmentMainHomeItemPopularWidgetItemBinding((LinearLayout) rootView, imgPreview,
          title);
    }
    // getResourceName gives a package:type/entry string. The message therefore reads Missing
    // required view with ID: followed by a name such as one ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
