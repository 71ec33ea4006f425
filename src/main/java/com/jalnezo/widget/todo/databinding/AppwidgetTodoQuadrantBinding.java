package com.jalnezo.widget.todo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/**
 * Binding for appwidget_todo_quadrant, the four-quadrant to-do board. Every field is non-null
 * because bind throws if any of its views is absent.
 */
public final class AppwidgetTodoQuadrantBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout wrapVipTips;

  @NonNull
  public final ListView rightTopList;

  @NonNull
  public final ListView leftTopList;

  @NonNull
  public final ListView leftBottomList;

  @NonNull
  public final ListView rightBottomList;

  private AppwidgetTodoQuadrantBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout wrapVipTips, @NonNull ListView rightTopList, @NonNull ListView leftTopList, @NonNull ListView leftBottomList, @NonNull ListView rightBottomList) {
    this.rootView = rootView;
    this.wrapVipTips = wrapVipTips;
    this.rightTopList = rightTopList;
    this.leftTopList = leftTopList;
    this.leftBottomList = leftBottomList;
    this.rightBottomList = rightBottomList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetTodoQuadrantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetTodoQuadrantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appwidget_todo_quadrant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetTodoQuadrantBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.wrap_vip_tips;
      FrameLayout wrapVipTips = (FrameLayout) rootView.findViewById(id);
      if (wrapVipTips == null) {
        break missingId;
      }

      id = R.id.right_top_list;
      ListView rightTopList = (ListView) rootView.findViewById(id);
      if (rightTopList == null) {
        break missingId;
      }

      id = R.id.left_top_list;
      ListView leftTopList = (ListView) rootView.findViewById(id);
      if (leftTopList == null) {
        break missingId;
      }

      id = R.id.left_bottom_list;
      ListView leftBottomList = (ListView) rootView.findViewById(id);
      if (leftBottomList == null) {
        break missingId;
      }

      id = R.id.right_bottom_list;
      ListView rightBottomList = (ListView) rootView.findViewById(id);
      if (rightBottomList == null) {
        break missingId;
      }

      return new AppwidgetTodoQuadrantBinding((FrameLayout) rootView, wrapVipTips, rightTopList, leftTopList, leftBottomList, rightBottomList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
