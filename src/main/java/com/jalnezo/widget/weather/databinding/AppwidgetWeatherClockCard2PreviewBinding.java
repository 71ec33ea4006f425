package com.jalnezo.widget.weather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/** Binding for appwidget_weather_clock_card2_preview, the in-app preview of the desk clock with weather (#2). */
public final class AppwidgetWeatherClockCard2PreviewBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView weatherTv;

  @NonNull
  public final TextView summaryTv;

  private AppwidgetWeatherClockCard2PreviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout parentLayout, @NonNull TextView timeTv, @NonNull TextView dateTv, @NonNull TextView weatherTv, @NonNull TextView summaryTv) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.timeTv = timeTv;
    this.dateTv = dateTv;
    this.weatherTv = weatherTv;
    this.summaryTv = summaryTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetWeatherClockCard2PreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppwidgetWeatherClockCard2PreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appwidget_weather_clock_card2_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetWeatherClockCard2PreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.time_tv;
      TextView timeTv = (TextView) rootView.findViewById(id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = (TextView) rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.weather_tv;
      TextView weatherTv = (TextView) rootView.findViewById(id);
      if (weatherTv == null) {
        break missingId;
      }

      id = R.id.summary_tv;
      TextView summaryTv = (TextView) rootView.findViewById(id);
      if (summaryTv == null) {
        break missingId;
      }

      return new AppwidgetWeatherClockCard2PreviewBinding((LinearLayout) rootView, (LinearLayout) rootView, timeTv, dateTv, weatherTv, summaryTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
