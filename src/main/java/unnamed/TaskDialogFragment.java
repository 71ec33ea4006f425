/*
 * A dialog fragment that, when dismissed while still attached, passes the dismiss on to a
 * FinishTaskOnDismissListener built around itself.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

/**
 * Shown as a dialog (show()) over its host activity; dismissing it ends the whole task, as for a dialog
 * opened from the home screen in a task of its own.
 */
public class TaskDialogFragment extends BaseDialogFragment {
    /**
     * Built once per fragment, with the fragment itself passed in.
     */
    private final DialogInterface.OnDismissListener finishOnDismiss = new FinishTaskOnDismissListener(this);

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base class handles the dismiss first, then the task is ended.
        super.onDismiss(dialog);
        // Once the fragment is detached there is no activity left to end, so the listener is
        // skipped.
        if (getActivity() != null) {
            finishOnDismiss.onDismiss(dialog);
        }
    }
}
