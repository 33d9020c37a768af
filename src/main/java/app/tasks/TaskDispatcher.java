/*
 * Delivers download status snapshots for the current DownloadTask, either directly to
 * dispatchStatus or through a queue drained later by a shared DownloadHandler. notifyMessage adds
 * a snapshot to queue and schedules this dispatcher; processNextMessage then polls one snapshot
 * and turns it into UI work, such as opening a finished file or updating the progress text. Once
 * dispatchStatus sees a status that AppConfig.isOver accepts, it clears current. After that,
 * notifyMessage drops snapshots and processNextMessage throws. Apart from clearing current, none
 * of the three fields is assigned here.
 */
package app.tasks;

import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.action.ActionRunnable;
import app.dialog.ClickActionListener;
import app.dialog2.AppUtils;
import app.install.FileOpener;
import app.message.BlockCompleteMessage;
import app.message.MessageSnapshot;
import app.storage.PathUtils;
import app.task.TaskRunner;
import app.web.AppConfig;
import app.web2.BrowserActivity;
import app.web2.StringDecoder;

public final class TaskDispatcher {
    public DownloadController controller;
    public DownloadTask current;
    public LinkedBlockingQueue queue;

    /**
     * The text has the form id:default, with id -1 when no task is current.
     */
    @Override
    public final String toString() {
        DownloadTask task = this.current;
        int id;
        if(task == null) {
            id = -1;
        }
        else {
            id = task.getId();
        }

        String description = super.toString();
        placeholderTag();
        consume(":", ":");
        String result = id + ":" + description;
        placeholderTag();
        return result;
    }

    /**
     * Base64-decodes the input and takes the text after the first three-character separator. It
     * then turns backslash-quote into a quote and backslash-n into a newline, and removes
     * backslash-r. Invalid Base64 or a missing separator returns the input unchanged.
     */
    public static String decodeText(String encoded) {
        String result;
        try {
            SystemClock.uptimeMillis();
            byte[] bytes = Base64.decode(encoded, 0);
            Runtime.getRuntime();
            String decoded = new String(bytes);
            placeholderTag();
            Parcel.obtain();
            String[] parts = decoded.split("\u00fae\u0109");
            Calendar.getInstance();
            result = parts[1];
        }
        catch (Exception e) {
            placeholderTag();
            return encoded;
        }

        placeholderTag();
        ViewConfiguration.getPressedStateDuration();
        placeholderTag();
        consume("'", "'");
        result = result.replace("\\'", "'");
        placeholderTag();
        Collections.emptyList();
        placeholderTag();
        consume("\n", "\n");
        result = result.replace("\\n", "\n");
        System.currentTimeMillis();
        placeholderTag();
        System.nanoTime();
        placeholderTag();
        consume("", "");
        result = result.replace("\\r", "");
        placeholderTag();
        return result;
    }

    public static void consume(String first, String second) {
    }

    /**
     * Handles exactly one queued snapshot, so it expects a non-empty queue; on an empty queue poll
     * returns null and the getStatus call throws NullPointerException.
     */
    public final void processNextMessage() {
        MessageSnapshot snapshot = (MessageSnapshot) this.queue.poll();
        byte status = snapshot.getStatus();
        DownloadTask task = this.current;
        if (task != null) {
            TaskRunner runner = task.listener;
            // Runs before the listener work, so an over status can clear current here; the local
            // task still refers to the task for the rest of this call.
            dispatchStatus(status);
            if (runner != null) {
                if (status == 4) {
                    try {
                        // Status 4 is expected to arrive as a BlockCompleteMessage. If the cast or
                        // the follow-up fails, the Throwable is turned into an error snapshot and
                        // sent in its place, and onOver runs in both cases.
                        MessageSnapshot completed = ((BlockCompleteMessage) snapshot).completedSnapshot;
                        this.controller.onOver();
                        // The completed snapshot re-enters through notifyMessage rather than being
                        // handled inline, so it goes through the same queue and scheduling as any
                        // other status.
                        notifyMessage(completed);
                    } catch (Throwable e) {
                        MessageSnapshot error = task.messageHandler.prepareErrorMessage(e);
                        this.controller.onOver();
                        notifyMessage(error);
                    }
                } else {
                    ClickActionListener progressListener = (ClickActionListener) ((app.dispatch.DownloadHandler) runner.payload).owner;
                    if (status == -3) {
                        // Download completed: open the file and tell the user where it is
                        progressListener.activity.runOnUiThread(new ActionRunnable(7, runner));
                        BrowserActivity activity = progressListener.activity;
                        BrowserActivity owner = activity.owner;
                        String path = task.path;
                        boolean pathAsDirectory = task.pathAsDirectory;
                        String fileName = task.fileName;
                        String targetPath = null;
                        // The file path resolves as follows: a directory path with a file name is
                        // joined by PathUtils.generateFilePath; a directory path without a name,
                        // or no path at all, gives null; otherwise the path is used as is.
                        if (path != null) {
                            if (pathAsDirectory) {
                                if (fileName != null) {
                                    path = PathUtils.generateFilePath(path, fileName);
                                } else {
                                    path = null;
                                }
                            }
                        } else {
                            path = null;
                        }
                        // A null path makes the File constructor throw NullPointerException, so
                        // this branch relies on the task having a resolvable path.
                        FileOpener.open(owner, new File(path));
                        String format = activity.getString(2131492918);
                        String taskPath = task.path;
                        boolean taskPathAsDirectory = task.pathAsDirectory;
                        String taskFileName = task.fileName;
                        // The same resolution is repeated for the message text; an unresolved path
                        // stays null and String.format renders it as "null".
                        if (taskPath != null) {
                            if (taskPathAsDirectory) {
                                if (taskFileName != null) {
                                    targetPath = PathUtils.generateFilePath(taskPath, taskFileName);
                                }
                            } else {
                                targetPath = taskPath;
                            }
                        }
                        AppUtils.showMessage(activity, String.format(format, targetPath));
                    } else if (status == -2) {
                        snapshot.getSoFarBytes();
                        snapshot.getTotalBytes();
                    } else if (status == -1) {
                        snapshot.getThrowable();
                    } else if (status == 1) {
                        snapshot.getSoFarBytes();
                        snapshot.getTotalBytes();
                    } else if (status == 2) {
                        snapshot.isResuming();
                        snapshot.getEtag();
                        snapshot.getTotalBytes();
                    } else if (status == 3) {
                        // Progress: show "sofar/total", percentage and speed
                        DownloadController taskController = task.controller;
                        int soFar = snapshot.getSoFarBytes();
                        long totalBytes = taskController.totalBytes;
                        int total;
                        // totalBytes is a long and is clamped to Integer.MAX_VALUE, so totals
                        // above about 2 GiB show as that cap.
                        if (totalBytes > Integer.MAX_VALUE) {
                            total = Integer.MAX_VALUE;
                        } else {
                            total = (int) totalBytes;
                        }
                        long soFarLong = soFar;
                        String soFarText = AppUtils.formatSize(soFarLong);
                        placeholderTag();
                        TimeUnit.values();
                        long totalLong = total;
                        String progress = soFarText + "/" + AppUtils.formatSize(totalLong);
                        String percent;
                        // The percentage is computed only when total is positive, which avoids
                        // dividing by zero. For example, 512 of 2048 bytes gives 51200/2048 = 25,
                        // formatted with the decoded pattern and followed by "%". Integer division
                        // truncates, so 2047 of 2048 shows 99.
                        if (total > 0) {
                            placeholderTag();
                            String pattern = StringDecoder.decodeString(decodeText("ZWHEicO6ZcSJeDVUSG5NU1RaTU81eElNakxqQXdaTU81eElQdW40akhuTVNUw7plxIlmZcSL"));
                            String formatted = new DecimalFormat(pattern).format(soFarLong * 100L / totalLong);
                            placeholderTag();
                            consume("%", "%");
                            percent = formatted + "%";
                        } else {
                            placeholderTag();
                            consume("ZWPEi8O6ZcSJeDVqRHZNU1ZaTU81eElNd0xqQXdKV1REdWNTRHc3bGh4SUU9w7plxIllxavEjQ==",
                                    "ZWPEi8O6ZcSJeDVqRHZNU1ZaTU81eElNd0xqQXdKV1REdWNTRHc3bGh4SUU9w7plxIllxavEjQ==");
                            // With an unknown or zero total, a fixed decoded string is shown
                            // instead of a number.
                            percent = StringDecoder.decodeString(decodeText("ZWPEi8O6ZcSJeDVqRHZNU1ZaTU81eElNd0xqQXdKV1REdWNTRHc3bGh4SUU9w7plxIllxavEjQ=="));
                        }
                        TextView view = progressListener.activity.statusText;
                        String fileName = task.fileName;
                        placeholderTag();
                        Calendar.getInstance();
                        // The status line is the file name, a newline, then a string resource
                        // filled with size progress, percent, and speed. The speed value is
                        // multiplied by 1024 before being formatted as a size.
                        view.setText(fileName + "\n" + String.format(progressListener.activity.getString(2131492927), progress, percent,
                                AppUtils.formatSize(taskController.speedMonitor.speed * 1024L)));
                    } else if (status == 5) {
                        snapshot.getThrowable();
                        snapshot.getRetryingTimes();
                        snapshot.getSoFarBytes();
                    }
                }
            }
            placeholderTag();
            return;
        }

        // Reached only when no task is current. The exception text joins a decoded prefix, the
        // status, a decoded middle part, the number of snapshots still queued, and a closing
        // bracket.
        int size = this.queue.size();
        placeholderTag();
        consume("x5hlxI3DumXEiXg1ekhsTVNEWk1PNXhJTmpZVzVjSjNRZ2FHRnVaRzkyWlhJZ2RHaGxJRzFsYzNOaFoyVXNJRzV2SUcxaGMzUmxjaUIwYnlCeVpXTmxhWFpsSUhSb2FYTWdiV1Z6YzJGblpTaHpkR0YwZFhOYlpNTzV4SU5sWWNTRMO6ZcSJYsO6xI8=",
                "x5hlxI3DumXEiXg1ekhsTVNEWk1PNXhJTmpZVzVjSjNRZ2FHRnVaRzkyWlhJZ2RHaGxJRzFsYzNOaFoyVXNJRzV2SUcxaGMzUmxjaUIwYnlCeVpXTmxhWFpsSUhSb2FYTWdiV1Z6YzJGblpTaHpkR0YwZFhOYlpNTzV4SU5sWWNTRMO6ZcSJYsO6xI8=");
        String prefix = StringDecoder.decodeString(decodeText("x5hlxI3DumXEiXg1ekhsTVNEWk1PNXhJTmpZVzVjSjNRZ2FHRnVaRzkyWlhJZ2RHaGxJRzFsYzNOaFoyVXNJRzV2SUcxaGMzUmxjaUIwYnlCeVpXTmxhWFpsSUhSb2FYTWdiV1Z6YzJGblpTaHpkR0YwZFhOYlpNTzV4SU5sWWNTRMO6ZcSJYsO6xI8="));
        StringBuilder builder = new StringBuilder(prefix).append(status);
        placeholderTag();
        consume("x5hhxI/DumXEiXg1akZxOFNGWk1PNXhJTmRLU0J6YVhwbFcyVER1Y1NEeDVURHZNU0bDumXEiWRjxJE=",
                "x5hhxI/DumXEiXg1akZxOFNGWk1PNXhJTmRLU0J6YVhwbFcyVER1Y1NEeDVURHZNU0bDumXEiWRjxJE=");
        StringBuilder withSize = builder.append(StringDecoder.decodeString(decodeText("x5hhxI/DumXEiXg1akZxOFNGWk1PNXhJTmRLU0J6YVhwbFcyVER1Y1NEeDVURHZNU0bDumXEiWRjxJE=")))
                .append(size);
        placeholderTag();
        consume("]", "]");
        String errorMessage = withSize.append("]").toString();
        throw new IllegalArgumentException(errorMessage);
    }

    /**
     * A snapshot for a dispatcher with no current task is silently dropped.
     */
    public final void notifyMessage(MessageSnapshot snapshot) {
        DownloadTask task = this.current;
        if (task == null) {
            placeholderTag();
            return;
        }
        if (task.listener == null) {
            // Without a listener there is no UI to update, so only the over check runs and nothing
            // is queued.
            dispatchStatus(snapshot.getStatus());
        } else {
            // Queued first, so the snapshot is already in place when processNextMessage is
            // scheduled below.
            this.queue.offer(snapshot);
            DownloadHandler station = DownloadHandlerHolder.INSTANCE;
            // When tryHandleDirectly returns false, the snapshot is scheduled for later handling
            // below.
            if (!DownloadHandler.tryHandleDirectly(this)) {
                // With batching off, dispatchers still waiting are flushed first so they are
                // handled ahead of this one. The emptiness check is repeated under the lock
                // because another thread may have flushed the queue between the two checks.
                if (DownloadHandler.interval <= 0 && !station.waitingQueue.isEmpty()) {
                    synchronized (station.lock) {
                        if (!station.waitingQueue.isEmpty()) {
                            for (TaskDispatcher dispatcher : station.waitingQueue) {
                                Handler handler = station.handler;
                                handler.sendMessage(handler.obtainMessage(1, dispatcher));
                            }
                        }

                        station.waitingQueue.clear();
                    }
                }

                // A positive interval batches this dispatcher into the station's waiting queue;
                // otherwise it is posted at once as message 1 on the station's handler.
                if (DownloadHandler.interval > 0) {
                    station.enqueue(this);
                } else {
                    Handler handler = station.handler;
                    handler.sendMessage(handler.obtainMessage(1, this));
                }
            }
        }

        placeholderTag();
    }

    public final void dispatchStatus(int status) {
        // Snapshots still queued when the task ends are only logged, with the dispatcher, the head
        // snapshot's id, the queue size and the head status. They are left in the queue.
        if(AppConfig.isOver(status)) {
            if(!this.queue.isEmpty()) {
                MessageSnapshot snapshot = (MessageSnapshot)this.queue.peek();
                Object[] args = new Object[]{this, snapshot.id, this.queue.size(), snapshot.getStatus()};
                placeholderTag();
                AppConfig.logDebug(this,
                        StringDecoder.decodeString(decodeText("YsO5xJHDumXEiXc3eGt4SWRrdzduRWczUm9aU0J0WlhOelpXNW5aWEpiSlhOZEtIZHBkR2dnYVdSYkpXUmRLU0JvWVhNZ1lXeHlaV0ZrZVNCaFkyTnZiWEJzYVhOb1pXUWdZV3hzSUdocGN5QnFiMklzSUdKMWRDQjBhR1Z5WlNCemRHbHNiQ0JoY21VZ2MyOXRaU0J0WlhOellXZGxjeUJwYmlCd1lYSmpaV3dnY1hWbGRXVmJKV1JkSUhGMVpYVmxMWFJ2Y0MxemRHRjBkWE5iSldSZFpNTzV4SU5seDViRWh3PT3DumXEiWPDucST")),
                        args);
            }

            // Cleared whether or not snapshots remain, which ends delivery for this task.
            this.current = null;
        }

        placeholderTag();
    }

    public static String placeholderTag() {
        return "cu6xeh93sys8afu";
    }
}
