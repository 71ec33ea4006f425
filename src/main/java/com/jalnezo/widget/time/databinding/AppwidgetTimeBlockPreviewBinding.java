/*
 * Wraps the block countdown preview: its background image, name text, day count and day label.
 * Both inflate overloads end in bind, which looks the four views up in a fixed order. bind returns
 * a full binding only when all four exist, and otherwise throws naming the first one missing.
 */
package com.jalnezo.widget.time.databinding;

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
 * Binding for appwidget_time_block_preview, the in-app preview of the block countdown. Every field
 * is non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetTimeBlockPreviewBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final TextView timeNameTv;

  @NonNull
  public final TextView dayNumTv;

  @NonNull
  public final TextView dayTv;

  private AppwidgetTimeBlockPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgImg, @NonNull TextView timeNameTv, @NonNull TextView dayNumTv, @NonNull TextView dayTv) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.timeNameTv = timeNameTv;
    this.dayNumTv = dayNumTv;
    this.dayTv = dayTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetTimeBlockPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetTimeBlockPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters without attaching. The view is added below only on
    // request, and that requires parent to be non-null.
    View root = inflater.inflate(R.layout.appwidget_time_block_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetTimeBlockPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the shared throw, and id then holds the view just tried. For
    // example, if bg_img and time_name_tv exist but day_num_tv does not, the message names
    // day_num_tv and day_tv is never searched.
    missingId: {
      id = R.id.bg_img;
      ImageView bgImg = (ImageView) rootView.findViewById(id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.time_name_tv;
      TextView timeNameTv = (TextView) rootView.findViewById(id);
      if (timeNameTv == null) {
        break missingId;
      }

      id = R.id.day_num_tv;
      TextView dayNumTv = (TextView) rootView.findViewById(id);
      if (dayNumTv == null) {
        break missingId;
      }

      id = R.id.day_tv;
      TextView dayTv = (TextView) rootView.findViewById(id);
      if (dayTv == null) {
        break missingId;
      }

      // Reached only when all four views are found. The root must be a FrameLayout, or the cast
      // throws ClassCastException.
      return new AppwidgetTimeBlockPreviewBinding((FrameLayout) rootView, bgImg, timeNameTv, dayNumTv, dayTv);
    }
    // getResourceName gives the id's full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
