/*
 * Reports the platform web view's page events to the browser screen. Progress animates the bar and
 * hides it at full load, titles go to the activity, and file-picker requests leave their callback
 * on the activity so it can answer once the user picks.
 */
package app.client;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.web2.BrowserActivity;

/** The platform web view's chrome client, BrowserHolder's twin: progress, title and the page's file requests. */
public final class ChromeClientSetupLegacy extends WebChromeClient {
    public final BrowserActivity activity;
    public final ProgressBar progressBar;
    /**
     * The last progress shown; it starts at 0 and is the starting point of the next animation.
     */
    public int progress;

    /** context is the screen the view shows in; the client needs only the activity. */
    public ChromeClientSetupLegacy(BrowserActivity activity, WebView contentView, ProgressBar progressBar, Context context) {
        this.activity = activity;
        this.progressBar = progressBar;
        contentView.setWebChromeClient(this);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        // For example, going from 30 to 70 slides the bar between those values over 200 ms.
        ObjectAnimator.ofInt(progressBar, "progress", progress, newProgress).setDuration(200).start();
        // This is updated after the animation starts, because the animation needs the old value.
        progress = newProgress;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.updateTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // The activity must answer this callback later with the chosen files.
        activity.uploadCallback = callback;
        activity.showUploadChooser();
        // Returning true tells the view that the request is handled and the callback will be
        // answered.
        return true;
    }
}
