/*
 * When the dialog closes, finishes the owning fragment's activity and also removes its task, so
 * the screen leaves the recent-tasks list too.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * dialog消失时结束activity并移除任务
 */
public class FinishTaskOnDismissListener implements DialogInterface.OnDismissListener {

    public final TaskDialogFragment owner;

    public FinishTaskOnDismissListener(TaskDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.getActivity().finishAndRemoveTask();
    }
}
