/*
 * When the dialog closes, the widget design activity finishes and its task is also removed from
 * the recent apps list, so dismissing the dialog leaves that screen entirely.
 */
package unnamed;

import android.content.DialogInterface;

import com.example.raccoon.dialogwidget.app.activity.WidgetDesignActivity;

public final class WidgetDesignDismissListener implements DialogInterface.OnDismissListener {
    public final WidgetDesignActivity activity;

    public WidgetDesignDismissListener(WidgetDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.finishAndRemoveTask();
    }
}
