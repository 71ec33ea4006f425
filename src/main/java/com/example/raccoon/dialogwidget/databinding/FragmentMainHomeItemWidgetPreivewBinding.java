/*
 * Binds the fragment_main_home_item_widget_preivew layout to a holder with its root FrameLayout, a
 * RelativeLayout, an ImageView, two TextViews and a WidgetViewer. inflate builds the tree and
 * passes it to bind, which resolves the five children in a fixed order; the holder exists only
 * when all are found. The same tree can be bound again from its root view, and each call yields a
 * new holder over the same views.
 */
package com.example.raccoon.dialogwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.view.WidgetViewer;

import unnamed.RootBinding;

/**
 * Binding for fragment_main_home_item_widget_preivew. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class FragmentMainHomeItemWidgetPreivewBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as RelativeLayout, so click_layout in this layout must be a RelativeLayout or bind
   * throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout clickLayout;

  @NonNull
  public final ImageView shape;

  @NonNull
  public final TextView vipMark;

  @NonNull
  public final TextView widgetName;

  @NonNull
  public final WidgetViewer widgetViewer;

  private FragmentMainHomeItemWidgetPreivewBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout clickLayout, @NonNull ImageView shape, @NonNull TextView vipMark,
      @NonNull TextView widgetName, @NonNull WidgetViewer widgetViewer) {
    this.rootView = rootView;
    this.clickLayout = clickLayout;
    this.shape = shape;
    this.vipMark = vipMark;
    this.widgetName = widgetName;
    this.widgetViewer = widgetViewer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainHomeItemWidgetPreivewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainHomeItemWidgetPreivewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is not forwarded to the inflater, so inflate always returns the layout's own
    // root, which bind then casts to FrameLayout.
    View root = inflater.inflate(R.layout.fragment_main_home_item_widget_preivew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainHomeItemWidgetPreivewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in the order click_layout, shape, vip_mark, widget_name, widget_viewer. For
      // example, a tree missing vip_mark and widget_name reports only vip_mark.
      id = R.id.click_layout;
      RelativeLayout clickLayout = (RelativeLayout) rootView.findViewById(id);
      if (clickLayout == null) {
        break missingId;
      }

      id = R.id.shape;
      ImageView shape = (ImageView) rootView.findViewById(id);
      if (shape == null) {
        break missingId;
      }

      id = R.id.vip_mark;
      TextView vipMark = (TextView) rootView.findViewById(id);
      if (vipMark == null) {
        break missingId;
      }

      id = R.id.widget_name;
      TextView widgetName = (TextView) rootView.findViewById(id);
      if (widgetName == null) {
        break missingId;
      }

      id = R.id.widget_viewer;
      WidgetViewer widgetViewer = (WidgetViewer) rootView.findViewById(id);
      if (widgetViewer == null) {
        break missingId;
      }

      return new FragmentMainHomeItemWidgetPreivewBinding((FrameLayout) rootView, clickLayout,
          shape, vipMark, widgetName, widgetViewer);
    }
    // The id left in id after the break picks the name, so the message identifies one missing
    // view, not all of them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
