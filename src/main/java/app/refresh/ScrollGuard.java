package app.refresh;

import android.view.View;

import app.task.RefreshFrame;

/** The handler of a pull-to-refresh frame: says whether a pull may start, and runs the refresh. */
public abstract class ScrollGuard {
    /** True when the content is at its top, so a pull down refreshes instead of scrolling. */
    public abstract boolean isAtTop(View content);

    /** Starts the refresh; the handler completes it through the frame. */
    public abstract void performRefresh(RefreshFrame frame);
}
