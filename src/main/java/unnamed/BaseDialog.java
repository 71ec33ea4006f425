/*
 * Wraps an AlertDialog. The Builder collects a title, a content view and buttons into Params, and
 * show builds and shows the AlertDialog, returning it wrapped so callers can reach it through
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/** A dialog of the app: a title, a content view and its two buttons, set up by a Builder. */
public class BaseDialog {
    public final AlertDialog dialog;

    public BaseDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /** What the dialog shows. */
    public static class Params {
        public CharSequence title;
        /**
         * The Builder has no setter for this; callers assign params.contentView before show.
         */
        public View contentView;
        @StringRes
        public int positiveText;
        public DialogInterface.OnClickListener positiveListener;
        @StringRes
        public int negativeText;
    }

    public static class Builder {
        public final Context context;
        public final Params params = new Params();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(@StringRes int title) {
            // The string is resolved at once through the builder's context, so the title is fixed
            // text from here on.
            params.title = context.getString(title);
            return this;
        }

        public Builder setPositiveButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text) {
            params.negativeText = text;
            return this;
        }

        public BaseDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(params.title).setView(params.contentView);
            // 0 is not a valid resource id, so a button never set is left off; a null listener
            // still gives a button that closes the dialog.
            if (params.positiveText != 0) {
                builder.setPositiveButton(params.positiveText, params.positiveListener);
            }
            if (params.negativeText != 0) {
                // The negative button gets no listener, so it only closes the dialog.
                builder.setNegativeButton(params.negativeText, null);
            }
            return new BaseDialog(builder.show());
        }
    }
}
