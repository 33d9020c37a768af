/*
 * Handles taps on the download panel's buttons. Mode 1 pauses every download in the shared queue,
 * and any other mode hides the panel.
 */
package app.dialog;

import android.view.View;

import app.web2.BrowserActivity;
import download.QueueHolder;

/** The download panel's buttons: mode 1 cancels the downloads, 2 closes the panel. */
public final class BrowserActionListener implements View.OnClickListener {
    public final BrowserActivity browser;
    public final int mode;

    public BrowserActionListener(BrowserActivity browser, int mode) {
        this.browser = browser;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Only mode 1 touches the queue; every other mode falls through to hiding the panel.
        if (mode == 1) {
            QueueHolder.queue.pauseAll();
        } else {
            browser.downloadPanel.setVisibility(View.GONE);
        }
    }
}
