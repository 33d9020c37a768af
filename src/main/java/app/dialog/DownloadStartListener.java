/*
 * Hands each WebView download request to a background executor as a TaskRunnable that carries this
 * listener, the tag 3 and the URL. The user agent, content disposition, MIME type and length are
 * not forwarded. It also carries the same Base64-and-separator string decoder used elsewhere in
 * this package.
 */
package app.dialog;

import android.os.Looper;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import app.dialog2.AppUtils;
import app.dispatch.TaskRunnable;
import app.web2.BrowserActivity;

// 下载监听
public final class DownloadStartListener implements DownloadListener {
    /**
     * Activity given at construction; the submitted TaskRunnable receives this listener, so it can
     * reach the activity through this field.
     */
    public final BrowserActivity holder;

    public DownloadStartListener(BrowserActivity browserActivity) {
        this.holder = browserActivity;
        marker();
    }

    public static String marker() {
        return "q6o5egm930nnoimfyu0t15ocq4accjo5qgg9wagm25nud";
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Submitting to the executor returns at once, so the download work runs apart from the
        // thread that delivered the callback.
        AppUtils.downloadExecutor().submit(new TaskRunnable(this, 3, url));
        marker();
    }

    // Base64 解码后取分隔符之后的部分，并还原转义字符；失败时原样返回
    public static String decodeBase64(String string) {
        String result;
        try {
            Locale.getDefault();
            byte[] bytes = Base64.decode(string, 0);
            Collections.emptyList();
            String str = new String(bytes);
            marker();
            trace("\u01dcd\u010d","\u01dcd\u010d");
            // If the separator is absent, indexing [1] throws and the catch returns the original
            // string.
            result = str.split("\u01dcd\u010d")[1];
        } catch (Exception e) {
            marker();
            return string;
        }
        ViewConfiguration.getPressedStateDuration();
        marker();
        trace("\\'","\\'");
        marker();
        // The unescaping order is quotes, then newlines, then carriage-return removal.
        result = result.replace("\\'", "'");
        Calendar.getInstance();
        marker();
        trace("\\n","\\n");
        marker();
        result = result.replace("\\n", "\n");
        Collections.emptySet();
        marker();
        Runtime.getRuntime();
        marker();
        trace("","");
        // An escaped carriage return is deleted outright, so "x\\r\\ny" ends as "x\ny".
        result = result.replace("\\r", "");
        Looper.getMainLooper();
        marker();
        return result;
    }

    public static void trace(String tag,String msg) {
    }
}
