package app.message;

/** What the download engine reports about one download at one moment: its status and byte counts. */
public class MessageSnapshot {
    public final int id;
    public final byte status;
    public final long soFarBytes;
    public final long totalBytes;
    /** The failure of an error (-1) or retry (5) snapshot. */
    public Throwable throwable;
    /** The server's ETag, on the connected (2) snapshot. */
    public String etag;
    /** Connected (2) by continuing the bytes already on disk. */
    public boolean resuming;
    /** The retry count of a retry (5) snapshot. */
    public int retryingTimes;

    public MessageSnapshot(int id, int status, long soFarBytes, long totalBytes) {
        this.id = id;
        // Stored as a byte: negative statuses such as -1 and -3 keep their sign.
        this.status = (byte) status;
        this.soFarBytes = soFarBytes;
        this.totalBytes = totalBytes;
    }

    public byte getStatus() {
        return status;
    }

    public int getSoFarBytes() {
        // Capped at Integer.MAX_VALUE, so past 2 GiB this reports 2147483647; the field holds the
        // full count.
        return (int) Math.min(soFarBytes, Integer.MAX_VALUE);
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isResuming() {
        return resuming;
    }

    public String getEtag() {
        return etag;
    }

    public int getRetryingTimes() {
        return retryingTimes;
    }
}
