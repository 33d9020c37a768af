package holder;

/** The value a TaskRunner built with TaskRunner(TaskHolder, int) holds. */
public final class TaskHolder {
    /**
     * Starts null. The runner sees whatever is stored here when it reads it.
     */
    public Object value;
}
