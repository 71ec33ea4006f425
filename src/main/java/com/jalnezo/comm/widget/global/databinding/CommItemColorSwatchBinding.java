/*
 * Inflates or wraps the comm_item_color_swatch layout and exposes its FrameLayout root and two
 * ImageViews, check_img and swatch_img. inflate builds the tree and hands its root to bind. bind
 * finds both images by id, in that order, and builds the binding only when both exist. Otherwise
 * it throws, naming the first missing id.
 */
package com.jalnezo.comm.widget.global.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for comm_item_color_swatch. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class CommItemColorSwatchBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView checkImg;

  @NonNull
  public final ImageView swatchImg;

  private CommItemColorSwatchBinding(@NonNull FrameLayout rootView, @NonNull ImageView checkImg,
      @NonNull ImageView swatchImg) {
    this.rootView = rootView;
    this.checkImg = checkImg;
    this.swatchImg = swatchImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommItemColorSwatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommItemColorSwatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the swatch root, not the parent, and bind receives
    // the right view. The optional parent still provides layout params.
    View root = inflater.inflate(R.layout.comm_item_color_swatch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommItemColorSwatchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the missing view; e.g. a layout
    // without swatch_img breaks with id = R.id.swatch_img after check_img was found.
    missingId: {
      id = R.id.check_img;
      ImageView checkImg = (ImageView) rootView.findViewById(id);
      if (checkImg == null) {
        break missingId;
      }

      id = R.id.swatch_img;
      ImageView swatchImg = (ImageView) rootView.findViewById(id);
      if (swatchImg == null) {
        break missingId;
      }

      // The unchecked cast requires the layout's root to be a FrameLayout; any other root throws
      // ClassCastException.
      return new CommItemColorSwatchBinding((FrameLayout) rootView, checkImg, swatchImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
