/*
 * Gives typed access to a FrameLayout root with five required children: a head image, a content
 * text view, a chip background image, and up and down button images. inflate creates the tree,
 * optionally attaches it, then calls bind. bind finds each child in sequence, stops at the first
 * one missing and reports its ID by throwing. Callers can use every field without a null check.
 */
package com.jalnezo.widget.count.tool.databinding;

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
 * Binding for appwidget_count_tool_chip_left_preview, the in-app preview of the chip counter.
 * Every field is non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetCountToolChipLeftPreviewBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView chipBgImg;

  @NonNull
  public final ImageView upBtn;

  @NonNull
  public final ImageView downBtn;

  /**
   * Argument order follows bind's lookups; all five child views are guaranteed non-null by the
   * time this runs.
   */
  private AppwidgetCountToolChipLeftPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView headImg, @NonNull TextView contentTv, @NonNull ImageView chipBgImg, @NonNull ImageView upBtn, @NonNull ImageView downBtn) {
    this.rootView = rootView;
    this.headImg = headImg;
    this.contentTv = contentTv;
    this.chipBgImg = chipBgImg;
    this.upBtn = upBtn;
    this.downBtn = downBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetCountToolChipLeftPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetCountToolChipLeftPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for the root's layout params here. Attaching happens in the
    // next step, when attachToParent is true.
    View root = inflater.inflate(R.layout.appwidget_count_tool_chip_left_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetCountToolChipLeftPreviewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets five lookups share one failure path. id is overwritten before each
    // search, so after a break it identifies the view that was not found.
    missingId: {
      id = R.id.head_img;
      ImageView headImg = (ImageView) rootView.findViewById(id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = (TextView) rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.chip_bg_img;
      ImageView chipBgImg = (ImageView) rootView.findViewById(id);
      if (chipBgImg == null) {
        break missingId;
      }

      // up_btn and down_btn are found by ID like the other children. Their type must be ImageView
      // or the cast throws before any null check.
      id = R.id.up_btn;
      ImageView upBtn = (ImageView) rootView.findViewById(id);
      if (upBtn == null) {
        break missingId;
      }

      id = R.id.down_btn;
      ImageView downBtn = (ImageView) rootView.findViewById(id);
      if (downBtn == null) {
        break missingId;
      }

      return new AppwidgetCountToolChipLeftPreviewBinding((FrameLayout) rootView, headImg, contentTv, chipBgImg, upBtn, downBtn);
    }
    // The failing ID's resource name becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
