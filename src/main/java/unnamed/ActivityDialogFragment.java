package unnamed;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

/** Shown as a dialog (show()) over its host activity, which ends when the dialog is dismissed. */
public class ActivityDialogFragment extends BaseDialogFragment {
    private final DialogInterface.OnDismissListener finishOnDismiss = new FinishActivityOnDismissListener(this);

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            finishOnDismiss.onDismiss(dialog);
        }
    }
}
