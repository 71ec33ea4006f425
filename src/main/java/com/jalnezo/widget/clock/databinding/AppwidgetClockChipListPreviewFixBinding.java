/*
 * Gives typed access to a FrameLayout root with a chip background ImageView and a content
 * TextView. The inflate overloads share one path: inflate detached, optionally attach, then bind.
 * bind finds both children by ID and throws naming the first one absent, so a returned instance
 * never holds a null child.
 */
package com.jalnezo.widget.clock.databinding;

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
 * Binding for appwidget_clock_chip_list_preview_fix, the in-app preview of the chip clock. Every
 * field is non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetClockChipListPreviewFixBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView chipBgImg;

  @NonNull
  public final TextView contentTv;

  private AppwidgetClockChipListPreviewFixBinding(@NonNull FrameLayout rootView, @NonNull ImageView chipBgImg, @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.chipBgImg = chipBgImg;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetClockChipListPreviewFixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetClockChipListPreviewFixBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment is done separately below, and only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.appwidget_clock_chip_list_preview_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetClockChipListPreviewFixBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets one shared throw handle both lookups. Before each search, id is set
    // to the view being sought, so after a break it names the missing one, for example chip_bg_img
    // if that search returned null.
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

      // Reached only when both finds succeed. The root must also be a FrameLayout or the cast
      // throws.
      return new AppwidgetClockChipListPreviewFixBinding((FrameLayout) rootView, chipBgImg, contentTv);
    }
    // A NullPointerException carries the missing view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
