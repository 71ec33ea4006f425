/*
 * Inflates or wraps the comm_remoteviews_bubble_left_preview layout, holding its FrameLayout root,
 * the bubble background image, the chat text and the chat image. inflate builds the tree from the
 * layout and then calls bind. bind searches the root for bubble_bg_img, chat_content and chat_img
 * in that order. It returns a binding only when all three are present, and otherwise throws for
 * the first one that is missing.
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
 * Binding for comm_remoteviews_bubble_left_preview, the in-app preview of the shared bubble. Every
 * field is non-null because bind throws if any of its views is absent.
 */
public final class CommRemoteviewsBubbleLeftPreviewBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bubbleBgImg;

  @NonNull
  public final TextView chatContent;

  @NonNull
  public final ImageView chatImg;

  private CommRemoteviewsBubbleLeftPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView bubbleBgImg, @NonNull TextView chatContent, @NonNull ImageView chatImg) {
    this.rootView = rootView;
    this.bubbleBgImg = bubbleBgImg;
    this.chatContent = chatContent;
    this.chatImg = chatImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommRemoteviewsBubbleLeftPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommRemoteviewsBubbleLeftPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the bubble's own root rather than the parent.
    // That root is what bind expects; attaching happens afterwards, and only if requested.
    View root = inflater.inflate(R.layout.comm_remoteviews_bubble_left_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommRemoteviewsBubbleLeftPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so when a view is absent the break carries that id
    // out to the error message. E.g. if chat_content is missing, the error names chat_content and
    // chat_img is not looked up.
    missingId: {
      id = R.id.bubble_bg_img;
      ImageView bubbleBgImg = (ImageView) rootView.findViewById(id);
      if (bubbleBgImg == null) {
        break missingId;
      }

      id = R.id.chat_content;
      TextView chatContent = (TextView) rootView.findViewById(id);
      if (chatContent == null) {
        break missingId;
      }

      id = R.id.chat_img;
      ImageView chatImg = (ImageView) rootView.findViewById(id);
      if (chatImg == null) {
        break missingId;
      }

      // The unchecked cast needs the layout's root to be a FrameLayout; any other root throws
      // ClassCastException here.
      return new CommRemoteviewsBubbleLeftPreviewBinding((FrameLayout) rootView, bubbleBgImg, chatContent, chatImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
