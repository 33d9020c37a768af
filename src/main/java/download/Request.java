package download;

import java.util.Objects;

/** One file to fetch, as the download engine sees a DownloadTask. */
public final class Request {
    public final String url;
    public final String path;
    public final boolean pathIsDirectory;
    public final String fileName;
    /** How many times a failed transfer is tried again. */
    public final int retries;
    /** The task that launches this request and takes in its snapshots. */
    public RequestTask task;

    /**
     * equals is not overridden, so two Requests with the same url and path are distinct objects in
     * lists but share one id.
     */
    public Request(String url, String path, boolean pathIsDirectory, String fileName, int retries) {
        this.url = url;
        this.path = path;
        this.pathIsDirectory = pathIsDirectory;
        this.fileName = fileName;
        this.retries = retries;
    }

    public int getId() {
        return idOf(url, path);
    }

    /** The id of the download of url into path, the same on both sides of the engine. */
    public static int idOf(String url, String path) {
        // Equal url and path always give the same id, so Dispatcher.start refuses a second start
        // of the same download.
        return Objects.hash(url, path);
    }
}
