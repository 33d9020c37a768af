package download;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The requests whose download the Dispatcher is running; a request counts only while it is registered. */
public final class QueueWorker {
    /**
     * A concurrent set, so isActive reads it without the queue's lock. TaskQueue.remove also takes
     * requests out of it.
     */
    private final Set<Request> active = ConcurrentHashMap.newKeySet();

    public boolean isActive(Request request) {
        return active.contains(request);
    }

    public void markActive(Request request) {
        // Under the queue's lock: a download that ended before this call has left the queue already.
        synchronized (QueueHolder.queue) {
            if (QueueHolder.queue.requests.contains(request)) {
                active.add(request);
            }
        }
    }

    public void remove(Request request) {
        active.remove(request);
    }
}
