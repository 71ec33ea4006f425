/*
 * Gives typed access to a FrameLayout root and four required children: a background image, a chat
 * image, a chat content text view and a bubble-tail image. inflate builds the tree and passes it
 * to bind, attaching it to the parent only when asked. bind finds each child by ID in a fixed
 * order and throws on the first absent one. A returned binding therefore always has all four
 * views.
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
 * Binding for appwidget_clock_text_left_previeiw, the in-app preview of the bubble clock. Every
 * field is non-null because bind throws if any of its views is absent.
 */
public final class AppwidgetClockTextLeftPrevieiwBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final ImageView chatImg;

  @NonNull
  public final TextView chatContent;

  @NonNull
  public final ImageView chatBubbleTail;

  /**
   * Parameters match bind's lookup order: bg_img, chat_img, chat_content, chat_bubble_tail.
   */
  private AppwidgetClockTextLeftPrevieiwBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgImg, @NonNull ImageView chatImg, @NonNull TextView chatContent, @NonNull ImageView chatBubbleTail) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.chatImg = chatImg;
    this.chatContent = chatContent;
    this.chatBubbleTail = chatBubbleTail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetClockTextLeftPrevieiwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetClockTextLeftPrevieiwBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is kept detached here so attachment is an explicit, separate step. Passing parent
    // still lets the root receive layout params suited to it.
    View root = inflater.inflate(R.layout.appwidget_clock_text_left_previeiw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetClockTextLeftPrevieiwBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each findViewById means the break leaves the failed ID in place. The
    // single throw after the block can then report whichever of the four is missing first.
    missingId: {
      id = R.id.bg_img;
      ImageView bgImg = (ImageView) rootView.findViewById(id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.chat_img;
      ImageView chatImg = (ImageView) rootView.findViewById(id);
      if (chatImg == null) {
        break missingId;
      }

      id = R.id.chat_content;
      TextView chatContent = (TextView) rootView.findViewById(id);
      if (chatContent == null) {
        break missingId;
      }

      // chat_bubble_tail is the last view checked, so if it is missing, every earlier view was
      // already found.
      id = R.id.chat_bubble_tail;
      ImageView chatBubbleTail = (ImageView) rootView.findViewById(id);
      if (chatBubbleTail == null) {
        break missingId;
      }

      return new AppwidgetClockTextLeftPrevieiwBinding((FrameLayout) rootView, bgImg, chatImg, chatContent, chatBubbleTail);
    }
    // The resource name, not the raw integer, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
