package app.web2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.web2.BrowserActivity;

/** The main screen's platform web view, used when the X5 SDK is off. */
public class ExtWebView extends WebView {
    /**
     * The activity that shows this view; stays null until setWebViewPage sets it.
     */
    public BrowserActivity page;

    public ExtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewPage(BrowserActivity page) {
        this.page = page;
    }
}
