package app.dialog;

import android.os.Handler;
import android.view.View;

import app.web2.BrowserActivity;

/**
 * Puts the long-press guard back on the main screen's web view (mode 0 the X5 view, 1 the platform view) every
 * 2 s while the screen lives, so listeners set after it don't bring the long press back.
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
        if (activity.isFinishing()) {
            return;
        }
        View view = mode == 0 ? activity.systemWebView : activity.extWebView;
        view.setOnLongClickListener(new LongClickGuard(mode));
        handler.postDelayed(this, 2000L);
    }
}
