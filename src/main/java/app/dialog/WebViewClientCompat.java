/*
 * Serves as the platform web view's page client. After each page loads it may tint the status bar
 * from a page pixel, tells the activity the page is ready, and runs the configured and built-in
 * scripts. It hands link routing to an X5 client built with the same mode.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dialog2.AppUtils;
import app.web.AppConfig;
import app.web2.BrowserActivity;
import app.web2.StringDecoder;

/** The platform web view's page client (AppFlags.useTbs off): the twin of SwitchingWebViewClient mode 0. */
public final class WebViewClientCompat extends WebViewClient {
    public final BrowserActivity activity;
    // Link routing is the X5 client's own: its mode 0 reads only the URL.
    private final SwitchingWebViewClient twin;

    public WebViewClientCompat(int mode, BrowserActivity activity) {
        this.activity = activity;
        // The twin gets the same mode and activity, so both views route links alike.
        this.twin = new SwitchingWebViewClient(mode, activity);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bar is tinted from the page only when no color is configured. The pixel at x 100, y
        // 3 sits near the top of the page.
        if ("".equals(AppConfig.statusBarColor)) {
            Bitmap cache = view.getDrawingCache();
            // The cache can be null when the view has no drawing cache, and then the tint is
            // skipped.
            if (cache != null) {
                AppUtils.applyStatusBarColor(activity, cache.getPixel(100, 3));
            }
        }
        // The activity is told before any script runs.
        activity.onPageReady();
        if (!"".equals(AppConfig.injectedScript)) {
            view.evaluateJavascript(AppConfig.injectedScript, null);
        }
        if (!AppConfig.disablePageScript) {
            view.evaluateJavascript(decode(SwitchingWebViewClient.PAGE_SCRIPT), null);
        }
        // The video script is built from two or three decoded parts joined in order; the middle
        // part is added only when appendScript is set.
        view.evaluateJavascript(decode(SwitchingWebViewClient.VIDEO_SCRIPT)
                + (AppConfig.appendScript ? decode(SwitchingWebViewClient.VIDEO_SCRIPT_MIDDLE) : "")
                + decode(SwitchingWebViewClient.VIDEO_SCRIPT_END), null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return twin.shouldOverrideUrlLoading(null, url);
    }

    /**
     * Literals pass through two stages: first the payload decoding, then the string decoding.
     */
    private static String decode(String literal) {
        return StringDecoder.decodeString(SwitchingWebViewClient.decodePayload(literal));
    }
}
