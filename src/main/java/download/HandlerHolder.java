package download;

import app.dispatch.DownloadHandler;

/** The app's handle on the download engine: a DownloadHandler whose owner is the Dispatcher. */
public final class HandlerHolder {
    /**
     * Built when this class is first used. One Dispatcher serves the whole app.
     */
    public static final DownloadHandler handler = new DownloadHandler(0, new Dispatcher());
}
