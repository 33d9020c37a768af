package app.tasks;

/** The one message station, made when first used. */
public final class DownloadHandlerHolder {
    /**
     * The JVM creates this once, when the holder class is first used.
     */
    public static final DownloadHandler INSTANCE = new DownloadHandler();
}
