package worker;

// Pool of idle resources whose clean-up loop is TaskRunner type 2: it waits on this pool between
// runs until the pool is empty. The app puts no resource in it.
public final class TimedWaiter {
    // Returns the nanoseconds until the next resource is due to close, or -1 when none is left.
    public long runCleanup(long now) {
        // Always -1, so a clean-up loop waiting on this pool ends after one run.
        return -1L;
    }
}
