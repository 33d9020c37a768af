package app.dialog2;

/** A screen that WebHandler's mode 1 holds weakly and ends when a scan is done. */
public interface PageHost {
}
