package compat;

import android.view.View;

public final class ViewApiHelper {
    // Runs the action on the view's next animation frame.
    public static void postOnAnimation(View view, Runnable action) {
        // The action runs once, on the UI thread, at the next frame.
        view.postOnAnimation(action);
    }
}
