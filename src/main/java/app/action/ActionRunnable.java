package app.action;

/** Runs a download listener's TaskRunner when posted to the UI thread (mode 7: TaskRunner 7 hides the progress view). */
public final class ActionRunnable implements Runnable {
    public final Runnable action;

    /**
     * The mode is not stored; run() only runs the given action.
     */
    public ActionRunnable(int mode, Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }
}
