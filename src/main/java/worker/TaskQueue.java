package worker;

import java.util.ArrayList;

import app.message.MessageSnapshot;
import download.Request;
import download.TaskManager;
import result.ErrorResult;

/** The requests handed to the download engine, each until its download is over; routes the engine's snapshots to them. */
public final class TaskQueue {
    /**
     * Guarded by this queue's lock. Code outside, such as QueueWorker.markActive, must hold it
     * too.
     */
    public final ArrayList<Request> requests = new ArrayList<>();

    public synchronized void register(Request request) {
        // contains compares objects, so only the same Request object is refused a second time.
        if (!requests.contains(request)) {
            requests.add(request);
        }
    }

    public synchronized void remove(Request request) {
        requests.remove(request);
        // The request also leaves the active set, so it no longer counts as running.
        TaskManager.instance.queue().remove(request);
    }

    /** Ends the request with the given error. */
    public void fail(Request request, ErrorResult error) {
        // Holds no lock and runs receive on the caller's thread.
        request.task.receive(error);
    }

    /** Hands a snapshot to the registered request it is about. */
    public void report(MessageSnapshot snapshot) {
        // Only the lookup holds the lock; receive runs outside it. A snapshot whose id is no
        // longer registered is dropped.
        Request request = find(snapshot.id);
        if (request != null) {
            request.task.receive(snapshot);
        }
    }

    private synchronized Request find(int id) {
        for (Request request : requests) {
            if (request.getId() == id) {
                return request;
            }
        }
        return null;
    }

    /** Pauses every registered download (the download panel's cancel). */
    public synchronized void pauseAll() {
        // Every task's pause runs while the queue's lock is held.
        for (Request request : requests) {
            request.task.pause();
        }
    }
}
