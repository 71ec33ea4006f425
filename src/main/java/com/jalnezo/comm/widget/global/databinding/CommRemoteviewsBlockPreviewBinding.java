/*
 * Inflates or wraps the comm_remoteviews_block_preview layout, keeping its FrameLayout root and
 * three children: bg_img, title_tv and head_img. Both inflate overloads inflate the tree and end
 * in bind. bind resolves the three ids in a fixed order and builds the binding only when all of
 * them resolve. The first missing one makes it throw a NullPointerException that carries that
 * view's resource name.
 */
package com.jalnezo.comm.widget.global.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for comm_remoteviews_block_preview, the in-app preview of the shared block. Every field
 * is non-null because bind throws if any of its views is absent.
 */
public final class CommRemoteviewsBlockPreviewBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView headImg;

  private CommRemoteviewsBlockPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgImg, @NonNull TextView titleTv, @NonNull ImageView headImg) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.titleTv = titleTv;
    this.headImg = headImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommRemoteviewsBlockPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommRemoteviewsBlockPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the preview's own root; the separate
    // addView below attaches it only when asked. This keeps the argument to bind the same in both
    // cases.
    View root = inflater.inflate(R.layout.comm_remoteviews_block_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommRemoteviewsBlockPreviewBinding bind(@NonNull View rootView) {
    int id;
    // The block either returns a complete binding or breaks at the first absent view. id then
    // still holds that view's id, which getResourceName turns into the error text; e.g. a missing
    // title_tv is reported as title_tv, and head_img is never searched.
    missingId: {
      id = R.id.bg_img;
      ImageView bgImg = (ImageView) rootView.findViewById(id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = (TextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = (ImageView) rootView.findViewById(id);
      if (headImg == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check, so the layout's root element must be a
      // FrameLayout.
      return new CommRemoteviewsBlockPreviewBinding((FrameLayout) rootView, bgImg, titleTv, headImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
