/*
 * Wraps the activity_widget_design layout in a typed holder for its root LinearLayout, an add
 * Button, a FrameLayout container and a WidgetViewer. inflate builds the tree from the layout
 * resource and delegates to bind. bind fetches the three children in a fixed order and stops at
 * the first one that is absent.
 */
package com.example.raccoon.dialogwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.view.WidgetViewer;

import unnamed.RootBinding;

/**
 * Binding for activity_widget_design. Every field is non-null because bind throws if
 * any view is absent.
 */
public final class ActivityWidgetDesignBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final FrameLayout designContainer;

  @NonNull
  public final WidgetViewer widgetViewer;

  private ActivityWidgetDesignBinding(@NonNull LinearLayout rootView, @NonNull Button addBtn,
      @NonNull FrameLayout designContainer, @NonNull WidgetViewer widgetViewer) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.designContainer = designContainer;
    this.widgetViewer = widgetViewer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetDesignBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes get no LayoutParams. A caller that later
    // adds getRoot() to a container therefore gets that container's default LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_widget_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetDesignBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run add_btn, design_container, widget_viewer, and id is overwritten before each one.
    // The exception therefore reports the first missing view even if later ones are also absent.
    missingId: {
      id = R.id.add_btn;
      Button addBtn = (Button) rootView.findViewById(id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.design_container;
      FrameLayout designContainer = (FrameLayout) rootView.findViewById(id);
      if (designContainer == null) {
        break missingId;
      }

      id = R.id.widget_viewer;
      // If the view with this id is of another class, the cast throws ClassCastException before
      // the null check is reached.
      WidgetViewer widgetViewer = (WidgetViewer) rootView.findViewById(id);
      if (widgetViewer == null) {
        break missingId;
      }

      return new ActivityWidgetDesignBinding((LinearLayout) rootView, addBtn, designContainer,
          widgetViewer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
