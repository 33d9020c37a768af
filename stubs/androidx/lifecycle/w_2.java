// A small working stand-in for androidx.lifecycle's ProcessLifecycleOwner, holding only the members
// this app reads: a started and b resumed activities, c pause sent, d stop sent, f the registry of
// the whole process's lifecycle. Until an activity resumes, pause and stop count as sent.
package androidx.lifecycle;

public class w_2 {
    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final r_2 f = new r_2();
}
