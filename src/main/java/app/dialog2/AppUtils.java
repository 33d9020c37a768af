package app.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Small helpers the screens share. */
public final class AppUtils {
    /**
     * A cached pool with no upper bound: threads are created as requests come, reused while idle,
     * and end after 60 idle seconds.
     */
    private static final ExecutorService downloadRequests = Executors.newCachedThreadPool();

    /** The threads a page's download requests are prepared on, off the UI thread. */
    public static ExecutorService downloadExecutor() {
        return downloadRequests;
    }

    /** A byte count for people: "512 B", "1.5 KB", "2.0 MB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        // The power of 1024 at or below size: 1536 gives 1, so "1.5 KB"; Long.MAX_VALUE gives 6,
        // the last letter E.
        int unit = (int) (Math.log(size) / Math.log(1024));
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1f %sB", size / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    /** A message that stays a while (a long toast). */
    public static void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void applyStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows an address under a title, with a button that puts it on the clipboard. */
    public static void showCopyDialog(Activity activity, String url, String title) {
        // Close only dismisses; copy puts the URL on the clipboard with the title as label.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(url)
                .setPositiveButton(app.web2.R.string.update_copy, (dialog, which) -> {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
                    showToast(activity, activity.getString(app.web2.R.string.update_copied));
                })
                .setNegativeButton(app.web2.R.string.close, null)
                .show();
    }
}
