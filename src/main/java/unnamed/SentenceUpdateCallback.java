/*
 * Result callback for the sentence widget: it takes the fetched Hitokoto, saves its text and
 * source in the widget's prefs, redraws the widget and shows an updated message only when asked
 * to.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.sentence.Hitokoto;
import com.xxxlin.core.utils.ToastUtils;

// 句子小组件—刷新句子
public final class SentenceUpdateCallback implements ResultCallback {
    public final BaseWidget widget;
    public final boolean showToast;

    public SentenceUpdateCallback(BaseWidget widget, boolean showToast) {
        this.widget = widget;
        this.showToast = showToast;
    }

    @Override
    public final void onResult(Object obj) {
        // The cast throws ClassCastException if the result is anything other than a Hitokoto.
        Hitokoto h = (Hitokoto) obj;
        // Text and source are stored before refresh() so the refresh uses the new sentence.
        widget.prefs.put("hitokoto", h.getHitokoto());
        widget.prefs.put("from", h.getFrom());
        widget.refresh();
        if (showToast) {
            ToastUtils.show(R.string.appwidget_sentence_updated_sentence);
        }
    }
}
