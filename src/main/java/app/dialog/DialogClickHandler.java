/*
 * Handles a dialog button press in one of three ways chosen by mode, and payload must hold the
 * matching type. In mode 0 it takes the DownloadDialogTask that built the download confirmation
 * and starts the download panel on its BrowserActivity. In mode 1 it takes a TaskRunnable whose
 * payload is a Context and whose target is a File, and opens that file in another app. Any other
 * mode compares a String payload with a decoded value and ends the process on a match. decodeText
 * turns encoded literals into text, and StringDecoder.decodeString is applied to its result before
 * use.
 */
package app.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Collections;

import app.dispatch.TaskRunnable;
import app.files.FileUtils;
import app.files.MessageRunnable;
import app.web2.BrowserActivity;
import app.web2.StringDecoder;

public final class DialogClickHandler  implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick and so fixes what payload must hold; a mismatch fails with
     * ClassCastException at the cast.
     */
    public final int mode;

    /**
     * Holds a DownloadDialogTask in mode 0, a TaskRunnable in mode 1 and a String otherwise.
     */
    public final Object payload;

    public DialogClickHandler( int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
        tag();
    }

    // Base64-decodes the input, keeps the part after the separator and unescapes quotes and line breaks;
    // returns the input unchanged if it cannot be decoded.
    public static String decodeText(String decodeText_base64) {
        String decoded;
        try {
            byte[] decode = Base64.decode(decodeText_base64, 0);
            SystemClock.elapsedRealtime();
            String text = new String(decode);
            tag();
            assertPair("a\u01d8\u010b", "a\u01d8\u010b");
            // Only the piece after the first separator is kept, so text past a second separator is
            // dropped; with no separator, parts has one element, parts[1] throws and the catch
            // hands back the input.
            String[] parts = text.split("a\u01d8\u010b");
            SystemClock.uptimeMillis();
            decoded = parts[1];
        } catch (Exception unused) {
            tag();
            return decodeText_base64;
        }
        Runtime.getRuntime();
        tag();
        tag();
        assertPair("'", "'");
        // The replacements run in order: backslash-quote becomes a quote, backslash-n becomes a
        // newline and backslash-r is removed, so a decoded "a\nb\r" ends as a, newline, b.
        decoded = decoded.replace("\\'", "'");
        SystemClock.uptimeMillis();
        tag();
        assertPair("\\n", "\\n");
        tag();
        Looper.getMainLooper();
        decoded = decoded.replace("\\n", "\n");
        Collections.emptyList();
        tag();
        Thread.currentThread();
        tag();
        decoded = decoded.replace("\\r", "");
        ViewConfiguration.getLongPressTimeout();
        tag();
        return decoded;
    }

    public static String tag() {
        return "ubx56jrcp00uosmyszkxmtjvkbixtrnwm2ge4k9ke1ugyribs";
    }

    public static void assertPair(String a, String b) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface,  int which) {
        switch (this.mode) {
            case 0:
                // The task built in mode 0 keeps the URL in path and an Activity in activity; that
                // Activity is cast to BrowserActivity here, so the dialog must have been shown
                // from one.
                DownloadDialogTask task = (DownloadDialogTask) payload;
                String url = (String) task.path;
                BrowserActivity browserActivity = (BrowserActivity) task.activity;
                // The panel is shown and the start listener is attached before performClick, so
                // the download begins at once; cancel and close are wired afterwards.
                browserActivity.downloadPanel.setVisibility(View.VISIBLE);
                browserActivity.downloadButton.setOnClickListener(new ClickActionListener(browserActivity, url, 0));
                browserActivity.downloadButton.performClick();
                browserActivity.downloadCancelButton.setOnClickListener(new BrowserActionListener(browserActivity, 1));
                browserActivity.downloadCloseButton.setOnClickListener(new BrowserActionListener(browserActivity, 2));
                dialogInterface.dismiss();
                tag();
                return;
            case 1:
                TaskRunnable fileTask = (TaskRunnable) payload;
                // The dialog is closed before the intent is built, so it is gone even when no app
                // can open the file.
                dialogInterface.dismiss();
                try {
                    tag();
                    assertPair("ZmTEj2HHmMSLWW1iRWgyVER1Y1NEWVc1a2NtOXBaQzVwYm5SbGJuUXVZV04wYVc5dUxsWkpSVmRrdzduRWcyWml4SWs9YceYxIvHnMeYxI8=", "ZmTEj2HHmMSLWW1iRWgyVER1Y1NEWVc1a2NtOXBaQzVwYm5SbGJuUXVZV04wYVc5dUxsWkpSVmRrdzduRWcyWml4SWs9YceYxIvHnMeYxI8=");
                    String action = StringDecoder.decodeString(decodeText("ZmTEj2HHmMSLWW1iRWgyVER1Y1NEWVc1a2NtOXBaQzVwYm5SbGJuUXVZV04wYVc5dUxsWkpSVmRrdzduRWcyWml4SWs9YceYxIvHnMeYxI8="));
                    Intent intent = new Intent(action);

                    // From API 24 on, file URIs are exposed through FileProvider with an authority
                    // built from the package name. FLAG_GRANT_READ_URI_PERMISSION lets the receiving
                    // app read the content URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // payload is the Context for the URI and for startActivity, and the catch
                        // casts it to Activity, so it must be an Activity for the error path to
                        // work.
                        Context context = (Context) fileTask.payload;
                        String packageName = context.getPackageName();
                        tag();
                        assertPair("ZWTEkWHHmMSLWThXcnhJbGt3N25FZ3k1bWFXeGxVSEp2ZG1sa1pYSmt3N25FZzJKbHhJcz1hx5jEi8eYZMSR", "ZWTEkWHHmMSLWThXcnhJbGt3N25FZ3k1bWFXeGxVSEp2ZG1sa1pYSmt3N25FZzJKbHhJcz1hx5jEi8eYZMSR");
                        Uri uri = FileProvider.getUriForFile(context, packageName + StringDecoder.decodeString(decodeText("ZWTEkWHHmMSLWThXcnhJbGt3N25FZ3k1bWFXeGxVSEp2ZG1sa1pYSmt3N25FZzJKbHhJcz1hx5jEi8eYZMSR")), (File) fileTask.target);
                        // setFlags replaces any earlier flags, which is why the read grant is
                        // added after it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, FileUtils.getMimeType((File) fileTask.target));
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile((File) fileTask.target), FileUtils.getMimeType((File) fileTask.target));
                    }

                    ((Context) fileTask.payload).startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Activity activity = (Activity) fileTask.payload;
                    activity.runOnUiThread(new MessageRunnable(activity, e.toString(), 0));
                }
                tag();
                return;
            default:
                String answer = (String) this.payload;

                tag();
                assertPair("x5PjtO2ag3rVx7AqrLEyi3lTt3uDLtFF", "x5PjtO2ag3rVx7AqrLEyi3lTt3uDLtFF");

                // A null payload throws here; on a match System.exit(0) ends the whole process.
                if (answer.equals(decodeText("x5PjtO2ag3rVx7AqrLEyi3lTt3uDLtFF"))) {
                    ViewConfiguration.getLongPressTimeout();
                    System.exit(0);
                }
                tag();
        }
    }
}
