/*
 * Gives typed access to a FrameLayout root with a background image, an icon image and a content
 * text view. Both inflate overloads end in bind, which looks up the three children by ID in order
 * and constructs the object only when all are present. A missing child stops binding with an
 * exception naming its ID.
 */
package com.jalnezo.widget.doraemon.databinding;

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
 * Binding for appwidget_doraemon_widget, the Doraemon card shown as an in-app preview. Every field
 * is non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetDoraemonWidgetBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView contentTv;

  private AppwidgetDoraemonWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgImg, @NonNull ImageView imgIcon, @NonNull TextView contentTv) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.imgIcon = imgIcon;
    this.contentTv = contentTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetDoraemonWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetDoraemonWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false leaves the root detached while still giving it layout params built from
    // parent. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.appwidget_doraemon_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetDoraemonWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the ID about to be looked up, so whichever check breaks out
    // leaves its ID for the error. Only the first missing view is ever reported.
    missingId: {
      id = R.id.bg_img;
      ImageView bgImg = (ImageView) rootView.findViewById(id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.img_icon;
      ImageView imgIcon = (ImageView) rootView.findViewById(id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = (TextView) rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      // Reached only after bg_img, img_icon and content_tv are all found. A root that is not a
      // FrameLayout fails the cast.
      return new AppwidgetDoraemonWidgetBinding((FrameLayout) rootView, bgImg, imgIcon, contentTv);
    }
    // The ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
