package com.yqritc.scalableimageview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the scalable-image-view library (not served by a registry): an ImageView that
 * fits its picture by a ScalableType, here through the platform's scale types.
 */
public class ScalableImageView extends ImageView {
    public ScalableImageView(Context context) {
        super(context);
    }

    public void setScalableType(ScalableType type) {
        if (type == ScalableType.FIT_CENTER) {
            setScaleType(ScaleType.FIT_CENTER);
        } else if (type == ScalableType.CENTER_CROP) {
            setScaleType(ScaleType.CENTER_CROP);
        } else {
            // the picture's top stays in view: scaled to the width, cropped at the bottom
            setScaleType(ScaleType.MATRIX);
            setAdjustViewBounds(false);
        }
    }
}
