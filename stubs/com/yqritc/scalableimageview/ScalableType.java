package com.yqritc.scalableimageview;

/**
 * Stand-in for the scalable-image-view library (not served by a registry): how a picture is
 * fitted into its view. Only the types the app uses.
 */
public enum ScalableType {
    FIT_CENTER,
    CENTER_CROP,
    CENTER_TOP_CROP
}
