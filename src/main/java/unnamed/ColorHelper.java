/*
 * Small helpers that turn a WidgetContext or WidgetConfig into colours and drawables for widgets
 * and their in-app previews. Both colour getters go through WidgetTextColor. The preview inflaters
 * build each binding with an inflater taken from widgetContext.context and tint it from that same
 * context, so the context has to be one a LayoutInflater can be obtained from.
 */
package unnamed;

import android.view.LayoutInflater;

import androidx.annotation.DrawableRes;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.databinding.CommRemoteviewsBubbleLeftPreviewBinding;
import com.jalnezo.comm.widget.global.databinding.CommRemoteviewsChipLeftPreviewBinding;

/** Colours a widget draws text with. */
public final class ColorHelper {
    private ColorHelper() {
    }

    /** The opaque text colour of the context's style, as it is now. */
    public static int getTextColor(WidgetContext widgetContext) {
        // Setting the top byte to 0xFF makes the colour opaque whatever alpha comes back, and
        // widgetContext.textColor is passed in the default's place.
        return 0xFF000000 | WidgetTextColor.getTextColor(widgetContext.config, widgetContext.textColor);
    }

    /** The style's text colour (rgbDef when unset) with the given alpha. */
    public static int getColor(WidgetConfig config, int rgbDef, int alpha) {
        // For example, alpha 0x80 with a returned 0x112233 gives 0x80112233.
        return (alpha & 0xff) << 24 | WidgetTextColor.getTextColor(config, rgbDef);
    }

    /** The shared bubble inflated for an in-app preview, coloured as BubbleRemoteViews colours it. */
    public static CommRemoteviewsBubbleLeftPreviewBinding inflateBubblePreview(WidgetContext widgetContext) {
        CommRemoteviewsBubbleLeftPreviewBinding binding = CommRemoteviewsBubbleLeftPreviewBinding.inflate(LayoutInflater.from(widgetContext.context));
        // The tint comes from bgColor, and the image alpha comes from WidgetCorner with 0xff
        // passed as its default.
        binding.bubbleBgImg.setColorFilter(widgetContext.bgColor);
        binding.bubbleBgImg.setImageAlpha(WidgetCorner.getAlpha(widgetContext.config, 0xff));
        binding.chatContent.setTextColor(getTextColor(widgetContext));
        return binding;
    }

    /** The shared chip inflated for an in-app preview, in the style's colours. */
    public static CommRemoteviewsChipLeftPreviewBinding inflateChipPreview(WidgetContext widgetContext) {
        CommRemoteviewsChipLeftPreviewBinding binding = CommRemoteviewsChipLeftPreviewBinding.inflate(LayoutInflater.from(widgetContext.context));
        // Unlike the bubble preview, no image alpha is set on the chip background.
        binding.chipBgImg.setColorFilter(widgetContext.bgColor);
        binding.contentTv.setTextColor(getTextColor(widgetContext));
        return binding;
    }

    /** A plain rounded shape with about that corner radius (dp), to be tinted; square at 0. */
    @DrawableRes
    public static int getBgResource(int radiusDp) {
        // There are only two shapes, so every positive radius gets the same round drawable and the
        // exact value is never drawn.
        return radiusDp <= 0 ? R.drawable.comm_shape_bg_square : R.drawable.comm_shape_bg_round;
    }

    /** The background of a preview cell that takes w columns of 6. */
    @DrawableRes
    public static int getShapeResource(int w, int h) {
        // h is not read: 6 or more columns get the full cell, and anything narrower gets the half
        // cell.
        return w >= 6 ? R.drawable.home_shape_cell_full : R.drawable.home_shape_cell_half;
    }
}
