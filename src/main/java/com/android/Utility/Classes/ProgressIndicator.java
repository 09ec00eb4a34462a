/*
 * show builds and displays the dialog in one call. It removes the title bar, inflates
 * progress_hud, hides the message view when the message is null or empty, and sets the spinner's
 * indeterminate mode and whether the dialog can be cancelled. It returns the dialog already shown,
 * so the caller can dismiss it later. showCustomMessageOK is a separate plain alert with one OK
 * button.
 */
package com.android.Utility.Classes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telreno.R;

/**
 * A small progress dialog with a spinner and a message.
 */
public class ProgressIndicator extends Dialog {

    public ProgressIndicator(Context context) {
        super(context);
    }

    public static ProgressIndicator show(Context context, CharSequence message, boolean indeterminate, boolean cancelable) {
        ProgressIndicator dialog = new ProgressIndicator(context);
        // requestWindowFeature has to be called before setContentView; the platform rejects it
        // afterwards.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_hud);
        TextView text = dialog.findViewById(R.id.message);
        if (message == null || message.length() == 0) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(message);
        }
        ((ProgressBar) dialog.findViewById(R.id.progressBar1)).setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static void showCustomMessageOK(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
