package result;

import app.message.MessageSnapshot;

/** Status -1: a download failed with the given throwable. */
public final class ErrorResult extends MessageSnapshot {
    public ErrorResult(int id, long soFarBytes, Throwable throwable) {
        // The total is always 0 here. Only soFarBytes tells how far the download got.
        super(id, -1, soFarBytes, 0);
        this.throwable = throwable;
    }
}
