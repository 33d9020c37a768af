package download;

import app.message.MessageSnapshot;
import result.ErrorResult;

/**
 * A request's launch state and its end of the engine's reports. status is 10 while waiting for launch,
 * 11 once handed to the engine, then the status of the latest snapshot; -2 once paused.
 */
public abstract class RequestTask {
    public final Request request;
    public final Object lock = new Object();
    public volatile int status = 10;

    protected RequestTask(Request request) {
        this.request = request;
        // The back link lets TaskQueue route the engine's snapshots to this task.
        request.task = this;
    }

    public int getId() {
        return request.getId();
    }

    public ErrorResult createError(Throwable throwable) {
        // The error carries 0 as its byte count, whatever had already been written.
        return new ErrorResult(getId(), 0, throwable);
    }

    /** Pauses the download: before its launch it won't start, once started the engine stops it. */
    public void pause() {
        // status is set before the engine is told, so a launch that checks it under this lock
        // won't start the download.
        synchronized (lock) {
            status = -2;
        }
        HandlerHolder.handler.pause(getId());
    }

    /** Takes in one of the engine's snapshots about this request. */
    public abstract void receive(MessageSnapshot snapshot);
}
