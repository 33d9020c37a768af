/*
 * Text watcher shared by two targets, chosen by mode. Mode 0 holds a BrowserActivity and reads the
 * address bar text after each change. Other modes hold a SearchView; on each change they copy the
 * text of its p field into V and set the w and u views from it, then call s() and v().
 */
package app.dialog;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.SearchView;

import java.util.Locale;

import app.web2.BrowserActivity;

public final class TextWatcherAdapter  implements TextWatcher {

    /**
     * 0 for the browser address bar and any other value for a SearchView; target is cast to match,
     * so the two must agree.
     */
    public final int mode;

    public final KeyEvent.Callback target;

    public TextWatcherAdapter(KeyEvent.Callback target,  int mode) {
        this.mode = mode;
        this.target = target;
        tag();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                BrowserActivity activity = (BrowserActivity) this.target;
                String text = null;

                // getText() is checked for null before toString(), so a bar with no text leaves
                // text null.
                if (activity.addressBar.getText() != null) {
                    text = activity.addressBar.getText().toString();
                }

                if (text != null) {
                    text = activity.addressBar.getText().toString();
                    tag();
                    VelocityTracker.obtain();
                    text.equalsIgnoreCase("");
                }
                break;
        }

        tag();
    }

    @Override
    public final void beforeTextChanged(CharSequence text,  int start, int count, int after) {
        tag();
    }

    @Override
    public final void onTextChanged(CharSequence text,  int start, int before, int count) {
        switch (this.mode) {
            case 0:
                break;
            default:
                SearchView searchView = (SearchView) this.target;
                // V is refreshed from p first, because the emptiness check below reads it.
                searchView.V = searchView.p.getText();
                boolean empty = TextUtils.isEmpty(searchView.V);
                // w(...) gets true while the query has text, and false when it is empty or null,
                // since TextUtils.isEmpty treats null as empty.
                searchView.w(!empty);
                // The w view is shown only when U is set, N is not, and the query is empty; in that
                // case u is hidden at the same time, so the two never show together. In every
                // other case w stays hidden.
                int visibility = View.GONE;
                if (searchView.U && !searchView.N && empty) {
                    searchView.u.setVisibility(View.GONE);
                    visibility = View.VISIBLE;
                }
                searchView.w.setVisibility(visibility);
                searchView.s();
                searchView.v();
                text.toString();
                break;
        }

        tag();
    }

    private final void logEdit(Editable editable) {
        tag();
    }

    private final void logChange(int start, int count, int after, CharSequence text) {
        tag();
    }

    private final void logChangeAt(int start, int count, int after, CharSequence text) {
        tag();
    }

    public static String tag() {
        return "k1s269xu0p7koeprvvdgmoo3an266ry";
    }

    private final void logChangeDetail(int start, int count, int after, CharSequence text) {
        tag();
    }

    public static void assertPair(String a, String b) {
    }

    // Base64-decodes the input, keeps the part after the separator and unescapes quotes and line breaks;
    // returns the input unchanged if it cannot be decoded.
    public static String decodeText(String decodeText_response) {
        String decoded;
        try {
            SystemClock.elapsedRealtime();
            String text = new String(Base64.decode(decodeText_response, 0));
            tag();
            Thread.currentThread();
            // Same decoding scheme as the other classes but with its own separator; input without
            // the separator comes back unchanged.
            String[] parts = text.split("e\u00fc\u0107");
            ViewConfiguration.getPressedStateDuration();
            decoded = parts[1];
        } catch (Exception unused) {
            tag();
            return decodeText_response;
        }
        Runtime.getRuntime();
        tag();
        ViewConfiguration.getLongPressTimeout();
        tag();
        Locale.getDefault();
        // Unescaping runs in the same order as the other decodeText helpers: quote, then newline,
        // then carriage-return removal.
        decoded = decoded.replace("\\'", "'");
        System.currentTimeMillis();
        tag();
        assertPair("\\n", "\\n");
        tag();
        decoded = decoded.replace("\\n", "\n");
        Thread.yield();
        tag();
        assertPair("\\r", "\\r");
        tag();
        assertPair("", "");
        decoded = decoded.replace("\\r", "");
        System.currentTimeMillis();
        tag();
        return decoded;
    }
}
