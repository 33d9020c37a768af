package app.dialog;

import android.os.Handler;

import app.dialog2.WebImageLongClickListener;
import app.dialog2.WebLinkLongClickListener;
import app.web2.BrowserActivity;

/**
 * Puts the long-press handler that WebHandler sets last back on the main screen's web view every 2 s while the
 * screen lives: mode 0 the X5 view's image handler, 1 the platform view's link handler.
 */
public final class RepeatingTask implements Runnable {
    public final BrowserActivity activity;
    public final Handler handler;
    public final int mode;

    public RepeatingTask(BrowserActivity activity, Handler handler, int mode) {
        this.activity = activity;
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Returning without posting again ends the loop once the screen finishes.
        if (activity.isFinishing()) {
            return;
        }
        if (mode == 0) {
            // A new listener each run replaces any other handler set on the view in the meantime.
            activity.systemWebView.setOnLongClickListener(new WebImageLongClickListener(activity, activity.systemWebView));
        } else {
            activity.extWebView.setOnLongClickListener(new WebLinkLongClickListener(activity, activity.extWebView));
        }
        // Posts itself again; every post made from outside starts another 2 s chain, so post it
        // once.
        handler.postDelayed(this, 2000L);
    }
}
