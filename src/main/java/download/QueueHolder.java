package download;

import worker.TaskQueue;

/** The one list of requests handed to the engine. */
public final class QueueHolder {
    /**
     * Static and final, so the engine and every task share this one queue.
     */
    public static final TaskQueue queue = new TaskQueue();
}
