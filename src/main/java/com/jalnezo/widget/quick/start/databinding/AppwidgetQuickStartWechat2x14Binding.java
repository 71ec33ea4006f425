/*
 * Wraps the WeChat preview layout and its background image. inflate builds the tree without a
 * parent, and bind resolves bg_img once and keeps the root, which has to be a FrameLayout.
 */
package com.jalnezo.widget.quick.start.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/** Binding for appwidget_quick_start_wechat_2x1_4, the WeChat 2x1 shortcut's fourth layout (both buttons beside the logo), its in-app preview. */
public final class AppwidgetQuickStartWechat2x14Binding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImg;

  private AppwidgetQuickStartWechat2x14Binding(@NonNull FrameLayout rootView, @NonNull ImageView bgImg) {
    this.rootView = rootView;
    this.bgImg = bgImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetQuickStartWechat2x14Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent leaves the root's layout_ attributes unapplied until it is
    // added to a container.
    return bind(inflater.inflate(R.layout.appwidget_quick_start_wechat_2x1_4, null, false));
  }

  @NonNull
  public static AppwidgetQuickStartWechat2x14Binding bind(@NonNull View rootView) {
    int id = R.id.bg_img;
    ImageView bgImg = (ImageView) rootView.findViewById(id);
    // When bg_img is not in the tree, the exception names the resource instead of returning a
    // binding with a null field.
    if (bgImg == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a FrameLayout throws ClassCastException here.
    return new AppwidgetQuickStartWechat2x14Binding((FrameLayout) rootView, bgImg);
  }
}
