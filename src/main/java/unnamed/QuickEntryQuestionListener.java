/*
 * Shows a common alert dialog with the common-questions title and text, whose OK button just
 * dismisses it.
 */
package unnamed;

import android.view.View;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.dialog.CommAlertDialog;

/** The questions entry: answers to common questions. */
public final class QuickEntryQuestionListener implements View.OnClickListener {
    public final HomeFragmentAdapter adapter;

    public QuickEntryQuestionListener(HomeFragmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The dialog is built on the tapped view's context rather than the adapter's application
        // context, because a dialog needs an activity window.
        new CommAlertDialog(view.getContext())
                .setTitle(view.getContext().getString(R.string.home_quick_question))
                .setMessage(view.getContext().getString(R.string.home_question_content))
                .setPositiveButton(view.getContext().getString(R.string.ok), DismissDialogListener.INSTANCE)
                .show();
    }
}
