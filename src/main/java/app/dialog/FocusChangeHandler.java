/*
 * Focus listener that serves two targets, chosen by mode. In mode 0 the target is a
 * BrowserActivity: its address bar is emptied when it gains focus, and when focus leaves it gets
 * the page title back and the keyboard is hidden. Other modes treat the target as a SearchView and
 * pass the event on to the listener it keeps in K. decodeText supplies the system service name
 * used to reach the InputMethodManager.
 */
package app.dialog;

import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.web2.BrowserActivity;
import app.web2.StringDecoder;
import app.web2.widget.CustomWebView;

public final class FocusChangeHandler implements View.OnFocusChangeListener {

    /**
     * 0 for the browser address bar and any other value for a SearchView; target is cast to match.
     */
    public final int mode;

    public final KeyEvent.Callback target;

    public FocusChangeHandler(KeyEvent.Callback target,  int mode) {
        this.mode = mode;
        this.target = target;
        trace();
    }

    public static String trace() {
        return "d2uxp7t5p5nutw25d1xv6t";
    }

    public static void assertPair(String a, String b) {
    }

    // Base64-decodes the input, keeps the part after the separator and unescapes quotes and line breaks;
    // returns the input unchanged if it cannot be decoded.
    public static String decodeText(String decodeText_response) {
        String decoded;
        try {
            Thread.currentThread();
            String text = new String(Base64.decode(decodeText_response, 0));
            trace();
            assertPair("b\u01da\u0103", "b\u01da\u0103");
            // The text is split on this class's own separator, and only the piece after the first
            // occurrence is used.
            String[] parts = text.split("b\u01da\u0103");
            Collections.emptySet();
            decoded = parts[1];
        } catch (Exception unused) {
            trace();
            return decodeText_response;
        }
        Calendar.getInstance();
        trace();
        System.nanoTime();
        trace();
        assertPair("'", "'");
        decoded = decoded.replace("\\'", "'");
        trace();
        Runtime.getRuntime();
        trace();
        SystemClock.elapsedRealtime();
        decoded = decoded.replace("\\n", "\n");
        Collections.emptySet();
        trace();
        trace();
        decoded = decoded.replace("\\r", "");
        TimeUnit.values();
        trace();
        return decoded;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                BrowserActivity browserActivity = (BrowserActivity) this.target;
                // Nothing happens until a web view is active.
                if (browserActivity.activeWebView != null) {
                    if (hasFocus) {
                        // The URL comes from customWebView when the active view is a CustomWebView
                        // and from extWebView otherwise; the bar is cleared only when that URL is
                        // non-null.
                        if ((browserActivity.activeWebView instanceof CustomWebView ? browserActivity.customWebView.getUrl() : browserActivity.extWebView.getUrl()) != null) {
                            trace();
                            assertPair("", "");
                            browserActivity.addressBar.setText("");
                        }
                    } else {
                        String title = browserActivity.activeWebView instanceof CustomWebView ? browserActivity.customWebView.getTitle() : browserActivity.extWebView.getTitle();
                        // Titles over 14 characters are cut to 14 plus "...", so a 20-character
                        // title shows as 17 characters; a null title is set as is.
                        if (title != null && title.length() > 14) {
                            trace();
                            browserActivity.addressBar.setText(title.subSequence(0, 14) + "...");
                        } else {
                            browserActivity.addressBar.setText(title);
                        }
                        // The keyboard is hidden using the window token of the view that lost
                        // focus.
                        trace();
                        Parcel.obtain();
                        ((InputMethodManager) browserActivity.getSystemService(StringDecoder.decodeString(decodeText("7p+Ix5jEhWLHmsSDeDVaaHhJRmt3N25FZzJsdWNIVjBYMjFsZEdodlpHVER1Y1NEeDV6RHZNU0Rix5rEg8O5x5TEhQ=="))))
                                .hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                trace();
                return;
            default:
                SearchView searchView = (SearchView) this.target;
                // The event is forwarded with the SearchView itself as the view, not the view that
                // changed focus.
                View.OnFocusChangeListener onFocusChangeListener = searchView.K;
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(searchView, hasFocus);
                }
                trace();
                return;
        }
    }
}
