/*
 * Sets up one hot-list row at construction: title and heat text, the colour from ColorHelper and
 * the size from the config (14 by default), with the tag text always white. setFlag then shows the
 * tag on its tinted box or hides the box.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.example.raccoon.dialogwidget.R;

/**
 * A row of a hot list (layout with title_tv, hot_num_tv and the tag's flag_layout, flag_tv,
 * flag_img): its title and heat in the style's text colour and size, the heat and tag 2 smaller.
 */
public class HotRowViews extends CardRemoteViews {
    public HotRowViews(BaseWidget widget, WidgetContext context, int position, int layout, String title, String heat) {
        super(widget, layout, position);
        int textColor = ColorHelper.getTextColor(context);
        // With the default 14, the title is 14 dp and the heat and tag are 12 dp.
        int size = DimenUtils.getTextSize(context.config, 14);
        setTextViewText(R.id.title_tv, title);
        setTextColor(R.id.title_tv, textColor);
        setTextViewTextSize(R.id.title_tv, TypedValue.COMPLEX_UNIT_DIP, size);
        setTextViewText(R.id.hot_num_tv, heat);
        setTextColor(R.id.hot_num_tv, textColor);
        setTextViewTextSize(R.id.hot_num_tv, TypedValue.COMPLEX_UNIT_DIP, size - 2);
        // Fixed white whatever the style's text colour, since the tag sits on the tinted flag
        // image.
        setTextColor(R.id.flag_tv, Color.WHITE);
        setTextViewTextSize(R.id.flag_tv, TypedValue.COMPLEX_UNIT_DIP, size - 2);
    }

    /** The tag on a box of that colour; an empty one keeps its room, so titles stay aligned. */
    public void setFlag(String tag, int color) {
        if (TextUtils.isEmpty(tag)) {
            setViewVisibility(R.id.flag_layout, View.INVISIBLE);
            return;
        }
        setViewVisibility(R.id.flag_layout, View.VISIBLE);
        setTextViewText(R.id.flag_tv, tag);
        setImageTint(R.id.flag_img, color);
    }
}
