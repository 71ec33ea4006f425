/*
 * Gives typed access to a FrameLayout root with a background image, a title text view and a count
 * text view. inflate creates the tree, attaches it only if asked, and hands it to bind. bind finds
 * the three children by ID in order. It returns an instance only when all exist, and otherwise
 * throws naming the first missing ID.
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
 * Binding for appwidget_count_tool_block_preview, the in-app preview of the block counter. Every
 * field is non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetCountToolBlockPreviewBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView countNumTv;

  private AppwidgetCountToolBlockPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgImg, @NonNull TextView titleTv, @NonNull TextView countNumTv) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.titleTv = titleTv;
    this.countNumTv = countNumTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetCountToolBlockPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetCountToolBlockPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params without attaching it. The addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.appwidget_count_tool_block_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetCountToolBlockPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching, so a break carries that ID out of the
    // block. For example, a layout lacking only count_num_tv passes the first two checks and fails
    // with count_num_tv in the message.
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

      id = R.id.count_num_tv;
      TextView countNumTv = (TextView) rootView.findViewById(id);
      if (countNumTv == null) {
        break missingId;
      }

      // Every child is non-null here, and the root cast still requires a FrameLayout.
      return new AppwidgetCountToolBlockPreviewBinding((FrameLayout) rootView, bgImg, titleTv, countNumTv);
    }
    // Builds the message from the resource name of whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
