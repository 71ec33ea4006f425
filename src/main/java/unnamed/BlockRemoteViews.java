/*
 * Builds the block's RemoteViews from the widget context when it is created. setContent fills in
 * the one line of text.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * The shared block: the raccoon's head beside one line of text on a rounded block, coloured as
 * the chip is (ChipRemoteViews).
 */
public class BlockRemoteViews extends RemoteViewsResult {
    public BlockRemoteViews(BaseWidget widget, WidgetContext widgetContext) {
        super(widget, R.layout.comm_remoteviews_block, -1);
        boolean custom = widgetContext.isCustom;
        // Custom widgets use the user's text colour, a tint from bgColor and full opacity. All
        // others get white text, ChipRemoteViews' default colour and an alpha of 0x80, which is
        // 128 of 255.
        setTextColor(R.id.title_tv, custom ? ColorHelper.getTextColor(widgetContext) : 0xffffffff);
        setInt(R.id.bg_img, "setColorFilter", custom ? widgetContext.bgColor : ChipRemoteViews.DEFAULT_CHIP_COLOR);
        setInt(R.id.bg_img, "setImageAlpha", custom ? 0xff : 0x80);
    }

    public void setContent(CharSequence text) {
        setTextViewText(R.id.title_tv, text);
    }
}
