package app.dialog;

import android.view.View;

import app.dialog2.DownloadNames;
import app.dispatch.DownloadHandler;
import app.storage.PathUtils;
import app.task.TaskRunner;
import app.tasks.DownloadTask;
import app.web2.BrowserActivity;
import url.UrlUtils;

/**
 * The download panel's start button: fetches url into the download folder, under the name the server gave
 * or the URL's. activity shows the progress and owner holds the progress view: both the browser.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final BrowserActivity owner;
    public final String url;

    /**
     * The mode is not stored.
     */
    public ClickActionListener(BrowserActivity browser, String url, int mode) {
        this.activity = browser;
        this.owner = browser;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // getOrDefault evaluates its argument first, so UrlUtils.fileName runs even when the
        // server gave a name.
        String name = DownloadNames.fileNames.getOrDefault(url, UrlUtils.fileName(url));
        owner.progressView.setVisibility(View.VISIBLE);
        activity.statusText.setText(name);
        String path = PathUtils.generateFilePath(PathUtils.downloadDir(activity), name);
        // The progress view is shown before the task starts; the task's TaskRunner 7 hides it
        // again when it runs.
        new DownloadTask(url, path, false, name, new TaskRunner(7, new DownloadHandler(7, this))).start();
    }
}
