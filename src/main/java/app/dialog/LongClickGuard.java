package app.dialog;

import android.view.View;

/** Swallows a long press on the main screen's web view (mode 0 the X5 view, 1 the platform view): no selection, no menu. */
public final class LongClickGuard implements View.OnLongClickListener {
    public LongClickGuard(int mode) {
    }

    @Override
    public boolean onLongClick(View view) {
        // True consumes the press, so no default long-press action follows.
        return true;
    }
}
