package app.tasks;

import java.util.concurrent.LinkedBlockingQueue;

import app.message.MessageSnapshot;
import app.web.AppConfig;
import download.QueueHolder;
import download.Request;
import download.RequestTask;
import result.ErrorResult;
import url.UrlUtils;

/**
 * A download task's state: bytes so far, total and speed. It takes in the engine's snapshots and hands them
 * to the task's TaskDispatcher.
 */
public final class DownloadController extends RequestTask {
    public final TaskDispatcher dispatcher = new TaskDispatcher();
    public volatile long soFarBytes;
    public volatile long totalBytes;
    public final SpeedMonitor speedMonitor = new SpeedMonitor();

    /**
     * Builds the engine request from the task's fields with the default retry count; the
     * dispatcher starts with this task as current and an empty snapshot queue.
     */
    public DownloadController(DownloadTask task) {
        super(new Request(task.url, task.path, task.pathAsDirectory, task.fileName, UrlUtils.defaultRetries));
        dispatcher.controller = this;
        dispatcher.current = task;
        dispatcher.queue = new LinkedBlockingQueue();
    }

    @Override
    public void receive(MessageSnapshot snapshot) {
        status = snapshot.getStatus();
        // Only statuses 2 and 3 update the byte counts and speed; every other status keeps the
        // last values.
        if (status == 2 || status == 3) {
            soFarBytes = snapshot.soFarBytes;
            totalBytes = snapshot.totalBytes;
            speedMonitor.update(soFarBytes);
        }
        // An ending status drops the request from the engine queue before the dispatcher passes
        // the snapshot on.
        if (AppConfig.isOver(status)) {
            onOver();
        }
        dispatcher.notifyMessage(snapshot);
    }

    /** The download is over: the engine's lists forget it. */
    public void onOver() {
        QueueHolder.queue.remove(request);
    }

    public MessageSnapshot prepareErrorMessage(Throwable throwable) {
        // The error snapshot carries the bytes reached so far.
        return new ErrorResult(getId(), soFarBytes, throwable);
    }

    /** Download speed in KB/s between the two latest reports. */
    public static final class SpeedMonitor {
        public long speed;
        private long lastBytes;
        /**
         * The first update measures from when this monitor was made, starting from zero bytes.
         */
        private long lastTime = System.nanoTime();

        void update(long bytes) {
            long now = System.nanoTime();
            // No rate is computed if the clock hasn't moved or the bytes went down, but the
            // baseline still moves on. For example, 524288 new bytes in 0.5 s gives 512 / 0.5 =
            // 1024 KB/s.
            if (now > lastTime && bytes >= lastBytes) {
                speed = (long) ((bytes - lastBytes) / 1024.0 / ((now - lastTime) / 1e9));
            }
            lastBytes = bytes;
            lastTime = now;
        }
    }
}
