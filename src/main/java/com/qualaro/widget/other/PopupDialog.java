/*
 * Builds AlertDialogs that cannot be cancelled, each with a title and a message and either OK
 * alone or OK and Cancel. OK reaches the ButtonListener as onPositive and Cancel as onNegative,
 * and any dismissal reaches the DismissListener. Either listener may be left unset.
 */
package com.qualaro.widget.other;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.fastand.app.R;

/** A message or confirmation popup; its listeners are looked up when a button is pressed. */
public class PopupDialog {
    public interface ButtonListener {
        void onPositive();
        void onNegative();
    }

    public interface DismissListener {
        /**
         * Does nothing by default, so implementers override it only when they need dismissal.
         */
        default void onDismiss() {}
    }

    private ButtonListener buttonListener;
    private DismissListener dismissListener;

    public void setButtonListener(ButtonListener buttonListener) { this.buttonListener = buttonListener; }

    public void setDismissListener(DismissListener dismissListener) { this.dismissListener = dismissListener; }

    /** A message with an OK button; with closeOnOk, OK closes the app. */
    public void showMessage(Activity activity, String title, String message, boolean closeOnOk) {
        builder(activity, title, message).setPositiveButton(R.string.ok, (dialog, which) -> {
            onButton(true);
            // Runs after the button listener, so onPositive still sees a live activity before
            // finishAffinity closes it and the activities below it with the same affinity.
            if (closeOnOk) activity.finishAffinity();
        }).show();
    }

    public void showConfirmation(Activity activity, String title, String message) {
        builder(activity, title, message)
                .setPositiveButton(R.string.ok, (dialog, which) -> onButton(true))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onButton(false))
                .show();
    }

    private void onButton(boolean positive) {
        // With no button listener, a press only closes the dialog, which AlertDialog does by
        // itself after the click.
        if (buttonListener == null) return;
        if (positive) buttonListener.onPositive();
        else buttonListener.onNegative();
    }

    /**
     * Because the dialog cannot be cancelled, back presses and taps outside it do not close it;
     * only a button or code can.
     */
    private AlertDialog.Builder builder(Activity activity, String title, String message) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setOnDismissListener(dialog -> {
                    if (dismissListener != null) dismissListener.onDismiss();
                });
    }
}
