package worker;

import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// Pool of idle resources, each closed once it has been idle for the keep-alive time. TaskRunner
// type 2 is its clean-up loop: it waits on this pool between runs until the pool is empty.
public final class TimedWaiter {
    private final long keepAliveNs;
    private final LinkedHashMap<Closeable, Long> idleSince = new LinkedHashMap<>();

    public TimedWaiter(long keepAliveNs) {
        this.keepAliveNs = keepAliveNs;
    }

    public synchronized void put(Closeable resource) {
        idleSince.put(resource, System.nanoTime());
        notifyAll();
    }

    // Closes the resources idle for the keep-alive time at now; returns the nanoseconds until the
    // next one is due, or -1 when none is left.
    public long runCleanup(long now) {
        long nextDue = -1L;
        synchronized (this) {
            Iterator<Map.Entry<Closeable, Long>> it = idleSince.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Closeable, Long> entry = it.next();
                long idle = now - entry.getValue();
                if (idle >= keepAliveNs) {
                    it.remove();
                    try {
                        entry.getKey().close();
                    } catch (IOException ignored) {
                    }
                } else if (nextDue == -1L || keepAliveNs - idle < nextDue) {
                    nextDue = keepAliveNs - idle;
                }
            }
        }
        return nextDue;
    }
}
