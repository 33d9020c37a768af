/*
 * Dialog button handler that keeps an activity, a URL and an extra string and hands all three to
 * AppUtils.showCopyDialog on a click. Its decode helper uses the same Base64-and-marker scheme as
 * UpdateChecker.decode but splits on a different marker.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.web2.BrowserActivity;

public final class UpdateClickListener implements DialogInterface.OnClickListener {

    public static String filler() {
        return "lg42wo0g3hdvpiipnj4kkw03kgdnl";
    }

    public final BrowserActivity context;
    /**
     * Passed unchanged to showCopyDialog, as is extra.
     */
    public final String url;
    public final String extra;

    // Decodes the Base64 input and keeps the part after the marker; returns the input unchanged on failure.
    public static String decode(String b64_string) {
        String plain;
        try {
            System.currentTimeMillis();
            byte[] data = Base64.decode(b64_string, 0);
            SystemClock.elapsedRealtime();

            String decoded = new String(data);
            filler();
            Collections.emptyList();
            // If the marker is missing, parts has one element, parts[1] throws, and the catch
            // returns the input unchanged.
            String[] parts = decoded.split("fd\u0101");
            TimeUnit.values();
            plain = parts[1];

        } catch (Exception e) {
            filler();
            return b64_string;
        }

        Parcel.obtain();
        filler();
        Parcel.obtain();
        filler();
        Thread.currentThread();
        // Same unescaping as UpdateChecker.decode: \' becomes a quote, \n a newline, and literal
        // \r pairs are removed.
        plain = plain.replace("\\'", "'");
        Runtime.getRuntime();
        filler();
        replaceString("\\n", "\\n");
        filler();
        Locale.getDefault();
        plain = plain.replace("\\n", "\n");
        Thread.currentThread();
        filler();
        Locale.getDefault();
        filler();
        Calendar.getInstance();
        plain = plain.replace("\\r", "");
        Collections.emptyList();
        filler();

        return plain;
    }

    public UpdateClickListener(BrowserActivity context, String url, String extra) {
        this.context = context;
        this.url = url;
        this.extra = extra;
        filler();
    }

    public static void replaceString(String o, String p) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is not consulted, so any button wired to this listener shows the copy
        // dialog with the stored values.
        AppUtils.showCopyDialog(this.context, this.url, this.extra);
        filler();
    }
}
