/*
 * Stateless click listener that closes the dialog whose button was pressed, so one shared instance
 * can serve any dialog.
 */
package unnamed;

import android.view.View;

import com.jalnezo.comm.widget.global.dialog.CommAlertDialog;

public final class DismissDialogListener implements CommAlertDialog.OnButtonClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(CommAlertDialog dialog, View view) {
        dialog.alertDialog.dismiss();
    }
}
