/*
 * start keys each download by Request.idOf(url, path) in the running map, so a second start of the
 * same pair is refused until the first Job's run removes its entry. Each Job runs on the pool and
 * streams into a sibling .part file, asking for the rest with a Range header after a failed try.
 * pause only sets a volatile flag that the read loop checks between buffers. Every snapshot goes
 * through QueueHolder.queue.report, which routes it by id, so these ids must match Request.getId.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.message.BlockCompleteMessage;
import app.message.MessageSnapshot;
import app.storage.PathUtils;
import result.ErrorResult;

/**
 * The download engine: fetches each started URL over HTTP into its file on a thread of its own and reports
 * what happens as snapshots to QueueHolder.queue: 1 pending, 2 connected, 3 progress, 5 retry, then
 * 4 (wrapping -3 completed), -1 error or -2 paused.
 */
public final class Dispatcher {
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * Holds the ids of Jobs from start until the end of their run; pause looks a Job up here, so
     * pausing an id that is not running does nothing.
     */
    private final ConcurrentHashMap<Integer, Job> running = new ConcurrentHashMap<>();

    /**
     * Starts fetching url into the file path (the app never passes pathAsDirectory), trying a failed
     * transfer again up to retries times; false when that download is already running.
     */
    public boolean start(String url, String path, boolean pathAsDirectory, int retries) {
        Job job = new Job(url, path, retries);
        // putIfAbsent checks and inserts in one atomic step, so two concurrent starts of the same
        // url and path can't both launch.
        if (running.putIfAbsent(job.id, job) != null) {
            return false;
        }
        pool.execute(job);
        return true;
    }

    public void pause(int id) {
        Job job = running.get(id);
        if (job != null) {
            job.paused = true;
        }
    }

    private final class Job implements Runnable {
        final int id;
        final String url;
        final File file;
        final int retries;
        volatile boolean paused;

        Job(String url, String path, int retries) {
            // This is the same hash the Request side computes, so snapshots reported under this id
            // find their request in the queue.
            this.id = Request.idOf(url, path);
            this.url = url;
            this.file = new File(path);
            this.retries = retries;
        }

        @Override
        public void run() {
            try {
                fetch();
            } finally {
                // Removing the id in finally frees it even when fetch throws an unchecked
                // exception, so the download can be started again.
                running.remove(id);
            }
        }

        // The bytes go to a ".part" file that becomes the file once complete; a retry continues it.
        private void fetch() {
            File part = new File(file.getPath() + ".part");
            // soFar survives across tries, and the next Range header resumes from it.
            long soFar = 0;
            report(new MessageSnapshot(id, 1, 0, 0));
            // tries counts failures: with retries 1, the first IOException reports a status 5
            // retry and the second ends the job with an error.
            for (int tries = 0; ; tries++) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (soFar > 0) {
                        connection.setRequestProperty("Range", "bytes=" + soFar + "-");
                    }
                    int code = connection.getResponseCode();
                    // A status of 400 or above becomes an IOException, so it takes the same
                    // retry-then-error path as a network failure.
                    if (code >= 400) {
                        throw new IOException("HTTP " + code + ": " + url);
                    }
                    // A server that ignores Range answers 200 with the whole body; soFar then
                    // resets and the .part file is overwritten rather than appended to.
                    boolean resuming = soFar > 0 && code == 206;
                    if (!resuming) {
                        soFar = 0;
                    }
                    long length = connection.getContentLengthLong();
                    // For example, 40000 bytes already written plus a 60000-byte 206 body gives a
                    // total of 100000; an unknown length gives -1.
                    long total = length < 0 ? -1 : soFar + length;
                    MessageSnapshot connected = new MessageSnapshot(id, 2, soFar, total);
                    connected.resuming = resuming;
                    connected.etag = connection.getHeaderField("ETag");
                    report(connected);
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, resuming)) {
                        byte[] buffer = new byte[8192];
                        long reported = soFar;
                        // The pause flag is checked before each read, so a pause stops the
                        // transfer after the current buffer and leaves the .part file in place.
                        for (int n; !paused && (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            soFar += n;
                            // A status 3 snapshot goes out only after at least
                            // PathUtils.minProgressStep new bytes since the last one.
                            if (soFar - reported >= PathUtils.minProgressStep) {
                                reported = soFar;
                                report(new MessageSnapshot(id, 3, soFar, total));
                            }
                        }
                    }
                    // A paused job reports -2 and returns without renaming, so the final file
                    // never appears.
                    if (paused) {
                        report(new MessageSnapshot(id, -2, soFar, total));
                    } else if (part.renameTo(file)) {
                        report(new BlockCompleteMessage(new MessageSnapshot(id, -3, soFar, soFar)));
                    } else {
                        // A failed rename is reported straight as an error and is not retried,
                        // because no IOException is thrown.
                        report(new ErrorResult(id, soFar, new IOException("Can't write " + file)));
                    }
                    return;
                } catch (IOException e) {
                    // Once retries failures have been retried, the last exception ends the job as
                    // status -1, carrying the bytes written so far.
                    if (tries >= retries) {
                        report(new ErrorResult(id, soFar, e));
                        return;
                    }
                    // retryingTimes is 1 for the first retry; the loop then reconnects at once,
                    // with no delay.
                    MessageSnapshot retry = new MessageSnapshot(id, 5, soFar, 0);
                    retry.throwable = e;
                    retry.retryingTimes = tries + 1;
                    report(retry);
                }
            }
        }

        private void report(MessageSnapshot snapshot) {
            QueueHolder.queue.report(snapshot);
        }
    }
}
