/*
 * Runs one of many unrelated UI and background jobs through a single Runnable, with the job chosen
 * by the type given at construction. The jobs include finishing a pull-to-refresh frame, a
 * frame-by-frame auto-scroll that reposts itself, a wait loop driven by a timed cleanup, lifecycle
 * event dispatch, toasts, and a QR-code scan of an image file whose outcome goes back as a Handler
 * message. Type 16 launches a queued download request through runRequestTask. Type and payload
 * never change after construction, so the same instance can be posted again, as the scroll branch
 * does. decodeText turns encoded arguments into the text used for log and error messages.
 */
package app.task;

import compat.ViewApiHelper;

import worker.TaskQueue;
import worker.TimedWaiter;

import scroll.AnimationState;
import scroll.AnimationTask;
import scroll.ViewScroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import androidx.activity.h_2;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.o_2;
import androidx.lifecycle.j_2;
import androidx.lifecycle.r_2;
import androidx.lifecycle.w_2;

import app.web.AppConfig;
import base.BaseActivity;

import com.google.zxing.common.HybridBinarizer;

import drawable.SwitchableDrawable;

import image.BitmapSource;

import app.dialog.ClickActionListener;
import app.dialog.DownloadStartListener;
import app.dialog.PullRefreshChecker;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import widget.HoverListView;
import widget.OverflowPresenter;

import app.web2.BrowserActivity;
import app.web2.StringDecoder;
import app.web2.ui.activity.DialogActivity;

import download.Dispatcher;
import download.Flusher;
import download.HandlerHolder;
import download.QueueHolder;
import download.QueueWorker;
import download.Request;
import download.RequestTask;
import download.TaskManager;

import holder.TaskHolder;

import app.dispatch.DownloadHandler;
import app.dispatch.TaskRunnable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import com.google.zxing.qrcode.QRCodeReader;

import app.dialog2.AppUtils;

import result.ErrorResult;

import url.UrlUtils;

// Shared runnable; the type value selects which task run() performs on the payload.
public final class TaskRunner implements Runnable {
    /**
     * Values 0 to 16 have their own cases in run(); any other value, including the 17 fixed by the
     * TaskHolder constructor, reaches the default case.
     */
    public final int type;
    /**
     * Cast in run() to the class the chosen branch expects, so a payload of the wrong class fails
     * there with ClassCastException rather than at construction.
     */
    public final Object payload;

    public TaskRunner(int type, Object payload) {
        this.type = type;
        this.payload = payload;
        getTag();
    }

    /**
     * Always builds a type-17 runner around the holder, so run() takes the default branch, which
     * reads the holder's value.
     */
    public TaskRunner(TaskHolder taskHolder, int i) {
        this.type = 17;
        this.payload = taskHolder;
        getTag();
    }

    /**
     * Launches a download for a RequestTask only if its status is 10. It claims the task by moving
     * the status to 11 under the task's lock, registers the request, skips the start when the
     * target is already complete, and reports any failure to the shared queue.
     */
    private final void runRequestTask() {
        RequestTask task = (RequestTask) this.payload;
        launch: {
            // A task not in status 10 is only logged with its id and status; nothing is started.
            if (task.status != 10) {
                getTag();
                logDebug("xavDusST7p+IY8STN3ArSVpjU0ZaTU81eElOSWFXZG9JR052Ym1OMWNuSmxiblFnWTJGMWMyVXNJSFJvYVhNZ2RHRnpheUFsWkNCM2FXeHNJRzV2ZENCemRHRnlkQ3dnWW1WallYVnpaU0IwYUdVZ2IyWWdjM1JoZEhWeklHbHpibHduZENCMGIweGhkVzVqYUZCdmIydzZJQ1ZrWk1PNXhJTml3N3pFaFE9Pe6fiGPEk2bHlsSV",
                        "xavDusST7p+IY8STN3ArSVpjU0ZaTU81eElOSWFXZG9JR052Ym1OMWNuSmxiblFnWTJGMWMyVXNJSFJvYVhNZ2RHRnpheUFsWkNCM2FXeHNJRzV2ZENCemRHRnlkQ3dnWW1WallYVnpaU0IwYUdVZ2IyWWdjM1JoZEhWeklHbHpibHduZENCMGIweGhkVzVqYUZCdmIydzZJQ1ZrWk1PNXhJTml3N3pFaFE9Pe6fiGPEk2bHlsSV");
                AppConfig.log(task,
                        StringDecoder.decodeString(decodeText("xavDusST7p+IY8STN3ArSVpjU0ZaTU81eElOSWFXZG9JR052Ym1OMWNuSmxiblFnWTJGMWMyVXNJSFJvYVhNZ2RHRnpheUFsWkNCM2FXeHNJRzV2ZENCemRHRnlkQ3dnWW1WallYVnpaU0IwYUdVZ2IyWWdjM1JoZEhWeklHbHpibHduZENCMGIweGhkVzVqYUZCdmIydzZJQ1ZrWk1PNXhJTml3N3pFaFE9Pe6fiGPEk2bHlsSV")),
                        task.getId(), task.status);
            } else {
                Request downloadData = task.request;
                downloadData.getClass();
                QueueWorker queueImplementation = TaskManager.instance.queue();
                try {
                    // A request the worker already reports as active is left alone, so a second
                    // runner for the same request does nothing.
                    if (!queueImplementation.isActive(downloadData)) {
                        synchronized (task.lock) {
                            // Status is checked again under the lock because another thread may
                            // have changed it after the first check; setting 11 inside the same
                            // block lets only one runner get past here.
                            if (task.status != 10) {
                                getTag();
                                Parcel.obtain();
                                AppConfig.log(task,
                                        StringDecoder.decodeString(decodeText("x5zun4jEge6fiGPEkzdwK0l4NWJFaDJURHVjU0RTR2xuYUNCamIyNWpkWEp5Wlc1MElHTmhkWE5sTENCMGFHbHpJSFJoYzJzZ0pXUWdkMmxzYkNCdWIzUWdjM1JoY25Rc0lIUm9aU0J6ZEdGMGRYTWdZMkZ1WENkMElHRnpjMmxuYmlCMGJ5QjBiMFpwYkdWRWIzZHViRzloWkZObGNuWnBZMlVzSUdKbFkyRjFjMlVnZEdobElITjBZWFIxY3lCcGMyNWNKM1FnZEc5TVlYVnVZMmhRYjI5c09pQWxaR1REdWNTRDdwK0l3N25FaHc9Pe6fiGPEk8O8x5bEgw==")),
                                        task.getId(), task.status);
                                break launch;
                            }
                            task.status = 11;
                        }
                        TaskQueue taskQueue = QueueHolder.queue;
                        // Registered before the start attempt so the queue's fail call further
                        // down can find the request.
                        taskQueue.register(downloadData);
                        int downloadId = downloadData.getId();
                        String resolvedPath = downloadData.path;
                        boolean pathIsDirectory = downloadData.pathIsDirectory;
                        String fileName = downloadData.fileName;
                        // For a directory target the file name is appended, e.g. a directory path
                        // with fileName "a.bin" gives joinPath(path, "a.bin"); a directory with no
                        // file name, or no path at all, gives null.
                        if (resolvedPath != null) {
                            if (pathIsDirectory) {
                                if (fileName != null) {
                                    resolvedPath = UrlUtils.joinPath(resolvedPath, fileName);
                                } else {
                                    resolvedPath = null;
                                }
                            }
                        } else {
                            resolvedPath = null;
                        }
                        // The start is attempted only if AppConfig doesn't already report this id
                        // and path as completed; a completed request skips both the start and the
                        // error path.
                        if (!AppConfig.isCompleted(downloadId, resolvedPath, false, true)) {
                            DownloadHandler downloadHandler = HandlerHolder.handler;
                            String url = downloadData.url;
                            String targetPath = downloadData.path;
                            boolean pathAsDirectory = downloadData.pathIsDirectory;
                            int retries = downloadData.retries;
                            boolean started = ((Dispatcher) downloadHandler.owner).start(url, targetPath, pathAsDirectory, retries);
                            // Status -2 can be set while start runs; a download that did start is
                            // then paused at once, and a failed start is only logged.
                            if (task.status == -2) {
                                getTag();
                                TimeUnit.values();
                                AppConfig.log(task,
                                        StringDecoder.decodeString(decodeText("w7rHmsSD7p+IY8STWXU2ZmlNU0paTU81eElOSWFXZG9JR052Ym1OMWNuSmxiblFnWTJGMWMyVXNJSFJvYVhNZ2RHRnpheUFsWkNCM2FXeHNJR0psSUhCaGRYTmxaQ3hpWldOaGRYTmxJRzltSUhSb1pTQnpkR0YwZFhNZ2FYTWdjR0YxYzJWa0xDQnpieUIwYUdVZ2NHRjFjMlVnWVdOMGFXOXVJRzExYzNRZ1ltVWdZWEJ3YkdsbFpHVER1Y1NEdzdydW40akVpUT097p+IY8ST7p+Ix5zEhQ==")),
                                        task.getId());
                                if (started) {
                                    downloadHandler.pause(task.getId());
                                }
                            } else if (!started) {
                                // A failed start counts as an error only if the worker still
                                // hasn't marked the request active, since something else may have
                                // started it meanwhile.
                                if (!queueImplementation.isActive(downloadData)) {
                                    getTag();
                                    SystemClock.elapsedRealtime();
                                    String message = StringDecoder.decodeString(decodeText("ZseYxIXun4hjxJN4NVREdXNTTFpNTzV4SU5QWTJOMWNpQlZibXR1YjNkdUlFVnljbTl5TENCM2FHVnVJSEpsY1hWbGMzUWdkRzhnYzNSaGNuUWdiV0Y1WW1VZ2MyOXRaU0J3Y205aWJHVnRJR2x1SUdKcGJtUmxjaXdnYldGNVltVWdkR2hsSUhCeWIyTmxjM01nZDJGeklHdHBiR3hsWkNCcGJpQjFibVY0Y0dWamRHVmtMbVREdWNTRHg1ekR2TVNM7p+IY8STZmXEhw=="));
                                    ErrorResult error = task.createError(new RuntimeException(message));
                                    ArrayList requests = taskQueue.requests;
                                    // True when the requests list is empty or lacks this request;
                                    // the request is then marked active and registered again, so
                                    // fail() has an entry to act on.
                                    if ((!requests.isEmpty() && requests.contains(downloadData) ? 0 : 1) != 0) {
                                        queueImplementation.markActive(downloadData);
                                        taskQueue.register(downloadData);
                                    }
                                    taskQueue.fail(downloadData, error);
                                }
                            } else {
                                // A successful start marks the request active, which makes later
                                // runners for it stop at the isActive check.
                                queueImplementation.markActive(downloadData);
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Any throwable from the launch steps, including from start or isCompleted, is
                    // printed and turned into a failure on the shared queue, carrying the task's
                    // error object.
                    th.printStackTrace();
                    QueueHolder.queue.fail(downloadData, task.createError(th));
                }
            }
        }
        getTag();
    }

    // Base64 text carries the value between marker sequences; escaped quotes, newlines and returns are restored.
    public static String decodeText(String input) {
        String decodedData;
        try {
            Collections.emptyList();
            // Any exception here returns input unchanged instead of throwing, whether from bad
            // Base64 or from decoded text with no marker, where parts[1] doesn't exist.
            byte[] decodedBytes = Base64.decode(input, 0);
            System.nanoTime();
            String decodedText = new String(decodedBytes);
            getTag();
            Thread.yield();
            // parts[1] is the text between the first and second marker, e.g. decoded
            // "x<marker>value<marker>" yields "value".
            String[] parts = decodedText.split("\ue7c8c\u0113");
            Thread.yield();
            decodedData = parts[1];
        } catch (Exception e) {
            getTag();
            return input;
        }
        SystemClock.uptimeMillis();
        getTag();
        Runtime.getRuntime();
        getTag();
        logDebug("\'", "\'");
        // Apostrophes are unescaped first, then the two-character \n becomes a newline; the
        // two-character \r is removed entirely rather than turned into a carriage return.
        String unescapedData = decodedData.replace("\\'", "'");
        ViewConfiguration.getPressedStateDuration();
        getTag();
        System.nanoTime();
        getTag();
        logDebug("\n", "\n");
        String unescapedData2 = unescapedData.replace("\\n", "\n");
        getTag();
        ViewConfiguration.getLongPressTimeout();
        getTag();
        logDebug("", "");
        String unescapedData3 = unescapedData2.replace("\\r", "");
        Executors.defaultThreadFactory();
        getTag();
        return unescapedData3;
    }

    public static void logDebug(String str, String str2) {
    }

    public static String getTag() {
        return "ee7eec6gjd6v1dqt0uhzh4ubjh2370swjalrqb1l";
    }

    /**
     * For type 16 the runner also equals the exact payload object (identity, not payload.equals),
     * so runner.equals(task) is true for the RequestTask it wraps; every other type uses identity
     * only.
     */
    @Override
    public boolean equals(Object obj) {
        switch (this.type) {
            case 16:
                return super.equals(obj) || obj == this.payload;
            default:
                return super.equals(obj);
        }
    }

    @Override
    public final void run() {
        Result scanResult = null;
        switch (this.type) {
            case 0:
                // Sets a to 4, then calls c() unless both l.c and a() are true; cases 8 and 9
                // repeat this once their delay has run out.
                PtrFrameLayout frame = (PtrFrameLayout) this.payload;
                frame.a = 4;
                if (!frame.l.c || !frame.a()) {
                    frame.c();
                }
                getTag();
                return;
            case 1:
                AnimationTask animationTask = (AnimationTask) this.payload;
                if (animationTask.animating) {
                    AnimationState overscrollerState = animationTask.scroller;
                    // The first frame after a reset stamps startTime and deltaTime with the same
                    // clock value and sets stopTime to -1, so the stop test below can't end the
                    // animation until stopTime is set to a positive time.
                    if (animationTask.needsReset) {
                        animationTask.needsReset = false;
                        long ms = overscrollerState.startTime = AnimationUtils.currentAnimationTimeMillis();
                        overscrollerState.stopTime = -1L;
                        overscrollerState.deltaTime = ms;
                        overscrollerState.stopValue = 0.5f;
                    }
                    // The animation ends when stopTime is set and the ramp-down period after it
                    // has passed, or when shouldAnimate() returns false; clearing animating stops
                    // the reposting, so no further frames run.
                    if (overscrollerState.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > overscrollerState.stopTime + overscrollerState.rampDownDuration || !animationTask.shouldAnimate()) {
                        animationTask.animating = false;
                    } else {
                        View target = animationTask.target;
                        // A synthetic ACTION_CANCEL is sent once, so the target drops
                        // any touch gesture in progress before it is scrolled programmatically.
                        if (animationTask.needsCancel) {
                            animationTask.needsCancel = false;
                            long time = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            target.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A zero deltaTime leaves no previous frame time to measure from, so the
                        // branch throws rather than scroll by a delta counted from time zero.
                        if (overscrollerState.deltaTime == 0L) {
                            getTag();
                            String message = StringDecoder.decodeString(decodeText("x5rFq8SL7p+IY8STeDVwanhKRmt3N25FZzBOaGJtNXZkQ0JqYjIxd2RYUmxJSE5qY205c2JDQmtaV3gwWVNCaVpXWnZjbVVnWTJGc2JHbHVaeUJ6ZEdGeWRDZ3BaTU81eElOang1ekVrUT097p+IY8STZcWrxI0="));
                            throw new RuntimeException(message);
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float value = overscrollerState.valueAt(now);
                        long elapsed = now - overscrollerState.deltaTime;
                        // deltaTime moves to now so the next frame measures only the time since
                        // this one.
                        overscrollerState.deltaTime = now;
                        // Elapsed time is multiplied by 4v − 4v², which is 0 at v = 0 and v = 1
                        // and peaks at 1 when v = 0.5, and then by targetVelocityY; e.g. 16 ms at
                        // v = 0.5 with velocity 3 gives 16 × 1 × 3 = 48, truncated to int.
                        int displacement = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * overscrollerState.targetVelocityY);
                        ViewScroller.scrollBy(animationTask.listView, displacement);
                        // Posting this same runner again for the next animation frame keeps the
                        // scroll going until animating is cleared.
                        ViewApiHelper.postOnAnimation(target, this);
                    }
                }
                getTag();
                return;
            case 2:
                while (true) {
                    // runCleanup gets the current nanoTime: -1 ends the loop, a positive value is
                    // a wait in nanoseconds, and zero runs the loop again at once.
                    long ns = ((TimedWaiter) this.payload).runCleanup(System.nanoTime());
                    if (ns == -1) {
                        getTag();
                        return;
                    } else if (ns > 0) {
                        // Splits the wait for Object.wait, e.g. ns = 2,500,000 gives ms = 2 and
                        // nanos = 500,000.
                        long ms = ns / 1000000;
                        int nanos = (int) (ns - (1000000 * ms));
                        TimedWaiter timedWaiter = (TimedWaiter) this.payload;
                        // wait must hold the waiter's monitor, hence the synchronized block; a
                        // notify on the waiter ends the wait early, and an interrupt is ignored so
                        // the loop simply calls runCleanup again.
                        synchronized (timedWaiter) {
                            try {
                                timedWaiter.wait(ms, nanos);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }
            case 3:
                try {
                    // Only an IllegalStateException whose message equals the decoded text is
                    // swallowed; one with any other message is rethrown to the caller.
                    h_2.d((BaseActivity) this.payload);
                } catch (IllegalStateException e2) {
                    String message = e2.getMessage();
                    getTag();
                    logDebug("x5xlxInun4hjxJNabVhFajJURHVjU0RRMkZ1SUc1dmRDQndaWEptYjNKdElIUm9hWE1nWVdOMGFXOXVJR0ZtZEdWeUlHOXVVMkYyWlVsdWMzUmhibU5sVTNSaGRHVmt3N25FZzJKbXhJOD3un4hjxJPDuseWxIs=",
                            "x5xlxInun4hjxJNabVhFajJURHVjU0RRMkZ1SUc1dmRDQndaWEptYjNKdElIUm9hWE1nWVdOMGFXOXVJR0ZtZEdWeUlHOXVVMkYyWlVsdWMzUmhibU5sVTNSaGRHVmt3N25FZzJKbXhJOD3un4hjxJPDuseWxIs=");
                    if (!TextUtils.equals(message,
                            StringDecoder.decodeString(decodeText("x5xlxInun4hjxJNabVhFajJURHVjU0RRMkZ1SUc1dmRDQndaWEptYjNKdElIUm9hWE1nWVdOMGFXOXVJR0ZtZEdWeUlHOXVVMkYyWlVsdWMzUmhibU5sVTNSaGRHVmt3N25FZzJKbXhJOD3un4hjxJPDuseWxIs=")))) {
                        throw e2;
                    }
                }
                getTag();
                return;
            case 4:
                ((o_2) this.payload).e(true);
                getTag();
                return;
            case 5:
                w_2 lifecycleOwner = (w_2) this.payload;
                // When b is zero, c is set and ON_PAUSE is dispatched. Then, if a is zero and c is
                // set, ON_STOP is dispatched and d is set, so ON_STOP can also follow a c left set
                // by an earlier run.
                int resumedCount = lifecycleOwner.b;
                r_2 lifecycleRegistry = lifecycleOwner.f;
                if (resumedCount == 0) {
                    lifecycleOwner.c = true;
                    lifecycleRegistry.d(j_2.ON_PAUSE);
                }
                if (lifecycleOwner.a == 0 && lifecycleOwner.c) {
                    lifecycleRegistry.d(j_2.ON_STOP);
                    lifecycleOwner.d = true;
                }
                getTag();
                return;
            case 6:
                SwitchableDrawable switchableDrawable = (SwitchableDrawable) this.payload;
                switchableDrawable.animate(true);
                // Requests a redraw so the drawable shows the state set by animate(true).
                switchableDrawable.invalidateSelf();
                getTag();
                return;
            case 7:
                ((ClickActionListener) ((DownloadHandler) this.payload).owner).owner.progressView.setVisibility(View.GONE);
                getTag();
                return;
            case 8:
                PtrClassicFrameLayout layout = ((PullRefreshChecker) this.payload).layout;
                // remaining = p − (now − q); e.g. p = 1000 with q taken 300 ms ago gives 700, so t
                // is posted again after 700 ms, while 0 or less finishes now the way case 0 does.
                int remaining = (int) (layout.p - (System.currentTimeMillis() - layout.q));
                if (remaining <= 0) {
                    layout.a = 4;
                    if (!layout.l.c || !layout.a()) {
                        layout.c();
                    }
                } else {
                    layout.postDelayed(layout.t, remaining);
                }
                getTag();
                return;
            case 9:
                PtrClassicFrameLayout layout2 = ((PullRefreshChecker) this.payload).layout;
                // Same steps as case 8, on the same kind of payload.
                int remaining2 = (int) (layout2.p - (System.currentTimeMillis() - layout2.q));
                if (remaining2 <= 0) {
                    layout2.a = 4;
                    if (!layout2.l.c || !layout2.a()) {
                        layout2.c();
                    }
                } else {
                    layout2.postDelayed(layout2.t, remaining2);
                }
                getTag();
                return;
            case 10:
                Context browserContext = ((BrowserActivity) ((DownloadHandler) ((TaskRunnable) this.payload).target).owner).context;
                // Cases 10 and 11 show the same string resource, taken from different contexts:
                // the browser activity's in case 10 and the start listener holder's in case 11.
                AppUtils.showToast(browserContext, browserContext.getString(2131492940));
                getTag();
                return;
            case 11:
                Context listenerContext = ((DownloadStartListener) ((TaskRunnable) this.payload).target).holder.context;
                AppUtils.showToast(listenerContext, listenerContext.getString(2131492940));
                getTag();
                return;
            case 12:
                HoverListView hoverListView = (HoverListView) this.payload;
                // pendingHover is cleared before drawableStateChanged so the state update sees no
                // pending hover.
                hoverListView.pendingHover = null;
                hoverListView.drawableStateChanged();
                getTag();
                return;
            case 13:
                ActionMenuView actionMenuView = ((Toolbar) this.payload).a;
                // The null checks let this run before the menu view or its presenter exists, in
                // which case nothing happens.
                if (actionMenuView != null) {
                    OverflowPresenter presenter = actionMenuView.t;
                    if (presenter != null) {
                        presenter.showOverflow();
                    }
                }
                getTag();
                return;
            case 14:
                DialogActivity dialogActivity = (DialogActivity) this.payload;
                String imagePath = dialogActivity.imagePath;
                if (!TextUtils.isEmpty(imagePath)) {
                    Hashtable hints = new Hashtable();
                    getTag();
                    SystemClock.uptimeMillis();
                    // The character-set hint for the QR reader comes from decoded text.
                    hints.put(DecodeHintType.CHARACTER_SET, StringDecoder.decodeString(decodeText("ZWLEh+6fiGPEk3c3bGx4STFrdzduRWcxVlVSamhrdzduRWcyTEhuTVNO7p+IY8STY2PEiQ==")));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode reads bounds only, so outHeight is known without allocating
                    // pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    options.inJustDecodeBounds = false;
                    // Truncated ratio of height to 200, e.g. 1000 gives 5 and 450 gives 2, while
                    // 150 gives 0, which is raised to 1.
                    int sampleSize = (int) (options.outHeight / 200.0f);
                    if (sampleSize <= 0) {
                        sampleSize = 1;
                    }
                    options.inSampleSize = sampleSize;
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                    BitmapSource bitmapSource = new BitmapSource(bitmap);
                    HybridBinarizer binarizer = new HybridBinarizer(bitmapSource);
                    BinaryBitmap binaryImage = new BinaryBitmap(binarizer);
                    QRCodeReader qrDecoder = new QRCodeReader();
                    // NotFound, Checksum and Format exceptions are printed and leave scanResult
                    // null, so a failed scan reports 102, the same as an empty path.
                    try {
                        scanResult = qrDecoder.decode(binaryImage, hints);
                    } catch (NotFoundException e3) {
                        e3.printStackTrace();
                    } catch (ChecksumException e4) {
                        e4.printStackTrace();
                    } catch (FormatException e5) {
                        e5.printStackTrace();
                    }
                }
                // The activity's handler gets what = 101 with the decoded text as obj on success,
                // or 102 with no obj; the handler's thread processes the message, not this one.
                if (scanResult != null) {
                    Message message2 = new Message();
                    message2.what = 101;
                    message2.obj = scanResult.getText();
                    dialogActivity.handler.sendMessage(message2);
                } else {
                    Message message3 = new Message();
                    message3.what = 102;
                    dialogActivity.handler.sendMessage(message3);
                }
                getTag();
                return;
            case 15:
                ((Flusher) this.payload).flush();
                getTag();
                return;
            case 16:
                // The payload must be a RequestTask, which equals() also matches for this type.
                runRequestTask();
                getTag();
                return;
            default:
                // Type 17 and any other value without its own case land here, which requires a
                // TaskHolder payload.
                Object obj = ((TaskHolder) this.payload).value;
                getTag();
                return;
        }
    }
}
