package download;

/** Keeps the engine's record of running requests. */
public final class TaskManager {
    /**
     * The single instance, so TaskQueue and every caller work on the same active set.
     */
    public static final TaskManager instance = new TaskManager();

    private final QueueWorker worker = new QueueWorker();

    public QueueWorker queue() {
        return worker;
    }
}
