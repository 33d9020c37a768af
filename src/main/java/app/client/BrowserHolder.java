package app.client;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.dialog.SwitchingWebViewClient;
import app.web2.BrowserActivity;

/**
 * The X5 web view's chrome client: page progress on the progress bar, the page title, and the page's file
 * requests. It also gives the view its own page client (SwitchingWebViewClient mode 1); the main screen sets
 * mode 0 right after (WebHandler), so there the pages get mode 0.
 */
public final class BrowserHolder extends WebChromeClient {
    public final BrowserActivity activity;
    public final WebView contentView;
    public final ProgressBar progressBar;
    public final Context context;
    /** The progress the bar shows. */
    public int progress;

    public BrowserHolder(BrowserActivity activity, WebView contentView, ProgressBar progressBar, Context context) {
        this.activity = activity;
        this.contentView = contentView;
        this.progressBar = progressBar;
        this.context = context;
        // The view gets this chrome client; a page client the caller sets later replaces the one
        // set on the next line.
        contentView.setWebChromeClient(this);
        contentView.setWebViewClient(new SwitchingWebViewClient(1, this));
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Hidden at 100 and shown again when a later page reports less.
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        // Starts from the last value shown; progress is updated afterwards, so the next animation
        // starts where this one ends.
        animateProgress(progress, newProgress, 200);
        progress = newProgress;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.updateTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Kept for the activity to answer with the chosen files; true promises that the callback
        // will be answered.
        activity.x5UploadCallback = callback;
        activity.showUploadChooser();
        return true;
    }

    /** Moves the bar from one progress to another in ms milliseconds. */
    public void animateProgress(int from, int to, long ms) {
        ObjectAnimator.ofInt(progressBar, "progress", from, to).setDuration(ms).start();
    }
}
