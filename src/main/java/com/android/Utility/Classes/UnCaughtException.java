/*
 * Builds a plain-text crash report and hands it to an error screen when it is installed as a
 * thread's uncaught-exception handler. The report holds the time, default locale, app version and
 * package, several android.os.Build fields, internal storage sizes and the full stack trace. It is
 * logged through Debugger, passed as the "Error" extra to showErrorDialogActivity in a fresh
 * cleared task, and then the process is ended with System.exit(0). Any Throwable raised while
 * reporting is caught and only logged.
 */
package com.android.Utility.Classes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.app.utility.Debugger;
import com.app.utility.showErrorDialogActivity;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Locale;

public class UnCaughtException implements Thread.UncaughtExceptionHandler
{

    /**
     * Supplies the Context for the package lookup, the Intent and startActivity, so it is held for
     * as long as this handler is installed.
     */
    private Activity activity;

    public UnCaughtException(Activity activity)
    {
        Thread.getDefaultUncaughtExceptionHandler();
        this.activity = activity;
    }

    /**
     * The report is fully assembled before the error screen is launched, because the whole text
     * travels in the Intent extra and nothing is sent once the process exits.
     */
    public void uncaughtException(Thread t, Throwable e)
    {
        try
        {
            final StringBuilder report = new StringBuilder();
            final Date curDate = new Date();
            report.append("Error Report collected on : ").append(curDate.toString()).append('\n').append('\n');
            report.append("Informations :").append('\n');
            addInformation(report);
            report.append('\n').append('\n');
            report.append("Stack:\n");
            // printStackTrace writes the whole chain, including any "Caused by" sections, so the
            // report carries more than the top frame.
            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            report.append(result.toString());
            printWriter.close();
            report.append('\n');
            report.append("****  End of current Report ***");

            Debugger.debugE(getClass().getName(), "uncaughtException :: " + report);
            Intent mIntent = new Intent(activity, showErrorDialogActivity.class);
            mIntent.putExtra("Error", report.toString());
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so
            // the error screen opens as the sole activity of a new task.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            activity.startActivity(mIntent);

            // Ends the process right after the launch request, so no code after the crash point
            // runs.
            System.exit(0);
        }
        catch ( Throwable reportError )
        {
            Log.e(UnCaughtException.class.getName(), "Error while sending error e-mail", reportError);
        }
    }

    /**
     * Measures the filesystem holding the data directory; one StatFs is shared by both size
     * queries so they describe the same snapshot.
     */
    private StatFs getStatFs()
    {
        File path = Environment.getDataDirectory();
        return new StatFs(path.getPath());
    }

    /**
     * Free bytes are free blocks times block size, for example 1,000 blocks of 4,096 bytes give
     * 4,096,000; the long-returning getters keep large volumes from overflowing an int.
     */
    private long getAvailableInternalMemorySize(StatFs stat)
    {
        long availableBlocks, blockSize;
        blockSize = stat.getBlockSizeLong();
        availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    /**
     * Same product as the available size but with the total block count, so it is always at least
     * the available figure taken from the same StatFs.
     */
    private long getTotalInternalMemorySize(StatFs stat)
    {
        long totalBlocks, blockSize;
        blockSize = stat.getBlockSizeLong();
        totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;
    }

    /**
     * Appends one "Key: value" line per item; if the package lookup fails, a fallback note is
     * written instead of the Version and Package lines, and the device lines still follow.
     */
    private void addInformation(StringBuilder message)
    {
        // Locale
        Locale locale = Locale.getDefault();
        message.append("Locale: ").append(locale).append('\n');

        PackageInfo pi;
        // Version
        try
        {
            PackageManager pm = activity.getPackageManager();
            // Flags 0 ask only for basic package data, which is enough for versionName and
            // packageName.
            pi = pm.getPackageInfo(activity.getPackageName(), 0);
            message.append("Version: ").append(pi.versionName).append('\n');
            message.append("Package: ").append(pi.packageName).append('\n');
        }
        catch ( Exception e )
        {
            Log.e("CustomExceptionHandler", "Error", e);
            message.append("Could not get Version information for ").append(activity.getPackageName());
        }
        // Device and Android version
        message.append("Phone Model: ").append(android.os.Build.MODEL).append('\n');
        message.append("Android Version: ").append(android.os.Build.VERSION.RELEASE).append('\n');
        message.append("Board: ").append(android.os.Build.BOARD).append('\n');
        message.append("Brand: ").append(android.os.Build.BRAND).append('\n');
        message.append("Device: ").append(android.os.Build.DEVICE).append('\n');
        message.append("Host: ").append(android.os.Build.HOST).append('\n');
        message.append("ID: ").append(android.os.Build.ID).append('\n');
        message.append("Model: ").append(android.os.Build.MODEL).append('\n');
        message.append("Product: ").append(android.os.Build.PRODUCT).append('\n');
        message.append("Type: ").append(android.os.Build.TYPE).append('\n');

        StatFs stat = getStatFs();
        message.append("Total Internal memory: ").append(getTotalInternalMemorySize(stat)).append('\n');
        message.append("Available Internal memory: ").append(getAvailableInternalMemorySize(stat)).append('\n');
    }
}
