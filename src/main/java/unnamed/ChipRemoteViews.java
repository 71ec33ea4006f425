/*
 * Inflates the left chip layout for a widget and colours it from its WidgetContext; callers then
 * fill in the text with setContentText.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * The shared chip: a head picture and one line of text on a pill. A custom style colours the
 * pill fully opaque; the built-in one is a half-transparent blue with white text.
 */
public class ChipRemoteViews extends RemoteViewsResult {
    public static final int DEFAULT_CHIP_COLOR = 0xff64b5f6;

    public ChipRemoteViews(BaseWidget widget, WidgetContext widgetContext) {
        super(widget, R.layout.comm_remoteviews_chip_left, -1);
        // A custom style tints the pill with bgColor at full alpha (0xff), while the built-in one
        // tints it DEFAULT_CHIP_COLOR at 0x80, which is 128 of 255, so about half shows through.
        if (widgetContext.isCustom) {
            setTextColor(R.id.content_tv, ColorHelper.getTextColor(widgetContext));
            setInt(R.id.chip_bg_img, "setColorFilter", widgetContext.bgColor);
            setInt(R.id.chip_bg_img, "setImageAlpha", 0xff);
        } else {
            setTextColor(R.id.content_tv, 0xffffffff);
            setInt(R.id.chip_bg_img, "setColorFilter", DEFAULT_CHIP_COLOR);
            setInt(R.id.chip_bg_img, "setImageAlpha", 0x80);
        }
    }

    public void setContentText(CharSequence text) {
        setTextViewText(R.id.content_tv, text);
    }
}
