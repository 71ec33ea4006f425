/*
 * Declares the 4x2 picture widget with its own id, size and provider. Rendering, image loading and
 * tap handling all come unchanged from MiuiPicture2x2Widget. createPreview is overridden with the
 * same center-cropped placeholder drawable the parent uses, so the preview looks like the 2x2 one.
 */
package com.jalnezo.widget.picture.miui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.raccoon.dialogwidget.R;

import unnamed.ImageDesignFragment;
import unnamed.ProviderClass;
import unnamed.WidgetBinding;
import unnamed.WidgetContext;
import unnamed.WidgetInfo;

@WidgetInfo(widgetId = 84, widgetName = "桌面图片 4x2", searchId = 1084, widgetDescription = "", previewWidth = 4, previewHeight = 2)
@ProviderClass(MiuiPicture4x2WidgetProvider.class)
@WidgetBinding(ImageDesignFragment.class)
public class MiuiPicture4x2Widget extends MiuiPicture2x2Widget {

    public MiuiPicture4x2Widget(Context context, int appWidgetId) {
        super(context, appWidgetId);
    }

    @Override
    public View createPreview(WidgetContext widgetContext) {
        ImageView imageView = new ImageView(widgetContext.context);
        imageView.setImageResource(R.drawable.appwidget_picture_img_dw_bg);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
