/*
 * Routes a page's file-input requests, from the current onShowFileChooser callback and from the
 * legacy openFileChooser callback, to FileChooserActivity. Each entry point first stores a result
 * callback in the activity's filePathCallback field and then asks the activity to open its
 * chooser. The activity reports the chosen files through that field, so the field must be set
 * before the chooser opens. A static helper decodes Base64 text after a fixed separator.
 */
package app.dialog;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Executors;

import app.web2.FileChooserActivity;

// 文件选择
public final class FileChooserClient extends WebChromeClient {
    /**
     * Both entry points write the same filePathCallback field on this activity, so a new request
     * replaces any callback still waiting for a result.
     */
    public final FileChooserActivity holder;
    public FileChooserClient(FileChooserActivity fileChooserActivity) {
        this.holder = fileChooserActivity;
        marker();
    }

    public static String marker() {
        return "krsaj2d4hlew7kbrii7xvnl5mk0k7fs4g15eo";
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.holder.filePathCallback = valueCallback;
        FileChooserActivity.openFileChooser(this.holder);
        // Returning true tells the WebView that the app shows the chooser and will invoke the
        // callback itself.
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
        // The legacy chooser's callback takes one Uri, not the Uri[] the activity delivers.
        this.holder.filePathCallback = uris -> valueCallback.onReceiveValue(uris == null ? null : ((Uri[]) uris)[0]);
        // With several picked files, only uris[0] reaches the page; a null result, as from a
        // cancelled pick, is passed on as null.
        FileChooserActivity.openFileChooser(this.holder);
        marker();
    }

    // Base64 解码后取分隔符之后的部分，并还原转义字符；失败时原样返回
    public static String decodeBase64(String string) {
        String result;
        try {
            Thread.currentThread();
            byte[] bytes = Base64.decode(string, 0);
            VelocityTracker.obtain();
            String str = new String(bytes);
            marker();
            Calendar.getInstance();
            // The decoded text must contain this separator; text after a second separator is
            // discarded.
            String[] parts = str.split("a\u01d8\u010f");
            Collections.emptyList();
            result = parts[1];
        } catch (Exception e) {
            marker();
            // Bad Base64 or a missing separator makes the input come back unchanged.
            return string;
        }
        SystemClock.uptimeMillis();
        marker();
        trace("\\'","\\'");
        marker();
        trace("'","'");
        result = result.replace("\\'", "'");
        ViewConfiguration.getPressedStateDuration();
        marker();
        Executors.defaultThreadFactory();
        marker();
        trace("\n","\n");
        result = result.replace("\\n", "\n");
        SystemClock.elapsedRealtime();
        marker();
        marker();
        trace("","");
        // Escaped carriage returns are removed, not turned into real ones.
        result = result.replace("\\r", "");
        marker();
        return result;
    }

    public static void trace(String tag,String msg) {
    }
}
