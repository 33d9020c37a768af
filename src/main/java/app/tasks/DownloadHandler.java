package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import app.task.TaskRunner;
import download.Flusher;

/**
 * The message station: hands each TaskDispatcher's queued snapshots to the UI thread, gathered over
 * interval ms (one by one when interval is 0 or less).
 */
public final class DownloadHandler {
    /** The threads downloads are launched on (TaskRunner 16). */
    public static final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
    /**
     * Milliseconds a batch waits before its handover; with 10, snapshots queued within 10 ms go
     * over together.
     */
    public static int interval = 10;

    public final LinkedBlockingQueue<TaskDispatcher> waitingQueue = new LinkedBlockingQueue<>();
    public final Object lock = new Object();
    /**
     * Runs on the main thread; each message carries the TaskDispatcher whose next snapshot is
     * handled.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        ((TaskDispatcher) message.obj).processNextMessage();
        return true;
    });
    private final Flusher flusher = new Flusher(this);

    /** On the UI thread the dispatcher's message is handled now (true); elsewhere it has to be posted (false). */
    public static boolean tryHandleDirectly(TaskDispatcher dispatcher) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }
        dispatcher.processNextMessage();
        return true;
    }

    /** Adds a dispatcher to the waiting ones; the first of a batch schedules their handover (TaskRunner 15). */
    public void enqueue(TaskDispatcher dispatcher) {
        synchronized (lock) {
            // Only the dispatcher that finds the queue empty posts the flush, so one post serves
            // the whole batch. The check and the offer share the lock, so no dispatcher is left
            // without a pending flush.
            if (waitingQueue.isEmpty()) {
                handler.postDelayed(new TaskRunner(15, flusher), interval);
            }
            waitingQueue.offer(dispatcher);
        }
    }
}
