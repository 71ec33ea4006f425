package unnamed;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.widget.sentence.ChipSentenceWidget;
import com.jalnezo.widget.sentence.Hitokoto;
import com.xxxlin.core.utils.ToastUtils;

// 句子小组件—刷新句子
public final class SentenceUpdateCallback implements ResultCallback {
    public final ChipSentenceWidget widget;
    public final boolean showToast;

    public SentenceUpdateCallback(ChipSentenceWidget chipSentenceWidget, boolean showToast) {
        this.widget = chipSentenceWidget;
        this.showToast = showToast;
    }

    @Override
    public final void onResult(Object obj) {
        BaseWidget baseWidget = this.widget;
        boolean showToast = this.showToast;
        Hitokoto h = (Hitokoto) obj;
        // Text and source are stored before update() so the refresh uses the new sentence.
        baseWidget.store.put("hitokoto", h.getHitokoto());
        baseWidget.store.put("from", h.getFrom());
        baseWidget.update();
        // The toast is optional so silent refreshes can skip it; the widget is updated either way.
        if (showToast) {
            ToastUtils.show(R.string.appwidget_sentence_updated_sentence);
        }
    }
}
