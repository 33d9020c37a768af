package app.tasks;

import app.task.TaskRunner;

/** A download the app started: its URL, where it goes, and the listener (TaskRunner 7) that shows it. */
public final class DownloadTask {
    public final String url;
    public final String path;
    public final boolean pathAsDirectory;
    public final String fileName;
    public final TaskRunner listener;
    public final DownloadController controller;
    /** The controller, in its role of making the task's error snapshots. */
    public final DownloadController messageHandler;

    /**
     * Makes its own controller, so each task has exactly one.
     */
    public DownloadTask(String url, String path, boolean pathAsDirectory, String fileName, TaskRunner listener) {
        this.url = url;
        this.path = path;
        this.pathAsDirectory = pathAsDirectory;
        this.fileName = fileName;
        this.listener = listener;
        // The controller reads url, path, pathAsDirectory and fileName, so these must be set
        // before this line.
        this.controller = new DownloadController(this);
        this.messageHandler = controller;
    }

    public int getId() {
        // The id is the one of the engine request the controller built.
        return controller.getId();
    }

    /** Launches the download off the UI thread (TaskRunner 16). */
    public void start() {
        DownloadHandler.executor.execute(new TaskRunner(16, controller));
    }
}
