/*
 * Inflates or wraps the comm_remoteviews_chip_left_preview layout, exposing the FrameLayout root,
 * the chip background image, the content text and the head image. Both inflate overloads funnel
 * into bind. bind looks up chip_bg_img, content_tv and head_img in that order and constructs the
 * binding only when every lookup succeeds. The first failed lookup ends in a NullPointerException
 * naming that id's resource.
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
 * Binding for comm_remoteviews_chip_left_preview, the in-app preview of the shared chip. Every
 * field is non-null because bind throws if any of the three views is absent.
 */
public final class CommRemoteviewsChipLeftPreviewBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView chipBgImg;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView headImg;

  private CommRemoteviewsChipLeftPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView chipBgImg, @NonNull TextView contentTv, @NonNull ImageView headImg) {
    this.rootView = rootView;
    this.chipBgImg = chipBgImg;
    this.contentTv = contentTv;
    this.headImg = headImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommRemoteviewsChipLeftPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommRemoteviewsChipLeftPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root proper layout params and still
    // returns the chip root itself. addView attaches it afterwards only if attachToParent is true.
    View root = inflater.inflate(R.layout.comm_remoteviews_chip_left_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommRemoteviewsChipLeftPreviewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by a break at the first null lookup, with id still set to that
    // view's id; e.g. if only head_img is missing, chip_bg_img and content_tv are found and the
    // error names head_img.
    missingId: {
      id = R.id.chip_bg_img;
      ImageView chipBgImg = (ImageView) rootView.findViewById(id);
      if (chipBgImg == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = (TextView) rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = (ImageView) rootView.findViewById(id);
      if (headImg == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root is cast to FrameLayout without a
      // check.
      return new CommRemoteviewsChipLeftPreviewBinding((FrameLayout) rootView, chipBgImg, contentTv,
          headImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
