package app.dispatch;

import android.app.AlertDialog;
import android.content.Context;

import java.io.File;

import app.dialog.DialogClickHandler;
import app.dialog.DownloadDialogTask;
import app.dialog.DownloadStartListener;
import app.dialog2.DownloadNames;
import app.task.TaskRunner;
import app.tasks.TaskCallback;
import app.web2.BrowserActivity;
import app.web2.R;
import url.UrlUtils;

/**
 * Runnable whose mode picks its job: 2 (from the X5 view's DownloadHandler) and 3 (from the platform view's
 * DownloadStartListener) prepare the download of the URL in payload; 1 offers to open a downloaded file
 * (target the File, payload the Context); 15 hands a result (payload) to a TaskCallback (target).
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int mode;
    public final Object payload;

    public TaskRunnable(Object target, int mode, Object payload) {
        this.target = target;
        this.mode = mode;
        this.payload = payload;
    }

    /** Mode 15; the flag only tells this constructor apart. */
    public TaskRunnable(TaskCallback callback, Object result, int mode, boolean unused) {
        // The order changes here: callback becomes the target and result the payload.
        this(callback, mode, result);
    }

    @Override
    public void run() {
        // Every mode other than 1 and 15 takes the default branch, not only 2 and 3.
        switch (mode) {
            case 1:
                // payload must be a Context that can show a dialog, such as an activity.
                new AlertDialog.Builder((Context) payload)
                        .setTitle(((File) target).getName())
                        .setPositiveButton(R.string.open_file, new DialogClickHandler(1, this))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                return;
            case 15:
                ((TaskCallback) target).onResult(payload);
                return;
            default:
                // Off the UI thread: the name the server gives the file, for the confirmation.
                String url = (String) payload;
                String name = UrlUtils.servedName(url);
                // Without a served name nothing is stored, and the URL's own name is used later.
                if (name != null) {
                    DownloadNames.fileNames.put(url, name);
                }
                // Mode 2 reaches the browser through the handler's owner, any other mode through
                // the listener's holder; a target of the wrong type throws ClassCastException.
                BrowserActivity browser = mode == 2 ? (BrowserActivity) ((DownloadHandler) target).owner
                        : ((DownloadStartListener) target).holder;
                // The confirmation while the screen is in front, else the toast (TaskRunner 10 / 11).
                browser.runOnUiThread(browser.isActive() ? new DownloadDialogTask(browser, browser, url)
                        : new TaskRunner(mode == 2 ? 10 : 11, this));
        }
    }
}
