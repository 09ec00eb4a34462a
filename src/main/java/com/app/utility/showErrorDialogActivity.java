/*
 * Shows a crash report in a dialog and can pass it to a mail app. The activity has no layout of
 * its own, so it lives only as long as its dialog.
 */
package com.app.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telreno.R;

/**
 * Opened by UnCaughtException with the crash report in the extra "Error". It shows the report,
 * Send mails it to the app's contact address, and the screen closes with the dialog.
 */
public class showErrorDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String report = getIntent().getStringExtra("Error");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name) + " has stopped");
        builder.setMessage(report);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a bare mailto: URI limits the choice to apps that handle
                // mail; the recipient, subject and body go in the extras.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@app-support.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Android Error Report");
                intent.putExtra(Intent.EXTRA_TEXT, report);
                startActivity(intent);
            }
        });
        // Cancel has no listener and only dismisses the dialog, which still reaches the dismiss
        // listener below.
        builder.setNegativeButton("Cancel", null);
        AlertDialog alertDialog = builder.create();
        // Dismissal covers Send, Cancel, Back and a tap outside the dialog, so every way out of
        // the dialog finishes the activity.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        alertDialog.show();
    }
}
