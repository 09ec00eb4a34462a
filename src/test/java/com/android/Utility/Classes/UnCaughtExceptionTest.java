/*
 * Runs the crash path end to end. Launching the app must install UnCaughtException as the default
 * handler, and a crash must open the error screen with a report that names the exception and the
 * app's package. The dialog must show that report, and Send must start a mailto SENDTO intent
 * carrying the report while the screen finishes.
 */
package com.android.Utility.Classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.app.AppTestBase;
import com.app.utility.showErrorDialogActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

public class UnCaughtExceptionTest extends AppTestBase {

    @Test
    @SuppressWarnings("removal")
    public void aCrashOpensTheErrorScreenWhoseSendMailsTheReport() {
        launch();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof UnCaughtException);

        // The handler ends the process after opening the screen; here the exit is refused instead.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit refused in the test");
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            System.setSecurityManager(previous);
        }

        showErrorDialogActivity screen = startNext(showErrorDialogActivity.class).get();
        String report = screen.getIntent().getStringExtra("Error");
        // The report is passed as the failure message, so a failing run prints what the handler
        // actually wrote.
        assertTrue(report, report.contains("java.lang.IllegalStateException: boom") && report.contains("Package: com.telreno"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(report, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the started intent and the
        // finishing state are checked.
        shadowOf(screen.getMainLooper()).idle();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"info@app-support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(report, mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(screen.isFinishing());
    }
}
