/*
 * Runs one of two jobs, chosen by the constructor used. The three-argument constructor sets mode
 * 0. In that mode, while the browser is active, run() turns the URL into a short display name and
 * shows a MessageDialog asking to confirm the download. Its positive button hands this task to
 * DialogClickHandler mode 0, and its negative button gets DismissListener(2). The no-argument
 * constructor sets mode 1 and leaves host, activity and path for the caller to fill with a
 * Handler, a BackgroundCall and a TaskCallback; run() then makes the call and posts the result
 * back through the Handler.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.dialog2.DownloadNames;
import app.dispatch.TaskRunnable;
import app.tasks.BackgroundCall;
import app.tasks.TaskCallback;
import app.web2.BrowserActivity;
import app.web2.StringDecoder;

public final class DownloadDialogTask implements Runnable {

    /**
     * Fixed by the constructor: 0 shows the download dialog, and any other value runs the
     * background call.
     */
    public final int mode;

    /**
     * A BrowserActivity in mode 0 and a Handler in mode 1.
     */
    public Object host;

    /**
     * An Activity in mode 0, which DialogClickHandler later casts to BrowserActivity, and a
     * BackgroundCall in mode 1.
     */
    public Object activity;

    /**
     * The URL in mode 0 and a TaskCallback in mode 1.
     */
    public Object path;

    /**
     * All three object fields stay null until the caller sets them, and run() casts them without
     * checks.
     */
    public DownloadDialogTask() {
        this.mode = 1;
        tag();
    }

    public DownloadDialogTask(BrowserActivity browser, Activity activity, String url) {
        this.mode = 0;
        this.host = browser;
        this.activity = activity;
        this.path = url;
        tag();
    }

    public static String tag() {
        return "w7mdyxw7fnukpiywfmq";
    }

    public static void assertPair(String a, String b) {
    }

    // Base64-decodes the input, keeps the part after the separator and unescapes quotes and line breaks;
    // returns the input unchanged if it cannot be decoded.
    public static String decodeText(String decodeText_base64) {
        String decoded;
        try {
            SystemClock.elapsedRealtime();
            byte[] decode = Base64.decode(decodeText_base64, 0);
            SystemClock.uptimeMillis();
            String text = new String(decode);
            tag();
            Executors.defaultThreadFactory();
            // Same scheme as the other decodeText helpers but with its own separator; input
            // without it throws at parts[1] and comes back as is.
            String[] parts = text.split("\u01da\u00fa\u0115");
            ViewConfiguration.getLongPressTimeout();
            decoded = parts[1];
        } catch (Exception unused) {
            tag();
            return decodeText_base64;
        }
        Collections.emptySet();
        tag();
        System.currentTimeMillis();
        tag();
        Parcel.obtain();
        decoded = decoded.replace("\\'", "'");
        Resources.getSystem();
        tag();
        SystemClock.uptimeMillis();
        tag();
        assertPair("\n", "\n");
        decoded = decoded.replace("\\n", "\n");
        Runtime.getRuntime();
        tag();
        System.nanoTime();
        tag();
        assertPair("", "");
        decoded = decoded.replace("\\r", "");
        System.nanoTime();
        tag();
        return decoded;
    }

    @Override
    public final void run() {
        int matched;
        boolean containsMarker;
        switch (this.mode) {
            case 0:
                BrowserActivity browserActivity = (BrowserActivity) host;
                // If the browser is not active, no dialog is shown and the task just returns.
                if (browserActivity.isActive()) {
                    String name = (String) path;
                    tag();
                    assertPair("w7ljxIHHmsO6xJU3cCtJeDVyRWsyVER1Y1NETG1Gd2EyVER1Y1NEWWNlVXhKTT3HmsO6xJXFq8eaxIM=", "w7ljxIHHmsO6xJU3cCtJeDVyRWsyVER1Y1NETG1Gd2EyVER1Y1NEWWNlVXhKTT3HmsO6xJXFq8eaxIM=");
                    // The decoded marker is tried against the lowercased URL before the
                    // primarySuffixes and secondarySuffixes lists.
                    String markerSuffix = StringDecoder.decodeString(decodeText("w7ljxIHHmsO6xJU3cCtJeDVyRWsyVER1Y1NETG1Gd2EyVER1Y1NEWWNlVXhKTT3HmsO6xJXFq8eaxIM="));
                    tag();
                    assertPair("/", "/");
                    // Derive a short display name from the URL; on any failure the URL itself is kept.
                    try {
                        String candidate;
                        // A name already recorded in DownloadNames.fileNames for this URL is used
                        // as is. Otherwise one is built, starting from the last segment with its
                        // leading slash, so "host/a/b.zip" gives "/b.zip".
                        if (DownloadNames.fileNames == null || !DownloadNames.fileNames.containsKey(name)) {
                            candidate = name.substring(name.lastIndexOf("/"));
                            byte[] bytes = name.getBytes();
                            char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                            String hash = null;
                            try {
                                tag();
                                assertPair("MD5", "MD5");
                                // The MD5 of the URL replaces names that come from query strings;
                                // if the digest fails, hash stays null and such names become
                                // "null" plus the suffix.
                                MessageDigest md5 = MessageDigest.getInstance("MD5");
                                Parcel.obtain();
                                md5.update(bytes);
                                Executors.defaultThreadFactory();
                                bytes = md5.digest();
                                char[] hexChars = new char[(bytes.length * 2)];
                                int pos = 0;
                                // Each digest byte yields two lowercase hex digits, high nibble
                                // first. Masking with 15 makes sign extension harmless, so byte
                                // -93 (0xA3) gives "a" then "3", and 16 bytes give 32 characters.
                                for (int length = bytes.length, index = 0; index < length; index++) {
                                    int value = bytes[index];
                                    int next = pos + 1;
                                    hexChars[pos] = hexDigits[(value >>> 4) & 15];
                                    pos = next + 1;
                                    hexChars[next] = hexDigits[value & 15];
                                }
                                hash = new String(hexChars);
                            } catch (Exception ignored) {
                            }
                            containsMarker = name.toLowerCase().contains(markerSuffix);
                            tag();
                            TimeUnit.values();
                            tag();
                            System.nanoTime();
                            matched = 0;
                            if (containsMarker) {
                                String lowerName = name.toLowerCase();
                                // The lowercased URL is cut just after the first marker, so
                                // trailing query text falls away. The lastIndexOf index comes from
                                // the full URL, so if the marker sits before the last "/",
                                // substring throws and the outer catch keeps the URL as the name.
                                candidate = lowerName.substring(0, lowerName.indexOf(markerSuffix)) + markerSuffix;
                                candidate = candidate.substring(name.lastIndexOf("/"));
                                // A remaining "=" or "&" means the segment is query text, so
                                // "/get?f=x" followed by the suffix becomes the 32 hex digits
                                // followed by the suffix.
                                if (candidate.contains("=") || candidate.contains("&")) {
                                    candidate = hash + markerSuffix;
                                }
                                matched = 1;
                            }
                            if (matched == 0) {
                                // Only without a marker match are the first five primarySuffixes
                                // tried, in order, with the same cut and hash fallback; the first
                                // match wins.
                                for (int index = 0; index < 5; index++) {
                                    String lowerName = name.toLowerCase();
                                    if (lowerName.contains(DownloadNames.primarySuffixes[index])) {
                                        lowerName = lowerName.substring(0, lowerName.indexOf(DownloadNames.primarySuffixes[index])) + DownloadNames.primarySuffixes[index];
                                        candidate = lowerName.substring(name.lastIndexOf("/"));
                                        if (candidate.contains("=") || candidate.contains("&")) {
                                            candidate = hash + DownloadNames.primarySuffixes[index];
                                        }
                                        matched = 1;
                                        break;
                                    }
                                }
                            }
                            if (matched == 0) {
                                // The first eighteen secondarySuffixes are the last resort; if
                                // none matches, candidate stays the bare last segment from above.
                                for (int index = 0; index < 18; index++) {
                                    String lowerName = name.toLowerCase();
                                    if (lowerName.contains(DownloadNames.secondarySuffixes[index])) {
                                        lowerName = lowerName.substring(0, lowerName.indexOf(DownloadNames.secondarySuffixes[index])) + DownloadNames.secondarySuffixes[index];
                                        candidate = lowerName.substring(name.lastIndexOf("/"));
                                        if (candidate.contains("=") || candidate.contains("&")) {
                                            candidate = hash + DownloadNames.secondarySuffixes[index];
                                        }
                                        break;
                                    }
                                }
                            }
                            // Built names keep at most their last 30 characters, and removing "/"
                            // drops the leading slash, so "/b.zip" becomes "b.zip".
                            if (candidate.length() > 30) {
                                candidate = candidate.substring(candidate.length() - 30);
                            }
                            tag();
                            Executors.defaultThreadFactory();
                            name = candidate.replace("/", "");
                        } else {
                            name = (String) DownloadNames.fileNames.get(name);
                        }
                    } catch (Exception ignored) {
                    }
                    // Names from the map or from the URL fallback can still be long; past 40
                    // characters they show as ".." plus the last 40, 42 in total.
                    if (name.length() > 40) {
                        tag();
                        Collections.emptyList();
                        name = ".." + name.substring(name.length() - 40);
                    }

                    Activity activity = (Activity) this.activity;
                    MessageDialog dialog = new MessageDialog(activity, 2131558753);
                    String title = browserActivity.getString(2131492942);
                    // The dialog fields are reset before sizing, and a sizing failure is only
                    // reported through showError, so the dialog is still shown.
                    dialog.width = 0;
                    dialog.height = 300;
                    dialog.title = null;
                    dialog.message = null;
                    dialog.positiveText = null;
                    dialog.negativeText = null;
                    dialog.positiveListener = null;
                    dialog.negativeListener = null;
                    try {
                        dialog.activity = activity;
                        activity.getResources();
                        Window window = dialog.getWindow();
                        dialog.width = activity.getResources().getDimensionPixelSize(2131099761);
                        // The height fits the content while the width comes from a dimension
                        // resource.
                        dialog.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.width = dialog.width;
                        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(attributes);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                    } catch (Exception e) {
                        MessageDialog.showError(activity, e.getLocalizedMessage());
                    }
                    dialog.title = title;
                    // This overrides the setCancelable(true) inside the try, so Back and outside
                    // touches do not close the dialog; only its buttons do.
                    dialog.setCancelable(false);
                    dialog.message = String.format(activity.getString(2131492913), name);
                    String positiveText = activity.getString(2131492911);

                    // Passing this task gives the positive handler both the URL and the activity
                    // it needs to start the download.
                    DialogInterface.OnClickListener positiveListener = new DialogClickHandler(0,  this);
                    dialog.positiveText = positiveText;
                    dialog.positiveListener = positiveListener;
                    dialog.negativeText = activity.getString(2131492909);
                    dialog.negativeListener = new DismissListener(2);
                    dialog.show();
                }
                tag();
                return;
            default:
                Object result = null;

                // Any exception from call() is swallowed, and a null result is posted in its
                // place.
                try {
                    result = ((BackgroundCall) activity).call();
                } catch (Exception ignored) {
                }
                TaskCallback callback = (TaskCallback) path;
                ((Handler) host).post(new TaskRunnable(callback,  result,  15,  false));
                tag();
        }
    }
}
