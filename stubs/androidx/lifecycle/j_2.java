// A small working stand-in for androidx.lifecycle's Lifecycle.Event, holding only the events this
// app sends.
package androidx.lifecycle;

public enum j_2 {
    ON_PAUSE,
    ON_STOP
}
