/*
 * View binding for the comm_view_feature_bg_picture layout, whose root is a LinearLayout. inflate
 * creates the view tree and passes it to bind. bind checks six child views by id in a fixed order:
 * two feature titles, a RecyclerView, a ControlSeekbar for blur and two blur titles. It builds the
 * binding only when all six are found; otherwise it throws a NullPointerException naming the first
 * id that was not found.
 */
package com.jalnezo.comm.widget.global.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.view.ControlSeekbar;

import unnamed.RootBinding;

public final class CommViewFeatureBgPictureBinding implements RootBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView featureTitleTv;

  @NonNull
  public final TextView featureTitleTvVip;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Custom seek bar type from this app; the cast in bind requires the view with id seekbar_blur to
   * be of this class.
   */
  @NonNull
  public final ControlSeekbar seekbarBlur;

  @NonNull
  public final TextView titleBlur;

  @NonNull
  public final TextView titleBlurVip;

  private CommViewFeatureBgPictureBinding(@NonNull LinearLayout rootView,
      @NonNull TextView featureTitleTv, @NonNull TextView featureTitleTvVip,
      @NonNull RecyclerView recyclerView, @NonNull ControlSeekbar seekbarBlur,
      @NonNull TextView titleBlur, @NonNull TextView titleBlurVip) {
    this.rootView = rootView;
    this.featureTitleTv = featureTitleTv;
    this.featureTitleTvVip = featureTitleTvVip;
    this.recyclerView = recyclerView;
    this.seekbarBlur = seekbarBlur;
    this.titleBlur = titleBlur;
    this.titleBlurVip = titleBlurVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommViewFeatureBgPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the returned root has no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommViewFeatureBgPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards only when asked. Passing attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.comm_view_feature_bg_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommViewFeatureBgPictureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view
    int id;
    missingId: {
      id = R.id.feature_title_tv;
      TextView featureTitleTv = (TextView) rootView.findViewById(id);
      if (featureTitleTv == null) {
        break missingId;
      }

      id = R.id.feature_title_tv_vip;
      TextView featureTitleTvVip = (TextView) rootView.findViewById(id);
      if (featureTitleTvVip == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.seekbar_blur;
      // A view with this id that is not a ControlSeekbar fails here with a ClassCastException
      // rather than the missing-view exception.
      ControlSeekbar seekbarBlur = (ControlSeekbar) rootView.findViewById(id);
      if (seekbarBlur == null) {
        break missingId;
      }

      id = R.id.title_blur;
      TextView titleBlur = (TextView) rootView.findViewById(id);
      if (titleBlur == null) {
        break missingId;
      }

      id = R.id.title_blur_vip;
      TextView titleBlurVip = (TextView) rootView.findViewById(id);
      if (titleBlurVip == null) {
        break missingId;
      }

      // The root cast requires the inflated or supplied view to be a LinearLayout.
      return new CommViewFeatureBgPictureBinding((LinearLayout) rootView, featureTitleTv,
          featureTitleTvVip, recyclerView, seekbarBlur, titleBlur, titleBlurVip);
    }
    // Turns the numeric id of the first absent view into its resource name for the message, e.g.
    // the recycler_view entry when that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
