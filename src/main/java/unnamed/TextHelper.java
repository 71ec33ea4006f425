/*
 * Wraps one text view of a RemoteViewsResult, forwarding text, colour and size through views and
 * viewId, with an optional bold style.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;

/** A text view of a RemoteViewsResult. */
public class TextHelper extends RemoteViewHolder {
    public TextHelper(RemoteViewsResult views, int viewId) {
        super(views, viewId);
    }

    public void setText(CharSequence text) {
        views.setTextViewText(viewId, text);
    }

    public void setText(CharSequence text, boolean bold) {
        // Null or non-bold text is set unchanged, so bold only ever wraps real text.
        if (!bold || text == null) {
            setText(text);
            return;
        }
        SpannableString styled = new SpannableString(text);
        // The span covers the whole text, e.g. 0 to 2 for "Hi".
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(styled);
    }

    public void setTextColor(int color) {
        views.setTextColor(viewId, color);
    }

    /** The size in sp. */
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * unit is a TypedValue unit such as COMPLEX_UNIT_DIP; size is a number in that unit.
     */
    public void setTextSize(int unit, float size) {
        views.setTextViewTextSize(viewId, unit, size);
    }
}
