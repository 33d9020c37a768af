package app.web;

import android.util.Log;

import java.io.File;
import java.util.Locale;

import app.message.BlockCompleteMessage;
import app.message.MessageSnapshot;
import download.QueueHolder;

/** The app's settings; empty strings mean "not set". */
public final class AppConfig {
    /** Status bar colour such as "#3F51B5"; empty takes the page's own colour. */
    public static String statusBarColor = "";
    /** Script run on every finished page. */
    public static String injectedScript = "";
    public static boolean disablePageScript = false;
    public static boolean appendScript = false;
    /** Comma-separated keywords of the web URLs that stay in the app; empty keeps every web URL. */
    public static String allowedUrlKeywords = "";
    /** The overlay can't be closed unless forced. */
    public static boolean closeLocked = false;
    /** Address of the update feed (XML); empty skips the update check. */
    public static String updateUrl = "";
    /** Text added to the machine code before a registration code is checked against it. */
    public static String registrationSuffix = "";

    /** Logs a download warning: format filled with args, tagged with who's class. */
    public static void log(Object who, String format, Object... args) {
        // Locale.ENGLISH keeps digits and decimal marks the same whatever the device language is.
        Log.w(who.getClass().getSimpleName(), String.format(Locale.ENGLISH, format, args));
    }

    /**
     * The same as log but at debug level, with args passed as an explicit array.
     */
    public static void logDebug(Object who, String format, Object[] args) {
        Log.d(who.getClass().getSimpleName(), String.format(Locale.ENGLISH, format, args));
    }

    /**
     * Whether the file at path is already downloaded and is not to be fetched again (force); when report is
     * set its download is told it is complete.
     */
    public static boolean isCompleted(int id, String path, boolean force, boolean report) {
        // With force, a null path or nothing but a regular file at path, the file has to be
        // downloaded.
        if (force || path == null || !new File(path).isFile()) {
            return false;
        }
        if (report) {
            long size = new File(path).length();
            // Reports status -3 with bytes so far equal to the total, both the file's size on
            // disk.
            QueueHolder.queue.report(new BlockCompleteMessage(new MessageSnapshot(id, -3, size, size)));
        }
        return true;
    }

    /** A download status that ends it: completed (-3), paused (-2) or error (-1). */
    public static boolean isOver(int status) {
        // Every negative status ends the download; zero and positive ones don't.
        return status < 0;
    }
}
