// A small working stand-in for androidx.lifecycle's LifecycleRegistry, holding only d() (handle an
// event); this app registers no observer, so an event reaches no one.
package androidx.lifecycle;

public class r_2 {
    /**
     * The event is ignored, unlike LifecycleRegistry, which moves its state and notifies its
     * observers.
     */
    public void d(j_2 event) {
    }
}
