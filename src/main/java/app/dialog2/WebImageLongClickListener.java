package app.dialog2;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import app.web2.BrowserActivity;

/** A long press on an image in the X5 page hands the image to the app that views it; other presses go on as usual. */
public final class WebImageLongClickListener implements View.OnLongClickListener {
    public final BrowserActivity activity;
    public final WebView webView;

    public WebImageLongClickListener(BrowserActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View view) {
        WebView.HitTestResult hit = webView.getHitTestResult();
        // A missing hit result counts as unknown, so the press goes on as usual.
        int type = hit == null ? WebView.HitTestResult.UNKNOWN_TYPE : hit.getType();
        if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        // For both image types getExtra is the image's address.
        BrowserActivity.openExternally(activity, hit.getExtra());
        return true;
    }
}
