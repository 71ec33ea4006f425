/*
 * Wraps an AlertDialog.Builder behind chained setters. The setters record the title, message,
 * button texts and dismiss listener on the builder and hold the click listeners aside. show then
 * creates and shows the dialog and attaches the click listeners, which can only happen once the
 * dialog is showing.
 */
package com.jalnezo.comm.widget.global.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's alert: a title, a message and up to two buttons. A button's listener gets this dialog
 * and the button; it dismisses the dialog itself when it should close (DismissDialogListener).
 */
public class CommAlertDialog {

    public interface OnButtonClickListener {
        void onClick(CommAlertDialog dialog, View view);
    }

    private final AlertDialog.Builder builder;
    /**
     * Null until show runs; every call of show replaces it with a newly created dialog.
     */
    public AlertDialog alertDialog;
    /**
     * Held here rather than given to the builder; bind sets it on the button view after the dialog
     * appears.
     */
    private OnButtonClickListener positive;
    private OnButtonClickListener negative;

    public CommAlertDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public CommAlertDialog setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public CommAlertDialog setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public CommAlertDialog setPositiveButton(CharSequence text, OnButtonClickListener listener) {
        // Only the text reaches the builder, which makes the dialog show the button. The click
        // handling is set later on the button view, replacing the dialog's own handling.
        builder.setPositiveButton(text, null);
        positive = listener;
        return this;
    }

    public CommAlertDialog setNegativeButton(CharSequence text, OnButtonClickListener listener) {
        builder.setNegativeButton(text, null);
        negative = listener;
        return this;
    }

    public CommAlertDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        builder.setOnDismissListener(listener);
        return this;
    }

    /** The buttons keep the dialog open unless their listener dismisses it. */
    public CommAlertDialog show() {
        // With this set, back presses and touches outside do not close the dialog either, so it
        // closes only through a dismiss call.
        builder.setCancelable(false);
        alertDialog = builder.create();
        // The buttons are fetched from the show callback, once the dialog has been shown.
        alertDialog.setOnShowListener(d -> {
            bind(AlertDialog.BUTTON_POSITIVE, positive);
            bind(AlertDialog.BUTTON_NEGATIVE, negative);
        });
        alertDialog.show();
        return this;
    }

    /**
     * Binds only when both a button view and a listener exist; otherwise that button keeps the
     * dialog's default handling. The listener receives this wrapper, so it can call
     * alertDialog.dismiss().
     */
    private void bind(int which, OnButtonClickListener listener) {
        View button = alertDialog.getButton(which);
        if (button != null && listener != null) {
            button.setOnClickListener(v -> listener.onClick(this, v));
        }
    }
}
