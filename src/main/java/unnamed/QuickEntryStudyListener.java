/*
 * Shows a common alert dialog with the tutorial title and text, which its OK button closes.
 */
package unnamed;

import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.dialog.CommAlertDialog;

/** The tutorial entry: how to put a widget on the home screen. */
public final class QuickEntryStudyListener implements View.OnClickListener {
    public final HomeFragmentAdapter adapter;

    public QuickEntryStudyListener(HomeFragmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The view's context is used because a dialog needs an activity-backed window, which the
        // application context does not provide.
        new CommAlertDialog(view.getContext())
                .setTitle(view.getContext().getString(R.string.home_quick_study))
                .setMessage(view.getContext().getString(R.string.home_study_content))
                .setPositiveButton(view.getContext().getString(R.string.ok), DismissDialogListener.INSTANCE)
                .show();
    }
}
