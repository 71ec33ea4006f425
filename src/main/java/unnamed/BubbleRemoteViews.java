package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.example.raccoon.dialogwidget.R;

import java.io.File;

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

    /**
     * Shows the picture that url names ("file://name", a file in the widget's folder), else the
     * fallback drawable.
     */
    public void setImage(int viewId, String url, @DrawableRes int fallback) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
            bitmap = BitmapFactory.decodeFile(new File(widget.getFilesDir(), url.substring(7)).getAbsolutePath());
        }
        if (bitmap != null) {
            setImageViewBitmap(viewId, bitmap);
        } else {
            setImageViewResource(viewId, fallback);
        }
    }
}
