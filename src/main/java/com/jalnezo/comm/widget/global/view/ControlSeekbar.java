/*
 * A seek bar that is AppCompatSeekBar unchanged. It has only the two constructors needed to create
 * it from code or from a layout.
 */
package com.jalnezo.comm.widget.global.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/** The seek bar of the design items (blur, alpha, corner, size). */
public class ControlSeekbar extends AppCompatSeekBar {

  public ControlSeekbar(Context context) {
    super(context);
  }

  public ControlSeekbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
