/*
 * Builds the shared bubble as a RemoteViews. The constructor tints the bubble picture with the
 * background colour and sets its alpha from the config, with 0xff passed as the fallback. It then
 * colours the title, and setTitle only swaps the title text.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;

/**
 * The shared bubble: the raccoon's head (chat_img) beside a speech bubble in the background
 * colour, with its title (chat_content) in the text colour.
 */
public class BubbleRemoteViews extends RemoteViewsResult {
    public BubbleRemoteViews(BaseWidget widget, WidgetContext widgetContext) {
        super(widget, R.layout.comm_remoteviews_bubble_left, -1);
        setInt(R.id.bubble_bg_img, "setColorFilter", widgetContext.bgColor);
        setInt(R.id.bubble_bg_img, "setImageAlpha", WidgetCorner.getAlpha(widgetContext.config, 0xff));
        setTextColor(R.id.chat_content, ColorHelper.getTextColor(widgetContext));
    }

    public void setTitle(CharSequence title) {
        setTextViewText(R.id.chat_content, title);
    }
}
