/*
 * Hides a browser activity's overlay view on click and notifies the activity, unless a global
 * close lock is set and this listener was not built to force the close. A static helper
 * Base64-decodes a string, keeps the text after a fixed separator, and turns escaped quotes and
 * newlines back into literal characters.
 */
package app.dialog;

import android.os.Looper;
import android.util.Base64;
import android.view.View;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.web.AppConfig;
import app.web2.BrowserActivity;

// 点击后隐藏视图
public final class CloseClickListener implements View.OnClickListener {
    /**
     * Activity whose overlayView is hidden and whose onOverlayClosed callback runs after each
     * allowed close.
     */
    public final BrowserActivity holder;
    /**
     * When true, the overlay closes even while AppConfig.closeLocked is set.
     */
    public final boolean force;
    public final int mode;

    public CloseClickListener(BrowserActivity browserActivity, boolean forceClose, int index) {
        this.mode = index;
        this.holder = browserActivity;
        this.force = forceClose;
        marker();
    }

    public static String marker() {
        return "xjdcv0f0vexy7vtrklhq5j06vtr8f";
    }

    @Override
    public final void onClick(View view) {
        // Both branches run identical steps, so every mode value gives the same behavior.
        switch (mode) {
            case 0:
                // The view is hidden before onOverlayClosed runs, so the callback sees the overlay
                // already GONE.
                if (!AppConfig.closeLocked || force) {
                    holder.overlayView.setVisibility(View.GONE);
                    holder.onOverlayClosed();
                }
                marker();
                return;
            default:
                if (!AppConfig.closeLocked || force) {
                    holder.overlayView.setVisibility(View.GONE);
                    holder.onOverlayClosed();
                }
                marker();
                return;
        }
    }

    // Base64 解码后取分隔符之后的部分，并还原转义字符；失败时原样返回
    public static String decodeBase64(String string) {
        String result;
        try {
            String str = new String(Base64.decode(string, 0));
            marker();
            trace("b\u01da\u010d","b\u01da\u010d");
            // Any text after a second separator is dropped, because only the piece between the
            // first and second separators is kept.
            String[] parts = str.split("b\u01da\u010d");
            Thread.currentThread();
            result = parts[1];
        } catch (Exception e) {
            marker();
            // Invalid Base64, or decoded text with no separator (parts[1] out of range), falls
            // back to returning the input unchanged.
            return string;
        }
        Looper.getMainLooper();
        marker();
        marker();
        trace("'","'");
        result = result.replace("\\'", "'");
        Locale.getDefault();
        marker();
        trace("\\n","\\n");
        marker();
        result = result.replace("\\n", "\n");
        marker();
        trace("\\r","\\r");
        marker();
        trace("","");
        // Escaped carriage returns are removed rather than converted: "a\\r\\nb" becomes "a\\r\nb"
        // after the previous step and "a\nb" here.
        result = result.replace("\\r", "");
        TimeUnit.values();
        marker();
        return result;
    }

    public static void trace(String tag,String msg) {
    }
}
