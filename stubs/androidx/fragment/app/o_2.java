// A small working stand-in for androidx.fragment's FragmentManager, holding only e(), the run of
// its pending actions which TaskRunner type 4 performs; this app queues none.
package androidx.fragment.app;

public class o_2 {
    // True if a pending action ran.
    public boolean e(boolean allowStateLoss) {
        // This is always false, unlike FragmentManager, which runs its pending actions and reports
        // whether any ran.
        return false;
    }
}
