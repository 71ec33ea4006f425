package com.jalnezo.widget.usage.stats.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/** Binding for appwidget_usage_stats_grid_col_2, the two-column usage grid applied in the app. */
public final class AppwidgetUsageStatsGridCol2Binding implements RootBinding {
  private final View rootView;
  public final GridView appUsageList;

  private AppwidgetUsageStatsGridCol2Binding(View rootView) {
    this.rootView = rootView;
    appUsageList = rootView.findViewById(R.id.app_usage_list);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetUsageStatsGridCol2Binding inflate(@NonNull LayoutInflater inflater) {
    return new AppwidgetUsageStatsGridCol2Binding(inflater.inflate(R.layout.appwidget_usage_stats_grid_col_2, null, false));
  }
}
