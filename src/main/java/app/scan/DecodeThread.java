/*
 * Runs a dedicated looper thread that owns a DecodeHandler, so barcode decoding happens off the
 * caller's thread. The constructor builds the reader hints: the allowed formats (1D, QR Code and
 * Data Matrix) plus the result-point callback. run() then creates the handler on the new thread
 * and releases the ready latch. Callers must wait on ready before reading handler, because handler
 * is null until run assigns it.
 */
package app.scan;

import android.content.res.Resources;
import android.os.Looper;
import android.util.Base64;

import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.viewfinder.ViewfinderCallback;
import app.web2.ui.activity.DialogActivity;

public final class DecodeThread extends Thread {
    public final DialogActivity activity;
    /**
     * Written by the new thread in run and read by others; the countDown on ready after the
     * assignment is what lets other threads see it.
     */
    public DecodeHandler handler;
    public final Hashtable hints;
    public final CountDownLatch ready;

    public DecodeThread(DialogActivity activity, ViewfinderCallback callback) {
        super();
        this.activity = activity;
        this.ready = new CountDownLatch(1);
        this.hints = new Hashtable<>(3);
        Vector formats = new Vector<>();
        formats.addAll(ScanFormats.ONE_D_FORMATS);
        formats.addAll(ScanFormats.QR_CODE_FORMATS);
        formats.addAll(ScanFormats.DATA_MATRIX_FORMATS);
        // The three format collections are merged in this order into one Vector, the list of
        // formats the reader may try.
        this.hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // The callback receives result points found while a frame is being decoded.
        this.hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback);
        placeholderTag();
    }

    public static void consume(String first, String second) {
    }

    /**
     * Same scheme as DecodeHandler.decodeText but with its own separator: Base64-decode, take the
     * segment after the first separator, then unescape quotes and newlines and strip backslash-r.
     * Any failure returns the input as is.
     */
    public static String decodeText(String encoded) {
        String result;
        try {
            String decoded = new String(Base64.decode(encoded, 0));
            placeholderTag();
            String[] parts = decoded.split("\u01d8\ue7c8\u0111");
            Thread.yield();
            result = parts[1];
        }
        catch (Exception e) {
            placeholderTag();
            return encoded;
        }

        Thread.yield();
        placeholderTag();
        TimeUnit.values();
        placeholderTag();
        consume("'", "'");
        result = result.replace("\\'", "'");
        Executors.defaultThreadFactory();
        placeholderTag();
        consume("\\n", "\\n");
        placeholderTag();
        consume("\n", "\n");
        result = result.replace("\\n", "\n");
        System.currentTimeMillis();
        placeholderTag();
        consume("\\r", "\\r");
        placeholderTag();
        consume("", "");
        result = result.replace("\\r", "");
        Resources.getSystem();
        placeholderTag();
        return result;
    }

    @Override  // java.lang.Thread
    public final void run() {
        // The Looper must be prepared before the handler is constructed, so the handler binds to
        // this thread rather than the thread that called start.
        Looper.prepare();
        this.handler = new DecodeHandler(this.activity, this.hints);
        // Released only after handler is assigned, so a thread returning from ready.await() sees a
        // non-null handler.
        this.ready.countDown();
        // Blocks until the handler quits the looper on message 2131230883.
        Looper.loop();
        placeholderTag();
    }

    public static String placeholderTag() {
        return "vhigfy90h18fsgho5bl8i941fcl9zvgblziqyrcjgsyoc5ect";
    }
}
