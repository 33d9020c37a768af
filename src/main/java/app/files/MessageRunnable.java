package app.files;

import android.app.Activity;

import app.dialog2.AppUtils;

/** Shows a text as a toast when run on the UI thread (kind 0, the only kind). */
public final class MessageRunnable implements Runnable {
    public final Activity activity;
    public final String message;

    /**
     * The kind is not stored.
     */
    public MessageRunnable(Activity activity, String message, int kind) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Must run on the UI thread, where the toast can be shown.
        AppUtils.showMessage(activity, message);
    }
}
