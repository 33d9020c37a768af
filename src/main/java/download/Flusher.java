/*
 * flush drains the station's waiting queue into a local list under station.lock, then lets each
 * dispatcher process its next message outside the lock, so that processing can queue again without
 * blocking.
 */
package download;

import java.util.ArrayList;

import app.tasks.DownloadHandler;
import app.tasks.TaskDispatcher;

/** Hands the station's waiting dispatchers their messages, on the station's thread (TaskRunner 15). */
public final class Flusher {
    public final DownloadHandler station;

    public Flusher(DownloadHandler station) {
        this.station = station;
    }

    public void flush() {
        ArrayList<TaskDispatcher> waiting = new ArrayList<>();
        synchronized (station.lock) {
            station.waitingQueue.drainTo(waiting);
        }
        for (TaskDispatcher dispatcher : waiting) {
            dispatcher.processNextMessage();
        }
    }
}
