package app.task;

/** A pull-to-refresh frame as its handler sees it: the handler posts the refresh's follow-up on it. */
public interface RefreshFrame {
    /**
     * Returns whether the action was accepted for running after delayMillis.
     */
    boolean postDelayed(Runnable action, long delayMillis);
}
