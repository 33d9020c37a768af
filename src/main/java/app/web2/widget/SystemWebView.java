package app.web2.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.web2.BrowserActivity;

/** The main screen's X5 web view; it knows the page (activity) that shows it. */
public class SystemWebView extends CustomWebView {
    /**
     * The activity that shows this view; stays null until setWebViewPage sets it.
     */
    public BrowserActivity page;

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewPage(BrowserActivity page) {
        this.page = page;
    }
}
