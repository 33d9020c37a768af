package app.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where downloads go. */
public final class PathUtils {
    /** The fewest new bytes between two progress reports of a download. */
    public static final int minProgressStep = 16 * 1024;

    /**
     * Joins folder and name with the platform separator; a null folder leaves just the name.
     */
    public static String generateFilePath(String folder, String name) {
        return new File(folder, name).getPath();
    }

    /** The app's own download folder, which needs no storage permission. */
    public static String downloadDir(Context context) {
        // This is null when shared storage isn't available, and then the internal files folder
        // takes its place.
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return (folder != null ? folder : context.getFilesDir()).getPath();
    }
}
