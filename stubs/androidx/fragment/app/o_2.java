// A small working stand-in for androidx.fragment's FragmentManager, holding only its queue of
// pending actions and e(), the run of that queue which TaskRunner type 4 performs.
package androidx.fragment.app;

import java.util.ArrayList;

public class o_2 {
    private final ArrayList<Runnable> pending = new ArrayList<>();

    public synchronized void enqueue(Runnable action) {
        pending.add(action);
    }

    // Runs the pending actions, and those they enqueue, until none is left; true if any ran.
    // This stand-in keeps no saved state, so allowStateLoss changes nothing here.
    public boolean e(boolean allowStateLoss) {
        boolean ran = false;
        while (true) {
            ArrayList<Runnable> batch;
            synchronized (this) {
                if (pending.isEmpty()) {
                    return ran;
                }
                batch = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable action : batch) {
                action.run();
            }
            ran = true;
        }
    }
}
