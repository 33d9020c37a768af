package app.install;

import android.app.Activity;

import java.io.File;

import app.dispatch.TaskRunnable;

/** Offers to open a downloaded file: TaskRunnable 1 asks on the UI thread, DialogClickHandler 1 opens it. */
public final class FileOpener {
    public static void open(Activity activity, File file) {
        // Callable from any thread: the dialog is posted to the UI thread.
        activity.runOnUiThread(new TaskRunnable(file, 1, activity));
    }
}
