/*
 * Copies a link's address to the clipboard when the user long-presses a plain link in the platform
 * web view. Any other target is left to the view's usual handling.
 */
package app.dialog2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import app.web2.BrowserActivity;

/** A long press on a link in the platform page copies the link; other presses go on as usual. */
public final class WebLinkLongClickListener implements View.OnLongClickListener {
    public final BrowserActivity activity;
    public final WebView webView;

    public WebLinkLongClickListener(BrowserActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View view) {
        WebView.HitTestResult hit = webView.getHitTestResult();
        // Only plain text links match here; a link wrapped around an image reports a different
        // type, so it is not copied.
        if (hit == null || hit.getType() != WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            // Returning false lets the view do its usual long-press handling.
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // For a link hit, the extra holds the link's URL; the clip has no label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, hit.getExtra()));
        // Returning true consumes the press, so no other menu follows.
        return true;
    }
}
