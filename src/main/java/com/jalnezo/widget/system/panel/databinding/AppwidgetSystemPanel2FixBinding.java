/*
 * Wraps the 2x2 system panel layout, whose views fall into four groups: battery, storage, time and
 * mfr, each with its own background image. The constructor looks up all fifteen views once, so
 * callers read fields instead of searching the tree again. inflate is the only way to build an
 * instance, and the layout it inflates is appwidget_system_panel_2.
 */
package com.jalnezo.widget.system.panel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.raccoon.dialogwidget.R;

import unnamed.RootBinding;

/** Binding for the 2x2 system panel's layout, applied in the app as its preview. */
public final class AppwidgetSystemPanel2FixBinding implements RootBinding {
  /**
   * Typed as View, so the root may be any view type.
   */
  private final View rootView;
  public final ImageView bgImg;
  public final ImageView batteryBgImg;
  public final ProgressBar batteryProgress;
  public final TextView batteryNumTv;
  public final TextView batteryDescribeTv;
  public final ImageView batteryChargeImg;
  public final ImageView storageBgImg;
  public final ProgressBar storageProgress;
  public final TextView storageNumTv;
  public final TextView storageDescribeTv;
  public final ImageView timeBgImg;
  public final TextView hourTv;
  public final TextView minuteTv;
  public final ImageView mfrBgImg;
  public final TextView mfrTv;

  /**
   * Each lookup relies on findViewById's generic return type, which is cast to the field's type on
   * assignment. A view of the wrong type throws ClassCastException here. Nothing checks presence,
   * so a field is null when the layout has no view with that id.
   */
  private AppwidgetSystemPanel2FixBinding(View rootView) {
    this.rootView = rootView;
    bgImg = rootView.findViewById(R.id.bg_img);
    batteryBgImg = rootView.findViewById(R.id.battery_bg_img);
    batteryProgress = rootView.findViewById(R.id.battery_progress);
    batteryNumTv = rootView.findViewById(R.id.battery_num_tv);
    batteryDescribeTv = rootView.findViewById(R.id.battery_describe_tv);
    batteryChargeImg = rootView.findViewById(R.id.battery_charge_img);
    storageBgImg = rootView.findViewById(R.id.storage_bg_img);
    storageProgress = rootView.findViewById(R.id.storage_progress);
    storageNumTv = rootView.findViewById(R.id.storage_num_tv);
    storageDescribeTv = rootView.findViewById(R.id.storage_describe_tv);
    timeBgImg = rootView.findViewById(R.id.time_bg_img);
    hourTv = rootView.findViewById(R.id.hour_tv);
    minuteTv = rootView.findViewById(R.id.minute_tv);
    mfrBgImg = rootView.findViewById(R.id.mfr_bg_img);
    mfrTv = rootView.findViewById(R.id.mfr_tv);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetSystemPanel2FixBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root's layout_ attributes are not applied until it is
    // placed in a container.
    return new AppwidgetSystemPanel2FixBinding(inflater.inflate(R.layout.appwidget_system_panel_2, null, false));
  }
}
