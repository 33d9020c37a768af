package app.dispatch;

import com.tencent.smtt.sdk.DownloadListener;

import app.dialog2.AppUtils;
import download.Dispatcher;

/**
 * A handle the downloads hold on their owner; mode names the role. Mode 17 is the X5 view's download
 * listener (owner the BrowserActivity); HandlerHolder's drives the engine (owner the Dispatcher); the
 * download panel's TaskRunner 7 holds one whose owner is the ClickActionListener.
 */
public final class DownloadHandler implements DownloadListener {
    public final Object owner;

    /**
     * The mode is not stored; pause casts owner to Dispatcher and throws ClassCastException for
     * any other owner.
     */
    public DownloadHandler(int mode, Object owner) {
        this.owner = owner;
    }

    /**
     * Only the URL is passed on; for TaskRunnable 2 the owner must be the BrowserActivity.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
        // Like DownloadStartListener: prepared off the UI thread (TaskRunnable 2).
        AppUtils.downloadExecutor().submit(new TaskRunnable(this, 2, url));
    }

    /** Stops the engine's download with this id. */
    public void pause(int id) {
        ((Dispatcher) owner).pause(id);
    }
}
