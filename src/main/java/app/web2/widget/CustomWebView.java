package app.web2.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebView;

/** The X5 SDK web view that the screens show. */
public class CustomWebView extends WebView {
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Script is on for every instance from construction.
        getSettings().setJavaScriptEnabled(true);
    }

    /** Stands in for the X5 core's extension while the SDK runs without the core. */
    public X5CoreExtension x5Core;

    @Override
    public IX5WebViewExtension getX5WebViewExtension() {
        // The SDK's own extension is used whenever there is one.
        IX5WebViewExtension extension = super.getX5WebViewExtension();
        if (extension != null) return extension;
        if (x5Core == null) x5Core = new X5CoreExtension();
        return x5Core.extension;
    }
}
