package app.tasks;

/** Work DownloadDialogTask mode 1 runs; its result goes to a TaskCallback. */
public interface BackgroundCall {
    /**
     * A thrown exception counts as a failure, and the TaskCallback then gets null.
     */
    Object call() throws Exception;
}
