/*
 * Handles a failed sentence fetch for one widget. It always writes an error log naming the
 * widget's class and the error, and shows the update-failure toast only when showToast is set.
 */
package unnamed;

import com.example.raccoon.dialogwidget.R;
import com.xxxlin.core.utils.ToastUtils;

/** A widget's failed sentence fetch: logged, and told to the user when they asked for it. */
public final class RequestCallback implements ResultCallback {
    public final BaseWidget widget;
    public final boolean showToast;

    public RequestCallback(BaseWidget widget, boolean showToast) {
        this.widget = widget;
        this.showToast = showToast;
    }

    @Override
    public void onResult(Object error) {
        Logger.error("sentence fetch failed for " + widget.getClass().getSimpleName() + ": " + error);
        if (showToast) {
            ToastUtils.show(R.string.data_update_fail);
        }
    }
}
