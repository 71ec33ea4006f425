package com.jalnezo.widget.usage.stats.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/** Binding for appwidget_usage_stats_grid_item, a cell of the usage grid. */
public final class AppwidgetUsageStatsGridItemBinding implements RootBinding {
  private final View rootView;
  public final ImageView bgImg;
  public final ImageView appIconImg;
  public final TextView appNameTv;
  public final TextView appUsageTv;

  private AppwidgetUsageStatsGridItemBinding(View rootView) {
    this.rootView = rootView;
    bgImg = rootView.findViewById(R.id.bg_img);
    appIconImg = rootView.findViewById(R.id.app_icon_img);
    appNameTv = rootView.findViewById(R.id.app_name_tv);
    appUsageTv = rootView.findViewById(R.id.app_usage_tv);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetUsageStatsGridItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    return new AppwidgetUsageStatsGridItemBinding(inflater.inflate(R.layout.appwidget_usage_stats_grid_item, parent, false));
  }
}
