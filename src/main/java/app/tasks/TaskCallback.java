package app.tasks;

/** Takes the result of a BackgroundCall on the Handler's thread (null when the call failed). */
public interface TaskCallback {
    /**
     * A null result can't tell a failure from a call that returned null.
     */
    void onResult(Object result);
}
