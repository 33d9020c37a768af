/*
 * Exposes four methods to page JavaScript through @JavascriptInterface. When the activity's web
 * view has an X5 extension, each method shows a long toast, fills a Bundle with two boolean flags
 * and one integer under decoded keys, and passes the Bundle to the extension's invokeMiscMethod
 * under a decoded method name. The methods differ only in the message, keys, method name, flag
 * values and integer they send. When the extension is null, a call does nothing. Every literal
 * passes through decodeBase64 first and then StringDecoder.decodeString.
 */
package app.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.web2.StringDecoder;
import app.web2.WebViewActivity;

// x5 扩展的 JS 接口
public final class X5JsBridge {
    /**
     * Activity that supplies the web view whose extension is called, and serves as the context for
     * each toast.
     */
    public final WebViewActivity host;

    public X5JsBridge(WebViewActivity webViewActivity) {
        this.host = webViewActivity;
        marker();
    }

    public static String marker() {
        return "fwuvx580qkf7qlrqzwzh946tx79ftsrowc4gz5tt7mw";
    }

    @JavascriptInterface
    public void onCustomButtonClicked() {
        // A null extension skips the toast, the Bundle and the call altogether.
        if (host.webView.getX5WebViewExtension() != null) {
            marker();
            VelocityTracker.obtain();
            // The toast appears before the extension is called, so the user sees the message even
            // if the call has no visible effect.
            Toast.makeText(host, StringDecoder.decodeString(decodeBase64("x5run4jEkceYZcSPeDVUdW40akVqMlREdWNTRDVvR2k1YVNOZDJWaWEybDA1WWlkNWFlTDU0cTI1b0NCWk1PNXhJUEhtc2VheEpFPceYZcSP7p+IYcSR")), Toast.LENGTH_LONG).show();
            Bundle bundle = new Bundle();
            marker();
            Locale.getDefault();
            // This method is the only one of the four whose first flag is true.
            bundle.putBoolean(StringDecoder.decodeString(decodeBase64("xavHnMSTx5hlxI9ac081eEpGa3c3bkVnM04wWVc1a1lYSmtSblZzYkZOamNtVmxibVREdWNTRHc3bnVuNGpFa3c9PceYZcSPY2XEkw==")), true);
            marker();
            Runtime.getRuntime();
            // Keys are decoded on each call rather than cached, so every click decodes them again.
            bundle.putBoolean(StringDecoder.decodeString(decodeBase64("x5rHmMSVx5hlxI94NXJIbk1TVFpNTzV4SU56ZFhCd2IzSjBUR2wwWlZkdVpHVER1Y1NEWXNPNnhKVT3HmGXEj8eUY8SB")), false);
            marker();
            Looper.getMainLooper();
            // The integer is 2 here, the same as the lite-window and X5 handlers; only the
            // page-video handler sends 1.
            bundle.putInt(StringDecoder.decodeString(decodeBase64("x5run4jEg8eYZcSPeDV6RHVjU0JaTU81eElORVpXWmhkV3gwVm1sa1pXOVRZM0psWlc1a3c3bkVnKzZmaU1lV3hJTT3HmGXEj2bDusSD")), 2);
            // The extension is fetched again instead of reusing the instance checked above.
            IX5WebViewExtension x5WebViewExtension = host.webView.getX5WebViewExtension();
            marker();
            Runtime.getRuntime();
            // The receiving method reads the Bundle by key, so the decoded keys must match what
            // that method expects.
            x5WebViewExtension.invokeMiscMethod(StringDecoder.decodeString(decodeBase64("w7run4jEhceYZcSPdzdsa3hJTmt3N25FZzNObGRGWnBaR1Z2VUdGeVlXMXpaTU81eElQSGxtYkVoUT09x5hlxI9lx5TEhQ==")), bundle);
        }
        marker();
    }

    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        if (host.webView.getX5WebViewExtension() != null) {
            marker();
            // Same sequence as onCustomButtonClicked, with a different message and different keys.
            Toast.makeText(host, StringDecoder.decodeString(decodeBase64("ZGbEh8eYZcSPWmU2ZmlNU0ZaTU81eElQbHZJRGxrSy9sc0kvbnFwZm1xS0hsdkk5a3c3bkVnOE81WWNTSMeYZcSPx5THmMSH")), Toast.LENGTH_LONG).show();
            Bundle bundle = new Bundle();
            marker();
            Resources.getSystem();
            // The first flag is false and the second is true, the reverse of
            // onCustomButtonClicked.
            bundle.putBoolean(StringDecoder.decodeString(decodeBase64("ZsecxInHmGXEj3hhdGx4SWRrdzduRWczTjBZVzVrWVhKa1JuVnNiRk5qY21WbGJtVER1Y1NEWXNlVXhJaz3HmGXEj8O6w7rEiQ==")), false);
            marker();
            trace("YsO6xIvHmGXEjzdwK0l4NWpFaVdURHVjU0RjM1Z3Y0c5eWRFeHBkR1ZYYm1Sa3c3bkVnOGVVN3ArSXhJcz3HmGXEj8O8x5jEiw==","YsO6xIvHmGXEjzdwK0l4NWpFaVdURHVjU0RjM1Z3Y0c5eWRFeHBkR1ZYYm1Sa3c3bkVnOGVVN3ArSXhJcz3HmGXEj8O8x5jEiw==");
            bundle.putBoolean(StringDecoder.decodeString(decodeBase64("YsO6xIvHmGXEjzdwK0l4NWpFaVdURHVjU0RjM1Z3Y0c5eWRFeHBkR1ZYYm1Sa3c3bkVnOGVVN3ArSXhJcz3HmGXEj8O8x5jEiw==")), true);
            marker();
            trace("w7xkxI3HmGXEj3c3cGt4SXRrdzduRWcwUmxabUYxYkhSV2FXUmxiMU5qY21WbGJtVER1Y1NEdzd6RnE4U07HmGXEj2ZixI0=","w7xkxI3HmGXEj3c3cGt4SXRrdzduRWcwUmxabUYxYkhSV2FXUmxiMU5qY21WbGJtVER1Y1NEdzd6RnE4U07HmGXEj2ZixI0=");
            // The integer sent is 2.
            bundle.putInt(StringDecoder.decodeString(decodeBase64("w7xkxI3HmGXEj3c3cGt4SXRrdzduRWcwUmxabUYxYkhSV2FXUmxiMU5qY21WbGJtVER1Y1NEdzd6RnE4U07HmGXEj2ZixI0=")), 2);
            IX5WebViewExtension x5WebViewExtension = host.webView.getX5WebViewExtension();
            marker();
            Collections.emptyList();
            // The method name decodes from a different literal than in the other handlers, so each
            // button reaches its own extension method.
            x5WebViewExtension.invokeMiscMethod(StringDecoder.decodeString(decodeBase64("YceYxI/HmGXEj1pXWEVqV1REdWNTRGMyVjBWbWxrWlc5UVlYSmhiWE5rdzduRWc4ZWF3N3JFanc9PceYZcSPZcO6xI8=")), bundle);
        }
        marker();
    }

    @JavascriptInterface
    public void onPageVideoClicked() {
        if (host.webView.getX5WebViewExtension() != null) {
            marker();
            Executors.defaultThreadFactory();
            // The toast text comes from its own literal, separate from the keys below.
            Toast.makeText(host, StringDecoder.decodeString(decodeBase64("ZseWxJHHmGXEj1llNmZpTVNQWk1PNXhJUHBvYlhwbmFMbGhvWGxoYWpsc1kvbWtxM21sTDdtcUtIbHZJOWt3N25FZzJWanhKRT3HmGXEj2XHmsSR")), Toast.LENGTH_LONG).show();
            Bundle bundle = new Bundle();
            marker();
            trace("x5THmMSTx5hlxI93N3JIbk1TUlpNTzV4SU56ZEdGdVpHRnlaRVoxYkd4VFkzSmxaVzVrdzduRWc4ZWFZY1NUx5hlxI9hx5rEkw==","x5THmMSTx5hlxI93N3JIbk1TUlpNTzV4SU56ZEdGdVpHRnlaRVoxYkd4VFkzSmxaVzVrdzduRWc4ZWFZY1NUx5hlxI9hx5rEkw==");
            // Both flags in this handler are false, as in onX5ButtonClicked.
            bundle.putBoolean(StringDecoder.decodeString(decodeBase64("x5THmMSTx5hlxI93N3JIbk1TUlpNTzV4SU56ZEdGdVpHRnlaRVoxYkd4VFkzSmxaVzVrdzduRWc4ZWFZY1NUx5hlxI9hx5rEkw==")), false);
            marker();
            Looper.getMainLooper();
            bundle.putBoolean(StringDecoder.decodeString(decodeBase64("Y2TElceYZcSPeDVSbHhKTmt3N25FZzNOMWNIQnZjblJNYVhSbFYyNWtaTU81eElQRHVXYkVsUT09x5hlxI/HlmPEgQ==")), false);
            marker();
            VelocityTracker.obtain();
            // This is the only handler that sends 1 instead of 2.
            bundle.putInt(StringDecoder.decodeString(decodeBase64("YsO8xIPHmGXEj1pHSEVnV1REdWNTRFJHVm1ZWFZzZEZacFpHVnZVMk55WldWdVpNTzV4SU5peDV6RWd3PT3HmGXEj2XDvMSD")), 1);
            IX5WebViewExtension x5WebViewExtension = host.webView.getX5WebViewExtension();
            marker();
            trace("YseWxIXHmGXEj3c3ekR1Y1NEWk1PNXhJTnpaWFJXYVdSbGIxQmhjbUZ0YzJURHVjU0R3N3JIbk1TRseYZcSPx5bHlMSF","YseWxIXHmGXEj3c3ekR1Y1NEWk1PNXhJTnpaWFJXYVdSbGIxQmhjbUZ0YzJURHVjU0R3N3JIbk1TRseYZcSPx5bHlMSF");
            // The Bundle is handed over complete, with both flags and the integer set before the
            // call.
            x5WebViewExtension.invokeMiscMethod(StringDecoder.decodeString(decodeBase64("YseWxIXHmGXEj3c3ekR1Y1NEWk1PNXhJTnpaWFJXYVdSbGIxQmhjbUZ0YzJURHVjU0R3N3JIbk1TRseYZcSPx5bHlMSF")), bundle);
        }
        marker();
    }

    @JavascriptInterface
    public void onX5ButtonClicked() {
        if (host.webView.getX5WebViewExtension() != null) {
            marker();
            trace("x5xmxIfHmGXEj1pzTzh4SVZrdzduRWcrVzhnT1dRcjFnMTVZV281YkdQNXBLdDVwUys1cWloNWJ5UFpNTzV4SVBEdk1XcnhJYz3HmGXEj+6fiGXEhw==","x5xmxIfHmGXEj1pzTzh4SVZrdzduRWcrVzhnT1dRcjFnMTVZV281YkdQNXBLdDVwUys1cWloNWJ5UFpNTzV4SVBEdk1XcnhJYz3HmGXEj+6fiGXEhw==");
            // Same flow as the other handlers: toast, Bundle, then the extension call.
            Toast.makeText(host, StringDecoder.decodeString(decodeBase64("x5xmxIfHmGXEj1pzTzh4SVZrdzduRWcrVzhnT1dRcjFnMTVZV281YkdQNXBLdDVwUys1cWloNWJ5UFpNTzV4SVBEdk1XcnhJYz3HmGXEj+6fiGXEhw==")), Toast.LENGTH_LONG).show();
            Bundle bundle = new Bundle();
            marker();
            SystemClock.uptimeMillis();
            // Both flags are false here, matching onPageVideoClicked; the two handlers differ in
            // the integer and the keys used.
            bundle.putBoolean(StringDecoder.decodeString(decodeBase64("x5phxInHmGXEj3c3eG14SWRrdzduRWczTjBZVzVrWVhKa1JuVnNiRk5qY21WbGJtVER1Y1NEeDVUSGxNU0rHmGXEj2THnMSJ")), false);
            marker();
            Runtime.getRuntime();
            bundle.putBoolean(StringDecoder.decodeString(decodeBase64("YceYxIvHmGXEj3g1Ykhtc1NKWk1PNXhJTnpkWEJ3YjNKMFRHbDBaVmR1WkdURHVjU0R4NXhseElzPceYZcSPx5rHmMSL")), false);
            marker();
            trace("YWbEjceYZcSPWmNPNXhJdGt3N25FZzBSbFptRjFiSFJXYVdSbGIxTmpjbVZsYm1URHVjU0R3N3JIbE1TTseYZcSPZMO8xI0=","YWbEjceYZcSPWmNPNXhJdGt3N25FZzBSbFptRjFiSFJXYVdSbGIxTmpjbVZsYm1URHVjU0R3N3JIbE1TTseYZcSPZMO8xI0=");
            // The integer is 2, unlike the 1 sent by onPageVideoClicked.
            bundle.putInt(StringDecoder.decodeString(decodeBase64("YWbEjceYZcSPWmNPNXhJdGt3N25FZzBSbFptRjFiSFJXYVdSbGIxTmpjbVZsYm1URHVjU0R3N3JIbE1TTseYZcSPZMO8xI0=")), 2);
            IX5WebViewExtension x5WebViewExtension = host.webView.getX5WebViewExtension();
            marker();
            ViewConfiguration.getPressedStateDuration();
            // This call is reached only after the null check above passed.
            x5WebViewExtension.invokeMiscMethod(StringDecoder.decodeString(decodeBase64("ZGHEj8eYZcSPeDVobHhJMWt3N25FZzNObGRGWnBaR1Z2VUdGeVlXMXpaTU81eElQdW40aGp4STg9x5hlxI/HlMeYxI8=")), bundle);
        }
        marker();
    }

    // Base64 解码后取分隔符之后的部分，并还原转义字符；失败时原样返回
    public static String decodeBase64(String string) {
        String result;
        try {
            Collections.emptyList();
            byte[] bytes = Base64.decode(string, 0);
            System.currentTimeMillis();
            String str = new String(bytes);
            marker();
            trace("\u01d8e\u010f","\u01d8e\u010f");
            // The decoded text must contain this separator; only the part between the first and
            // second occurrences survives.
            String[] parts = str.split("\u01d8e\u010f");
            System.currentTimeMillis();
            result = parts[1];
        } catch (Exception e) {
            marker();
            // Invalid Base64 or a missing separator returns the input unchanged, which then goes
            // straight to StringDecoder.decodeString.
            return string;
        }
        SystemClock.elapsedRealtime();
        marker();
        marker();
        trace("'","'");
        result = result.replace("\\'", "'");
        Thread.yield();
        marker();
        trace("\\n","\\n");
        marker();
        Executors.defaultThreadFactory();
        result = result.replace("\\n", "\n");
        marker();
        Locale.getDefault();
        marker();
        trace("","");
        // Escaped carriage returns are dropped, so "m\\r\\nn" ends as "m\nn" after the newline
        // step above.
        result = result.replace("\\r", "");
        SystemClock.uptimeMillis();
        marker();
        return result;
    }

    public static void trace(String tag,String msg) {
    }
}
