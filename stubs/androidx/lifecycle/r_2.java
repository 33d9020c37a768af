// A small working stand-in for androidx.lifecycle's LifecycleRegistry, holding only d() (handle an
// event) and the observers it dispatches to.
package androidx.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public class r_2 {
    public interface Observer {
        void onStateChanged(j_2 event);
    }

    private final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();
    private j_2 last;

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    // Moves to the state the event leads to and tells every observer; an event that leaves the
    // state where it is (the same event again) is not sent twice.
    public void d(j_2 event) {
        if (event == last) {
            return;
        }
        last = event;
        for (Observer observer : observers) {
            observer.onStateChanged(event);
        }
    }
}
