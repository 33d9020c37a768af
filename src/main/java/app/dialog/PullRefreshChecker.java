/*
 * Connects a pull-to-refresh frame to one of two web views in a BrowserActivity. isAtTop lets a
 * pull start only when the view cannot scroll further up. performRefresh reloads the current page,
 * or loads the start page instead when the current URL ends with a decoded suffix, and then posts
 * a TaskRunner one second later. The mode field selects which web view is used and which
 * TaskRunner code is posted. A static helper decodes Base64 text after a fixed separator.
 */
package app.dialog;

import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.CustomAssetManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Calendar;
import java.util.Collections;

import app.refresh.ScrollGuard;
import app.task.RefreshFrame;
import app.task.TaskRunner;
import app.web.WebHandler;
import app.web2.BrowserActivity;
import app.web2.StringDecoder;

// 刷新检查
public final class PullRefreshChecker extends ScrollGuard {

    /**
     * Handler whose activity field is cast to BrowserActivity on every use, so it must hold a
     * BrowserActivity.
     */
    public final WebHandler holder;
    public final PtrClassicFrameLayout layout;
    /**
     * Fixed at construction; isAtTop behaves the same for every value, so only performRefresh
     * depends on it.
     */
    public final int mode;

    public PullRefreshChecker(WebHandler webHandler, PtrClassicFrameLayout ptrClassicFrameLayout, int index) {
        this.mode = index;
        this.holder = webHandler;
        this.layout = ptrClassicFrameLayout;
        marker();
    }

    public static String marker() {
        return "tlug1gt6887u4cqbjpt6v";
    }

    @Override
    public final boolean isAtTop(View view) {
        switch (mode) {
            case 0:
                // canScrollVertically(-1) is false only when the content cannot move further up.
                // For example, a page scrolled 200px down returns false here, so the drag scrolls
                // the page instead of starting a refresh.
                return !view.canScrollVertically(-1);
            default:
                return !view.canScrollVertically(-1);
        }
    }

    @Override
    public final void performRefresh(RefreshFrame handler) {
        // Mode 0 drives the x5WebView and posts TaskRunner 8; any other mode drives the
        // extWebView (the platform view its frame P holds) and posts TaskRunner 9.
        switch (mode) {
            case 0:
                // With no web container the load is skipped, but the TaskRunner below is still
                // posted.
                if (((BrowserActivity) holder.activity).webContainer != null) {
                    // getUrl() can return null before a page has loaded; the view is then reloaded.
                    String url = ((BrowserActivity) holder.activity).x5WebView.getUrl();
                    marker();
                    Calendar.getInstance();
                    // When the URL ends with the decoded suffix, the start page is loaded from
                    // startPath through CustomAssetManager.open instead of reloading the same URL.
                    if (url != null && url.endsWith(StringDecoder.decodeString(decodeBase64("ZcecxIti7p+IxId4NXhoeElWa3c3bkVnMjB3YmpBdWFIUnRaTU81eElQRHZHVEVodz09Yu6fiMSHw7xixIs=")))) {
                        ((BrowserActivity) holder.activity).x5WebView.loadUrl(CustomAssetManager.open(((BrowserActivity) holder.activity).x5WebView, ((BrowserActivity) holder.activity).startPath));
                    } else {
                        ((BrowserActivity) holder.activity).x5WebView.reload();
                    }
                }
                // The follow-up task is posted after a fixed 1000 ms whether or not a load
                // happened, not when the page finishes loading.
                handler.postDelayed(new TaskRunner(8, this), 1000L);
                marker();
                return;
            default:
                if (((BrowserActivity) holder.activity).webContainer != null) {
                    String url = ((BrowserActivity) holder.activity).extWebView.getUrl();
                    marker();
                    trace("ZcecxIli7p+IxId4YXZEdWNTRFpNTzV4SU50TUc0d0xtaDBiV1REdWNTRHg1ckhsTVNGYu6fiMSHx5RmxIk=","ZcecxIli7p+IxId4YXZEdWNTRFpNTzV4SU50TUc0d0xtaDBiV1REdWNTRHg1ckhsTVNGYu6fiMSHx5RmxIk=");
                    // Same suffix check as mode 0, applied to the platform WebView.
                    if (url != null && url.endsWith(StringDecoder.decodeString(decodeBase64("ZcecxIli7p+IxId4YXZEdWNTRFpNTzV4SU50TUc0d0xtaDBiV1REdWNTRHg1ckhsTVNGYu6fiMSHx5RmxIk=")))) {
                        ((BrowserActivity) holder.activity).extWebView.loadUrl(CustomAssetManager.open(((BrowserActivity) holder.activity).extWebView, ((BrowserActivity) holder.activity).startPath));
                    } else {
                        ((BrowserActivity) holder.activity).extWebView.reload();
                    }
                }
                // The same 1000 ms delay applies here, with TaskRunner code 9 in place of 8.
                handler.postDelayed(new TaskRunner(9, this), 1000L);
                marker();
                return;
        }
    }

    // Base64 解码后取分隔符之后的部分，并还原转义字符；失败时原样返回
    public static String decodeBase64(String string) {
        String result;
        try {
            Resources.getSystem();
            String str = new String(Base64.decode(string, 0));
            marker();
            Collections.emptyList();
            // Text without this separator makes parts[1] throw, and the catch returns the input
            // unchanged.
            String[] parts = str.split("b\ue7c8\u0107");
            Runtime.getRuntime();
            result = parts[1];
        } catch (Exception e) {
            marker();
            return string;
        }
        ViewConfiguration.getPressedStateDuration();
        marker();
        Looper.getMainLooper();
        marker();
        VelocityTracker.obtain();
        result = result.replace("\\'", "'");
        marker();
        SystemClock.uptimeMillis();
        marker();
        trace("\n","\n");
        result = result.replace("\\n", "\n");
        marker();
        trace("\\r","\\r");
        marker();
        trace("","");
        // After quotes and newlines are unescaped, escaped carriage returns are stripped, so
        // "p\\r\\nq" becomes "p\nq".
        result = result.replace("\\r", "");
        marker();
        return result;
    }

    public static void trace(String tag,String msg) {
    }
}
