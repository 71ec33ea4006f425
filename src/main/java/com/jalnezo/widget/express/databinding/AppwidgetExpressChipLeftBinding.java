/*
 * Gives typed access to a FrameLayout root with a chip background image, a head image and a
 * content text view. inflate builds the tree, attaches it only if requested, and passes it to
 * bind. bind finds each child by ID in order and returns an instance only when all are present.
 * Otherwise it throws with the first missing ID's name.
 */
package com.jalnezo.widget.express.databinding;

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
 * Binding for appwidget_express_chip_left, the parcel chip with its head on the left.
 * Every field is non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetExpressChipLeftBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView chipBgImg;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final TextView contentTv;

  private AppwidgetExpressChipLeftBinding(@NonNull FrameLayout rootView, @NonNull ImageView chipBgImg, @NonNull ImageView headImg, @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.chipBgImg = chipBgImg;
    this.headImg = headImg;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetExpressChipLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetExpressChipLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. If attachToParent is true, the root is added
    // below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.appwidget_express_chip_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetExpressChipLeftBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups share one failure exit. Each sets id before calling findViewById, so if
    // head_img is absent the break leaves id equal to R.id.head_img.
    missingId: {
      id = R.id.chip_bg_img;
      ImageView chipBgImg = (ImageView) rootView.findViewById(id);
      if (chipBgImg == null) {
        break missingId;
      }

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

      // All three children were found. The root cast throws ClassCastException for a
      // non-FrameLayout root.
      return new AppwidgetExpressChipLeftBinding((FrameLayout) rootView, chipBgImg, headImg, contentTv);
    }
    // The failing ID's resource name is placed in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
