/*
 * Closes the whole screen when a dialog goes away: on dismiss it finishes the activity that hosts
 * the owning dialog fragment.
 */
package unnamed;

import android.content.DialogInterface;

public final class FinishActivityOnDismissListener implements DialogInterface.OnDismissListener {

    public final ActivityDialogFragment owner;

    public FinishActivityOnDismissListener(ActivityDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.getActivity().finish();
    }
}
