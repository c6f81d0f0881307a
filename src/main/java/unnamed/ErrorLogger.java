/*
 * Each error goes first to the system log and then, under a class-wide lock, is appended to a file
 * named error_ plus the day's date in the folder that OfficeApp.getInstance().logDir names.
 * deleteOldLogs clears files of that pattern by their last-modified time. When there is no app
 * instance or no log folder, the file step is skipped and only the system log is written.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.norvavio.moffice.OfficeApp;

/**
 * Writes errors to the system log and appends them to a file per day in the application's log
 * folder, where deleteOldLogs keeps the last week.
 */
public final class ErrorLogger {

    /**
     * Seven days in milliseconds, counted back from now by deleteOldLogs.
     */
    private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private ErrorLogger() {
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
        append(tag, message, null);
    }

    public static void logErrorWithStack(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
        append(tag, message, error);
    }

    /** Deletes the log files last written more than a week ago. */
    public static void deleteOldLogs() {
        File dir = logFolder();
        File[] logs = dir == null ? null : dir.listFiles();
        if (logs == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - KEEP_MILLIS;
        for (File log : logs) {
            // Other files in the folder, and folders, are kept whatever their age.
            if (log.isFile() && log.getName().startsWith("error_") && log.lastModified() < oldest) {
                log.delete();
            }
        }
    }

    private static File logFolder() {
        OfficeApp app = OfficeApp.getInstance();
        return app == null || app.logDir == null ? null : new File(app.logDir);
    }

    /**
     * The method is synchronized, so lines written from several threads do not interleave within
     * one day's file.
     */
    private static synchronized void append(String tag, String message, Throwable error) {
        File dir = logFolder();
        // The folder is created on first use; if it can be neither found nor made, nothing is
        // written.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return;
        }
        Date now = new Date();
        // The file name takes the date of the same instant as the line's time stamp, so a line
        // written just after midnight goes to the new day's file.
        File log = new File(dir, "error_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        PrintWriter out = null;
        try {
            out = new PrintWriter(new FileWriter(log, true));
            out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + ": " + message);
            if (error != null) {
                error.printStackTrace(out);
            }
        } catch (IOException e) {
            // A failed write is only reported to the system log, so logging itself never throws to
            // the caller.
            Log.e(tag, "could not write " + log, e);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
