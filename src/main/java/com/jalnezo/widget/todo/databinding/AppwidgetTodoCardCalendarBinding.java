package com.jalnezo.widget.todo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/** Binding for appwidget_todo_card_calendar, the to-do calendar: its day grid. */
public final class AppwidgetTodoCardCalendarBinding implements RootBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GridView calendarList;

  private AppwidgetTodoCardCalendarBinding(@NonNull FrameLayout rootView, @NonNull GridView calendarList) {
    this.rootView = rootView;
    this.calendarList = calendarList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetTodoCardCalendarBinding bind(@NonNull View rootView) {
    GridView calendarList = (GridView) rootView.findViewById(R.id.calendar_list);
    if (calendarList == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.calendar_list)));
    }
    return new AppwidgetTodoCardCalendarBinding((FrameLayout) rootView, calendarList);
  }
}
