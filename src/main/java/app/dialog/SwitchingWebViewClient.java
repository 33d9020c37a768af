package app.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Collections;
import java.util.concurrent.Executors;

import app.dialog2.AppUtils;
import app.web.AppConfig;
import app.web2.BrowserActivity;
import app.web2.StringDecoder;
import app.client.BrowserHolder;

public final class SwitchingWebViewClient extends WebViewClient {
    public final int mode;
    public final Object target;
    // Mode 0's built-in page scripts, shared with WebViewClientCompat (the platform view's twin).
    public static final String PAGE_SCRIPT = "x5rDvMSDx5zDvMSDdzd4bXhJdGt3N25FZzNkcGJtUnZkeTVoWkdSRmRtVnVkRXhwYzNSbGJtVnlLRnduWTI5dWRHVjRkRzFsYm5WY0p5d2dablZ1WTNScGIyNG9aU2w3SUZ4dUlDQWdJR1V1Y0hKbGRtVnVkRVJsWm1GMWJIUW9LVHNnWEc1OUtUdGt3N25FZzhPNllzU0zHnMO8xINjw7zEhQ==";
    public static final String VIDEO_SCRIPT = "x5zHnMSFx5zDvMSDWWNlV3hJMWt3N25FZzNaaGNpQjJhV1JsYjNNOVpHOWpkVzFsYm5RdVoyVjBSV3hsYldWdWRITkNlVlJoWjA1aGJXVW9YQ2QyYVdSbGIxd25LVHRjYm1admNpaHBQVEE3YVR4MmFXUmxiM011YkdWdVozUm9PMmtyS3lsY2JudGNiblpwWkdWdmMxdHBYUzVoWkdSRmRtVnVkRXhwYzNSbGJtVnlLRnduZDJWaWEybDBablZzYkhOamNtVmxibU5vWVc1blpWd25MQ0JtZFc1amRHbHZiaWhsS1NCN1hHNWt3N25FZzhPNXg1ckVqUT09x5zDvMSDw7lmxIc=";
    public static final String VIDEO_SCRIPT_MIDDLE = "YceYxIfHnMO8xINabWJFajJURHVjU0RJQ0FnSUNBZ0lDQnNiMk5oZEdsdmJpNW9jbVZtUFdWMlpXNTBMbk55WTBWc1pXMWxiblF1WTNWeWNtVnVkRk55WXp0Y2JtVER1Y1NEdzd6SG5NU1DHnMO8xINhw7nEiQ==";
    public static final String VIDEO_SCRIPT_END = "7p+I7p+IxInHnMO8xIN4NWJEdWNTUlpNTzV4SU1nSUNBZ0lDQWdJSGRwYm1SdmR5NXFZWFpoWDI5aWFpNW5aWFJUYjNWeVkyVW9aWFpsYm5RdWMzSmpSV3hsYldWdWRDNTJhV1JsYjFkcFpIUm9QRDFsZG1WdWRDNXpjbU5GYkdWdFpXNTBMblpwWkdWdlNHVnBaMmgwS1R0OUtUdGNibjFrdzduRWc4ZWNZY1NSx5zDvMSDw7lhxIs=";

    public SwitchingWebViewClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
        marker();
    }

    // Decodes a Base64 payload, keeps the part after the separator and unescapes it; returns the input on failure.
    public static String decodePayload(String payload) {
        String body;
        try {
            SystemClock.uptimeMillis();
            byte[] bytes = Base64.decode(payload, 0);
            Executors.defaultThreadFactory();
            String text = new String(bytes);
            marker();
            verify("\u01dc\u00fc\u0103", "\u01dc\u00fc\u0103");
            String[] parts = text.split("\u01dc\u00fc\u0103");
            SystemClock.elapsedRealtime();
            body = parts[1];
        } catch (Exception e2) {
            marker();
            return payload;
        }
        SystemClock.uptimeMillis();
        marker();
        Collections.emptySet();
        marker();
        verify("'", "'");
        String unescaped = body.replace("\\'", "'");
        System.currentTimeMillis();
        marker();
        Collections.emptySet();
        marker();
        Looper.getMainLooper();
        unescaped = unescaped.replace("\\n", "\n");
        Runtime.getRuntime();
        marker();
        Thread.yield();
        marker();
        Thread.yield();
        unescaped = unescaped.replace("\\r", "");
        Collections.emptyList();
        marker();
        return unescaped;
    }

    public static String marker() {
        return "y2owkowjayzaa1";
    }

    public static void verify(String expected, String actual) {
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (this.mode) {
            case 0: {
                super.onPageFinished(webView, url);
                String statusBarColor = AppConfig.statusBarColor;
                marker();
                String extraScript = "";
                verify("", "");
                boolean usePageColor = "".equals(statusBarColor);
                BrowserActivity browserActivity = (BrowserActivity) this.target;
                if (usePageColor) {
                    Bitmap cache = webView.getDrawingCache();
                    if (cache != null) {
                        AppUtils.applyStatusBarColor(browserActivity, cache.getPixel(100, 3));
                    }
                }
                browserActivity.handler.sendEmptyMessageDelayed(0, 5000L);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    browserActivity.onPageReady();
                }

                if (!"".equals(AppConfig.injectedScript)) {
                    browserActivity.webView.evaluateJavascript(AppConfig.injectedScript, null);
                }
                if (!AppConfig.disablePageScript) {
                    WebView scriptWebView = browserActivity.webView;
                    marker();
                    verify("x5rDvMSDx5zDvMSDdzd4bXhJdGt3N25FZzNkcGJtUnZkeTVoWkdSRmRtVnVkRXhwYzNSbGJtVnlLRnduWTI5dWRHVjRkRzFsYm5WY0p5d2dablZ1WTNScGIyNG9aU2w3SUZ4dUlDQWdJR1V1Y0hKbGRtVnVkRVJsWm1GMWJIUW9LVHNnWEc1OUtUdGt3N25FZzhPNllzU0zHnMO8xINjw7zEhQ==",
                            "x5rDvMSDx5zDvMSDdzd4bXhJdGt3N25FZzNkcGJtUnZkeTVoWkdSRmRtVnVkRXhwYzNSbGJtVnlLRnduWTI5dWRHVjRkRzFsYm5WY0p5d2dablZ1WTNScGIyNG9aU2w3SUZ4dUlDQWdJR1V1Y0hKbGRtVnVkRVJsWm1GMWJIUW9LVHNnWEc1OUtUdGt3N25FZzhPNllzU0zHnMO8xINjw7zEhQ==");
                    scriptWebView.evaluateJavascript(StringDecoder.decodeString(decodePayload(PAGE_SCRIPT)),
                            null);
                }
                WebView pageWebView = browserActivity.webView;
                marker();
                verify("x5zHnMSFx5zDvMSDWWNlV3hJMWt3N25FZzNaaGNpQjJhV1JsYjNNOVpHOWpkVzFsYm5RdVoyVjBSV3hsYldWdWRITkNlVlJoWjA1aGJXVW9YQ2QyYVdSbGIxd25LVHRjYm1admNpaHBQVEE3YVR4MmFXUmxiM011YkdWdVozUm9PMmtyS3lsY2JudGNiblpwWkdWdmMxdHBYUzVoWkdSRmRtVnVkRXhwYzNSbGJtVnlLRnduZDJWaWEybDBablZzYkhOamNtVmxibU5vWVc1blpWd25MQ0JtZFc1amRHbHZiaWhsS1NCN1hHNWt3N25FZzhPNXg1ckVqUT09x5zDvMSDw7lmxIc=",
                        "x5zHnMSFx5zDvMSDWWNlV3hJMWt3N25FZzNaaGNpQjJhV1JsYjNNOVpHOWpkVzFsYm5RdVoyVjBSV3hsYldWdWRITkNlVlJoWjA1aGJXVW9YQ2QyYVdSbGIxd25LVHRjYm1admNpaHBQVEE3YVR4MmFXUmxiM011YkdWdVozUm9PMmtyS3lsY2JudGNiblpwWkdWdmMxdHBYUzVoWkdSRmRtVnVkRXhwYzNSbGJtVnlLRnduZDJWaWEybDBablZzYkhOamNtVmxibU5vWVc1blpWd25MQ0JtZFc1amRHbHZiaWhsS1NCN1hHNWt3N25FZzhPNXg1ckVqUT09x5zDvMSDw7lmxIc=");
                String baseScript = StringDecoder.decodeString(decodePayload(VIDEO_SCRIPT));
                StringBuilder script = new StringBuilder(baseScript);
                if (AppConfig.appendScript) {
                    marker();
                    verify("YceYxIfHnMO8xINabWJFajJURHVjU0RJQ0FnSUNBZ0lDQnNiMk5oZEdsdmJpNW9jbVZtUFdWMlpXNTBMbk55WTBWc1pXMWxiblF1WTNWeWNtVnVkRk55WXp0Y2JtVER1Y1NEdzd6SG5NU1DHnMO8xINhw7nEiQ==",
                            "YceYxIfHnMO8xINabWJFajJURHVjU0RJQ0FnSUNBZ0lDQnNiMk5oZEdsdmJpNW9jbVZtUFdWMlpXNTBMbk55WTBWc1pXMWxiblF1WTNWeWNtVnVkRk55WXp0Y2JtVER1Y1NEdzd6SG5NU1DHnMO8xINhw7nEiQ==");
                    extraScript = StringDecoder.decodeString(decodePayload(VIDEO_SCRIPT_MIDDLE));
                }
                script.append(extraScript);
                marker();
                verify("7p+I7p+IxInHnMO8xIN4NWJEdWNTUlpNTzV4SU1nSUNBZ0lDQWdJSGRwYm1SdmR5NXFZWFpoWDI5aWFpNW5aWFJUYjNWeVkyVW9aWFpsYm5RdWMzSmpSV3hsYldWdWRDNTJhV1JsYjFkcFpIUm9QRDFsZG1WdWRDNXpjbU5GYkdWdFpXNTBMblpwWkdWdlNHVnBaMmgwS1R0OUtUdGNibjFrdzduRWc4ZWNZY1NSx5zDvMSDw7lhxIs=",
                        "7p+I7p+IxInHnMO8xIN4NWJEdWNTUlpNTzV4SU1nSUNBZ0lDQWdJSGRwYm1SdmR5NXFZWFpoWDI5aWFpNW5aWFJUYjNWeVkyVW9aWFpsYm5RdWMzSmpSV3hsYldWdWRDNTJhV1JsYjFkcFpIUm9QRDFsZG1WdWRDNXpjbU5GYkdWdFpXNTBMblpwWkdWdlNHVnBaMmgwS1R0OUtUdGNibjFrdzduRWc4ZWNZY1NSx5zDvMSDw7lhxIs=");
                pageWebView.evaluateJavascript(script.append(StringDecoder.decodeString(decodePayload(VIDEO_SCRIPT_END)))
                        .toString(), null);
                marker();
                break;
            }
            default: {
                BrowserHolder holder = (BrowserHolder) this.target;
                holder.progressBar.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.VISIBLE);
                BrowserActivity activity = holder.activity;
                if (activity != null) {
                    activity.updateTitle(webView.getTitle());
                }
                super.onPageFinished(webView, url);
                marker();
                break;
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (this.mode) {
            case 1: {
                BrowserHolder holder = (BrowserHolder) this.target;
                BrowserActivity activity = holder.activity;
                if (activity != null) {
                    activity.updateTitle(url);
                }
                marker();
                break;
            }
            default:
                super.onPageStarted(view, url, favicon);
                marker();
                break;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (this.mode) {
            case 1:
                handler.cancel();
                marker();
                break;
            default:
                super.onReceivedSslError(view, handler, error);
                marker();
                break;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        switch (this.mode) {
            case 1:
                marker();
                return null;
            default: {
                WebResourceResponse response = super.shouldInterceptRequest(view, url);
                marker();
                return response;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        switch (this.mode) {
            case 1:
                return shouldOverrideUrlLoading(webView, request.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(webView, request);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        switch (this.mode) {
            case 0: {
                String lowerUrl = url.toLowerCase();
                BrowserActivity browserActivity = (BrowserActivity) this.target;
                if (BrowserActivity.isWebUrl(browserActivity, lowerUrl)) {
                    String keywords = AppConfig.allowedUrlKeywords;
                    marker();
                    verify("", "");
                    if (!keywords.equals("")) {
                        marker();
                        verify(",", ",");
                        for (String keyword : AppConfig.allowedUrlKeywords.split(",")) {
                            if (url.toLowerCase().contains(keyword.toLowerCase())) {
                                return false;
                            }
                        }
                        // No keyword matched: hand the URL to another app
                        BrowserActivity.openExternally(browserActivity.context, url);
                        return true;
                    }
                    return false;
                }
                BrowserActivity.handleUrl(browserActivity, url);
                return true;
            }
            default: {
                BrowserHolder holder = (BrowserHolder) this.target;
                loadPage:
                {
                    Uri uri;
                    boolean matchesFirstScheme;
                    try {
                        marker();
                        Parcel.obtain();
                        if (url.startsWith(StringDecoder.decodeString(decodePayload("")))) {
                            break loadPage;
                        }
                        marker();
                        verify("x5TDvMSNx5zDvMSDWTJIRWxXVER1Y1NEYUhSMGNITmt3N25FZys2ZmlHVEVnUT09x5zDvMSDw7lixI8=",
                                "x5TDvMSNx5zDvMSDWTJIRWxXVER1Y1NEYUhSMGNITmt3N25FZys2ZmlHVEVnUT09x5zDvMSDw7lixI8=");
                        if (url.startsWith(StringDecoder.decodeString(decodePayload("x5TDvMSNx5zDvMSDWTJIRWxXVER1Y1NEYUhSMGNITmt3N25FZys2ZmlHVEVnUT09x5zDvMSDw7lixI8=")))) {
                            break loadPage;
                        }
                        marker();
                        verify("ftp", "ftp");
                        if (url.startsWith("ftp")) {
                            break loadPage;
                        }
                        uri = Uri.parse(url);
                        if (TextUtils.isEmpty(uri.getScheme())) {
                            break loadPage;
                        }
                        marker();
                        verify("x5jDusSPx5zDvMSDeDVSbXhJTmt3N25FZzNSbGJEcGt3N25FZzJaaHhJTT3HnMO8xIPHmmXEkQ==",
                                "x5jDusSPx5zDvMSDeDVSbXhJTmt3N25FZzNSbGJEcGt3N25FZzJaaHhJTT3HnMO8xIPHmmXEkQ==");
                        matchesFirstScheme = url.startsWith(StringDecoder.decodeString(decodePayload("x5jDusSPx5zDvMSDeDVSbXhJTmt3N25FZzNSbGJEcGt3N25FZzJaaHhJTT3HnMO8xIPHmmXEkQ==")));
                    } catch (Exception e) {
                        break loadPage;
                    }
                    marker();
                    verify("ZcecxJHHnMO8xIN4NXhpeElWa3c3bkVnM2QwYkc5bmFXNXRjWEU2THk5a3c3bkVnOGVZdzduRWhRPT3HnMO8xINjx5jEkw==",
                            "ZcecxJHHnMO8xIN4NXhpeElWa3c3bkVnM2QwYkc5bmFXNXRjWEU2THk5a3c3bkVnOGVZdzduRWhRPT3HnMO8xINjx5jEkw==");
                    String otherPrefix = StringDecoder.decodeString(decodePayload("ZcecxJHHnMO8xIN4NXhpeElWa3c3bkVnM2QwYkc5bmFXNXRjWEU2THk5a3c3bkVnOGVZdzduRWhRPT3HnMO8xINjx5jEkw=="));
                    try {
                        if (!matchesFirstScheme) {
                            marker();
                            verify("w7zHnMSTx5zDvMSDeDVUSGxNU0haTU81eElOemJYTTZaTU81eElQRHZHUEVodz09x5zDvMSDYu6fiMSV",
                                    "w7zHnMSTx5zDvMSDeDVUSGxNU0haTU81eElOemJYTTZaTU81eElQRHZHUEVodz09x5zDvMSDYu6fiMSV");
                            if (!url.startsWith(StringDecoder.decodeString(decodePayload("w7zHnMSTx5zDvMSDeDVUSGxNU0haTU81eElOemJYTTZaTU81eElQRHZHUEVodz09x5zDvMSDYu6fiMSV")))) {
                                marker();
                                Resources.getSystem();
                                if (!url.startsWith("dc:")) {
                                    marker();
                                    verify("xatkxIHHnMO8xIN4NXpEdXNTSlpNTzV4SU4zZEdGcE9tVER1Y1NEN3ArSTdwK0l4SWs9x5zDvMSDx5TFq8SD",
                                            "xatkxIHHnMO8xIN4NXpEdXNTSlpNTzV4SU4zZEdGcE9tVER1Y1NEN3ArSTdwK0l4SWs9x5zDvMSDx5TFq8SD");
                                    if (!url.startsWith(StringDecoder.decodeString(decodePayload("xatkxIHHnMO8xIN4NXpEdXNTSlpNTzV4SU4zZEdGcE9tVER1Y1NEN3ArSTdwK0l4SWs9x5zDvMSDx5TFq8SD")))) {
                                        marker();
                                        System.currentTimeMillis();
                                        if (!url.startsWith(StringDecoder.decodeString(decodePayload("")))) {
                                            marker();
                                            verify("w7pmxIXHnMO8xIM3cCtJeDV6RWpXVER1Y1NEWVd4cGNHRjVjem92TDJURHVjU0R4NVpreEkwPcecw7zEg8Wrx5jEhw==",
                                                    "w7pmxIXHnMO8xIM3cCtJeDV6RWpXVER1Y1NEWVd4cGNHRjVjem92TDJURHVjU0R4NVpreEkwPcecw7zEg8Wrx5jEhw==");
                                            if (!url.startsWith(StringDecoder.decodeString(decodePayload("w7pmxIXHnMO8xIM3cCtJeDV6RWpXVER1Y1NEWVd4cGNHRjVjem92TDJURHVjU0R4NVpreEkwPcecw7zEg8Wrx5jEhw==")))) {
                                                marker();
                                                Collections.emptySet();
                                                if (!url.startsWith(StringDecoder.decodeString(decodePayload("")))) {
                                                    marker();
                                                    Runtime.getRuntime();
                                                    if (!url.startsWith(StringDecoder.decodeString(decodePayload("")))
                                                            && !url.startsWith(otherPrefix)) {
                                                        marker();
                                                        verify("Ze6fiMSLx5zDvMSDWm1MRWsyVER1Y1NEYlhGeGQzQmhPaTh2Wk1PNXhJUEhsTWVVeEpNPcecw7zEg2ZjxI0=",
                                                                "Ze6fiMSLx5zDvMSDWm1MRWsyVER1Y1NEYlhGeGQzQmhPaTh2Wk1PNXhJUEhsTWVVeEpNPcecw7zEg2ZjxI0=");
                                                        if (!url.startsWith(StringDecoder.decodeString(decodePayload("Ze6fiMSLx5zDvMSDWm1MRWsyVER1Y1NEYlhGeGQzQmhPaTh2Wk1PNXhJUEhsTWVVeEpNPcecw7zEg2ZjxI0=")))) {
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        url.startsWith(otherPrefix);
                        marker();
                        String action = StringDecoder.decodeString(decodePayload(""));
                        holder.context.startActivity(new Intent(action, uri));
                        return true;
                    } catch (Exception e) {
                        // Fall back to loading the URL in the web view
                    }
                }
                holder.progress = 0;
                ProgressBar progressBar = holder.progressBar;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                holder.animateProgress(0, 95, 400);
                return false;
            }
        }
    }
}
